package com.solviren.android.ace.share;

import android.content.res.Resources;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.markers.InfosheetDisplayable;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.EventParameterUtil;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Shares a retrieved tiny URL through the share sheet, with the shared place's name and address
 * (or "Shared location" for the current location) in front of it.
 */
public class TinyUrlHandler {

    private final Resources mResources;
    private final ShareController mShareController;
    private final AddressDisplayUtil mAddressDisplayUtil;

    public TinyUrlHandler(Resources resources, ShareController shareController,
                          AddressDisplayUtil addressDisplayUtil) {
        ParamUtil.validateParamsNotNull(resources, shareController, addressDisplayUtil);
        mResources = resources;
        mShareController = shareController;
        mAddressDisplayUtil = addressDisplayUtil;
    }

    /**
     * @param address the shared address; may be null when the current location is shared
     * @param originatingInfosheet the infosheet the share started from, used for tracking; may be
     * null
     */
    public void onUrlRetrieved(Address address, boolean isShareCurrentLocation,
                               final InfosheetDisplayable originatingInfosheet, String tinyUrl) {
        // A blank URL is rejected before anything is shared.
        ParamUtil.validateParamNotBlank(tinyUrl);
        String subject;
        StringBuilder text = new StringBuilder();
        // The current location wins even when an address is given, and its subject is then also
        // the first text line.
        if (isShareCurrentLocation || address == null) {
            subject = mResources.getString(R.string.shared_location);
            text.append(subject).append("\n");
        } else {
            // The title is empty when it would only repeat the address, which then stands alone.
            String title = mAddressDisplayUtil.getAddressTitle(address);
            String singleLine = AddressDisplayUtil.getAddressAsSingleLine(address);
            // The subject falls back to the single-line address. When both are blank, the subject
            // is that blank line and the text is only the URL.
            subject = StringUtils.isNotBlank(title) ? title : singleLine;
            if (StringUtils.isNotBlank(title)) {
                text.append(title).append("\n");
            }
            if (StringUtils.isNotBlank(singleLine)) {
                text.append(singleLine).append("\n");
            }
        }
        // E.g. title "Cafe" and address "1 Main St, Town" give "Cafe\n1 Main St, Town\n" followed
        // by the URL.
        text.append(tinyUrl);
        // Tracking fires only through this callback, with the class name of the target the user
        // picked.
        mShareController.attemptShare(subject, text.toString(),
                className -> publishSharePoiSuccess(className, originatingInfosheet));
    }

    private static void publishSharePoiSuccess(String sharingMethodName,
                                               InfosheetDisplayable originatingInfosheet) {
        TrackingEvent.Builder builder = new TrackingEvent.Builder(AceEventAction.SHARE_POI_SUCCESS)
                .data(AceEventData.AceEventParam.SHARE_METHOD, EventData.CustomValue.fromString(sharingMethodName));
        // Without an originating infosheet, the event carries the share method only.
        if (originatingInfosheet != null) {
            builder.data(AceEventData.AceEventParam.PIN_TYPE,
                    EventParameterUtil.pinTypeFromInfosheetData(originatingInfosheet));
        }
        EventPublicationService.publish(builder);
    }
}
