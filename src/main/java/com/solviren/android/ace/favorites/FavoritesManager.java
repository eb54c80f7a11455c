/*
 * Shows the dialogs to add, name and remove a favorite location, and stores favorites through
 * RfcClient as SearchDbModel entries whose category is Home, Work or Fav. Adding and removing both
 * set the address's own favorite type, publish a tracking event with that type, and then write or
 * remove the stored entry. The dialog paths then call notifyListener so the single optional
 * listener can refresh. The add flow runs through a type list, and choosing Favorite opens a
 * naming dialog whose cancel returns to the type list. Lookups map stored entries back to a key's
 * address or to an address's favorite type.
 */
package com.solviren.android.ace.favorites;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.localstorage.Category;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.markers.InfosheetDisplayable;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.AceTrackingEventBuilderUtils;
import com.solviren.android.ace.ui.AceEditText;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides convenience methods related to showing and inspecting the user's favorite locations.
 */
public class FavoritesManager implements FavoritesAddressSync {

    /**
     * Told after a favorite is added or removed through one of the dialogs; calling addFavorite
     * directly does not trigger it.
     */
    public interface OnFavoritesChangedListener {
        void onFavoritesChanged();
    }

    /**
     * Context used to gain access to resources, services, etc.
     */
    private final Context mContext;

    /**
     * Only one listener is held. Setting a new one replaces the old, and null means no one is
     * told.
     */
    private OnFavoritesChangedListener mOnFavoritesChangedListener;

    public FavoritesManager(Context context) {
        ParamUtil.validateParamsNotNull(context);
        mContext = context;
    }

    public void removeOnFavoritesChangedListener() {
        mOnFavoritesChangedListener = null;
    }

    public void setOnFavoritesChangedListener(OnFavoritesChangedListener listener) {
        mOnFavoritesChangedListener = listener;
    }

    /**
     * Returns the stored favorite's address for the key, or null when the store has no entry for
     * it.
     */
    @Override
    public Address lookupAddressFavorite(String locationKey) {
        SearchDbModel model = RfcClient.getInstance(mContext).findFavish(locationKey);
        if (model != null) {
            return model.getAddress();
        }
        return null;
    }

    /**
     * Maps the stored entry's category to a favorite type; with no entry, or with any category
     * other than Fav, Work or Home, the result is NONE.
     */
    @Override
    public Address.FavoriteType lookupAddressFavoriteType(Address address) {
        SearchDbModel model = RfcClient.getInstance(mContext).findFavish(address);
        if (model != null) {
            switch (model.getCategory()) {
                case Fav:
                    return Address.FavoriteType.FAVORITE;
                case Work:
                    return Address.FavoriteType.WORK;
                case Home:
                    return Address.FavoriteType.HOME;
            }
        }

        return Address.FavoriteType.NONE;
    }

    /**
     * Lists Favorite, Home and Work and matches the tapped entry by its label text, not its index.
     * Home and Work are saved at once with fixed titles and notify the listener, while Favorite
     * first asks for a name. Dismissing the dialog does nothing.
     */
    public void showAddFavoriteDialog(final Address addr,
            final InfosheetDisplayable originatingInfosheet, final FragmentActivity activity) {
        ParamUtil.validateParamsNotNull(addr, activity);

        // Construct the list
        List<String> listItemArray = new ArrayList<String>();
        final String favorite = mContext.getString(R.string.fav_favorite);
        final String home = mContext.getString(R.string.fav_home);
        final String work = mContext.getString(R.string.fav_work);

        listItemArray.add(favorite);
        listItemArray.add(home);
        listItemArray.add(work);

        DialogHelper.forActivity(activity).listDialog(mContext.getString(R.string.add_fav_header)).entries(listItemArray).show(new DialogHelper.ListDialogListener() {

            @Override
            public void onEntrySelected(int index, String item) {
                if (favorite.equals(item)) {
                    showNameFavoriteDialog(addr, originatingInfosheet, activity);
                } else if (home.equals(item)) {
                    addFavorite(addr, Category.Home, Address.FavoriteType.HOME, "Home", originatingInfosheet);
                    notifyListener();
                } else if (work.equals(item)) {
                    addFavorite(addr, Category.Work, Address.FavoriteType.WORK, "Work", originatingInfosheet);
                    notifyListener();
                }
            }

            @Override
            public void onUserDismiss() {}
        });
    }

