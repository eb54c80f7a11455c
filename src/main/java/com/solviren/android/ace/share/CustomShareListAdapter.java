package com.solviren.android.ace.share;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviren.android.ace.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for holding PackageManager data.
 */
public class CustomShareListAdapter extends ArrayAdapter<CustomShareListAdapter.CoreActivityInfo> {

    private static final int SHARE_LAYOUT_ID = R.layout.share_item;

    private final Activity mActivity;

    /**
     * Call this to add the app info to the ArrayAdaptor.
     *
     * @param context             Fragment's activity.
     * @param infoItemList        List of info objects required for the list view.
     */
    public CustomShareListAdapter(Activity context, List<ResolveInfo> infoItemList) {
        // Only the layout id is passed to the base class; items are added afterwards through
        // addAll.
        super(context, SHARE_LAYOUT_ID);
        this.mActivity = context;
        // extractCoreActivityInfo reads mActivity, so mActivity has to be assigned before this
        // call.
        super.addAll(extractCoreActivityInfo(infoItemList));
    }

    /**
     * Utility method to extract the core information from the PackageManager ResolveInfo object list.
     *
     * @param infoItemList Information extracted from PackageManager
     * @return Core application information in the the simpler format.
     */
    private List<CoreActivityInfo> extractCoreActivityInfo(List<ResolveInfo> infoItemList) {
        // Sized to the input list; each ResolveInfo gives exactly one entry, in the same order.
        List<CoreActivityInfo> coreInfoList = new ArrayList<CoreActivityInfo>(infoItemList.size());
        for (ResolveInfo rInfo : infoItemList) {
            CoreActivityInfo coreInfo = new CoreActivityInfo();
            // Label and icon are loaded once here instead of on every getView call.
            coreInfo.title = rInfo.activityInfo.applicationInfo.loadLabel(mActivity.getPackageManager());
            coreInfo.image = rInfo.activityInfo.applicationInfo.loadIcon(mActivity.getPackageManager());
            coreInfoList.add(coreInfo);
        }
        return coreInfoList;
    }

    /**
     * Load up a share sheet item and fill it with the common CoreActivityInfo objects.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated for every position and convertView is ignored, so rows are never
        // recycled.
        View view = mActivity.getLayoutInflater().inflate(SHARE_LAYOUT_ID, null);

        TextView topTv = (TextView) view.findViewById(R.id.entry_name);
        topTv.setText(getItem(position).title);

        ImageView iv = (ImageView) view.findViewById(R.id.entry_image);
        iv.setImageDrawable(getItem(position).image);
        // The app title is reused as the icon's accessibility description.
        iv.setContentDescription(getItem(position).title);

        return view;
    }

    /**
     * Utility class holding the info requested from a ResolveInfo object.
     */
    public static class CoreActivityInfo {
        public CharSequence title;
        public Drawable image;
    }

}