    /**
     * favoriteTypeId and buttonText are string resource ids. The message is the quoted single-line
     * address, then the saved-as text, then the type name. The listener is optional; without it,
     * the dialog shows with no callback.
     */
    public void showNewFavoriteNotification(Address favoriteAddress, int favoriteTypeId, FragmentActivity activity,
            int buttonText, DialogHelper.MessageDialogListener listener) {
        DialogHelper dialog = DialogHelper.forActivity(activity);
        String prefix = mContext.getResources().getString(R.string.add_fav_saved_as);
        String favoriteType = mContext.getResources().getString(favoriteTypeId);
        String message = "\"" + AddressDisplayUtil.getAddressAsSingleLine(favoriteAddress) + "\" " + prefix + " "
                + favoriteType;
        DialogHelper.MessageDialogBuilder builder = dialog.messageDialog(null, message);
        builder.confirmText(buttonText);
        if (listener != null) {
            builder.show(listener);
        } else {
            builder.show();
        }
    }

    /**
     * The header names the type being removed, falling back to a generic confirm header for NONE
     * or any other type. Only confirming removes the favorite and notifies the listener; cancel
     * and dismiss leave it stored.
     */
    public void showRemoveFavoriteDialog(final Address addr, final InfosheetDisplayable originatingInfosheet,
            final FragmentActivity activity) {

        int headerRes;
        Address.FavoriteType type = addr.getFavoriteType();
        switch (type) {
            case HOME:
                headerRes = R.string.rem_home_header;
                break;
            case WORK:
                headerRes = R.string.rem_work_header;
                break;
            case FAVORITE:
                headerRes = R.string.rem_fav_header;
                break;
            default:
                headerRes = R.string.confirm_header;
                break;
        }

        DialogHelper.forActivity(activity).cancelConfirmDialog(headerRes, R.string.cannot_undo_text).show(new DialogHelper.ConfirmationDialogListener() {

            @Override
            public void onUserCancel() {}

            @Override
            public void onUserConfirm() {
                removeFavorite(addr, originatingInfosheet);
                notifyListener();
            }

            @Override
            public void onUserDismiss() {}
        });
    }

    /**
     * Sets the favorite type on the passed address itself, publishes a FAVORITE_ADDED event
     * carrying the type and, when given, the originating infosheet, then stores the entry with
     * replace. With a null title, the title comes from the resource-based address formatter.
     * Otherwise the given text becomes the title, such as the fixed Home and Work titles or the
     * name typed for a Favorite.
     */
    public void addFavorite(final Address addr, Category category, Address.FavoriteType favoriteType, String titleName,
            InfosheetDisplayable originatingInfosheet) {
        addr.setFavoriteType(favoriteType);

        Map<TrackingEvent.EventParam, EventData.ParamValue> data = getFavoriteTypeProperties(category);
        final TrackingEvent.Builder trackingEventBuilder = new TrackingEvent.Builder(AceEventAction.FAVORITE_ADDED).data(data);

        if (originatingInfosheet != null) {
            AceTrackingEventBuilderUtils.addInfosheetSource(trackingEventBuilder, originatingInfosheet);
        }

        EventPublicationService.publish(trackingEventBuilder.build());

        if (titleName == null) {
            RfcClient.getInstance(mContext).replace(SearchDbModel.of(category,
                                                                     AddressDisplayUtil.forResources(mContext.getResources()),
                                                                     addr));
        } else {
            RfcClient.getInstance(mContext).replace(SearchDbModel.of(category, titleName, addr));
        }
    }

    /**
     * Maps Home, Work and Fav to the tracking types HOME, WORK and NAMED; any other category gives
     * an empty map, so the event carries no type.
     */
    private Map<TrackingEvent.EventParam, EventData.ParamValue> getFavoriteTypeProperties(Category category) {
        Map<TrackingEvent.EventParam, EventData.ParamValue> data = new HashMap<TrackingEvent.EventParam, EventData.ParamValue>();
        switch (category) {
            case Home:
                data.put(AceEventData.AceEventParam.FAVORITE_TYPE, AceEventData.FavoriteType.HOME);
                break;
            case Work:
                data.put(AceEventData.AceEventParam.FAVORITE_TYPE, AceEventData.FavoriteType.WORK);
                break;
            case Fav:
                data.put(AceEventData.AceEventParam.FAVORITE_TYPE, AceEventData.FavoriteType.NAMED);
                break;
        }
        return data;
    }

    /**
     * Same mapping as the Category overload, but keyed by the address's favorite type; NONE gives
     * an empty map.
     */
    private Map<TrackingEvent.EventParam, EventData.ParamValue> getFavoriteTypeProperties(Address.FavoriteType favoriteType) {
        Map<TrackingEvent.EventParam, EventData.ParamValue> data = new HashMap<TrackingEvent.EventParam, EventData.ParamValue>();
        switch (favoriteType) {
            case HOME:
                data.put(AceEventData.AceEventParam.FAVORITE_TYPE, AceEventData.FavoriteType.HOME);
                break;
            case WORK:
                data.put(AceEventData.AceEventParam.FAVORITE_TYPE, AceEventData.FavoriteType.WORK);
                break;
            case FAVORITE:
                data.put(AceEventData.AceEventParam.FAVORITE_TYPE, AceEventData.FavoriteType.NAMED);
                break;
        }
        return data;
    }

    private void notifyListener() {
        if (mOnFavoritesChangedListener != null) {
            mOnFavoritesChangedListener.onFavoritesChanged();
        }
    }

    /**
     * The tracking data is taken before the type is reset to NONE, so the event reports the type
     * that was removed. The stored entry for the address is removed last.
     */
    private void removeFavorite(final Address addr, InfosheetDisplayable originatingInfosheet) {
        Map<TrackingEvent.EventParam, EventData.ParamValue> data = getFavoriteTypeProperties(addr.getFavoriteType());

        addr.setFavoriteType(Address.FavoriteType.NONE);
        final TrackingEvent.Builder trackingEventBuilder = new TrackingEvent.Builder(AceEventAction.FAVORITE_REMOVED).data(data);
        AceTrackingEventBuilderUtils.addInfosheetSource(trackingEventBuilder, originatingInfosheet);
        EventPublicationService.publish(trackingEventBuilder);

        RfcClient.getInstance(mContext).remove(addr);
    }

    /**
     * Prefills a name and lets the user edit it before saving a named Favorite. OK saves and
     * notifies the listener, while Cancel goes back to the type list.
     */
    private void showNameFavoriteDialog(final Address addr, final InfosheetDisplayable originatingInfosheet,
            final FragmentActivity activity) {

        // Inflate the view
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.name_favorite_layout, null);

        final EditText nameEntry = (AceEditText) v.findViewById(R.id.nf_text_edit);
        final TextView clearButton = (AceTextView) v.findViewById(R.id.nf_clear_button);

        final DialogHelper dialog = DialogHelper.forActivity(activity);
        // The returned tag identifies this dialog, so the watcher below can enable or disable its
        // OK button.
        String tag = dialog.customDialog(R.string.name_fav_header, v).withDialogButton(DialogInterface.BUTTON_POSITIVE, R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                addFavorite(addr, Category.Fav, Address.FavoriteType.FAVORITE, nameEntry.getText().toString(),
                            originatingInfosheet);
                notifyListener();
            }
        }).withDialogButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showAddFavoriteDialog(addr, originatingInfosheet, activity);
            }
        }).show(new DialogHelper.CustomDialogListener() {

            @Override
            public void onUserDismiss() {}
        });

        // OK is enabled and the clear button shown only while the name has at least one character;
        // an empty name disables OK and hides the clear button.
        nameEntry.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    dialog.enableDialogInterfaceButton(tag, DialogInterface.BUTTON_POSITIVE);
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    dialog.disableDialogInterfaceButton(tag, DialogInterface.BUTTON_POSITIVE);
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        // The watcher is added before this prefill, so the primary address text set here decides
        // the starting state of OK and the clear button. Selecting it all lets typing replace it
        // in one step.
        nameEntry.setText(AddressDisplayUtil.forResources(mContext.getResources()).getPrimaryStringInfoOnlyFormat(addr));
        nameEntry.selectAll();

        // Clearing empties the field, which through the watcher also disables OK.
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nameEntry.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });
    }
}
