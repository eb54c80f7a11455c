/*
 * Feeds an ExpandableListView from a list of ResultsGroup, one header per group, with each group's
 * addresses as children. A group can add one extra trailing child, a more-results row, which is
 * counted by getChildrenCount and recognised by getChildView. Address rows recycle views through a
 * SubListViewHolder stored in the view tag and show name, secondary text, optional ratings and a
 * gas price. Clicks on address rows and on the more row are forwarded to an optional
 * OnSearchListActionListener.
 */
package com.solviren.android.ace.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.ui.StarRatingBar;
import com.solviren.android.ace.ui.infosheet.GasPriceView;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.ace.util.AddressDisplayUtil;

import java.util.List;

public class SearchListAdapter extends BaseExpandableListAdapter {
    private final List<ResultsGroup> mLists;
    private final LayoutInflater mInflater;
    /**
     * May stay null; both click handlers check it when the click happens, so a listener set after
     * binding still receives clicks.
     */
    private OnSearchListActionListener mListener;

    public SearchListAdapter(Context context, List<ResultsGroup> lists) {
        mInflater = LayoutInflater.from(context);
        mLists = lists;
    }

    /**
     * Binds address childPosition of the group into a recycled or newly inflated search_list_row.
     * Each optional part's visibility is set on every bind, so a reused row never keeps state from
     * the address it showed before.
     */
    private View showAddress(final int groupPosition, int childPosition, View view, ViewGroup parent){
        SubListViewHolder holder;

        //Inflate a new row unless the recycled view is already an address row.
        if (view == null || view.getId() == R.id.search_list_more) {
            // The more-results row gets no SubListViewHolder tag, so a recycled view with that id
            // is replaced instead of being cast from getTag.
            view = mInflater.inflate(R.layout.search_list_row, parent, false);
            holder = new SubListViewHolder();

            holder.primary = (AceTextView) view.findViewById(R.id.search_list_row_primary);
            holder.secondary = (AceTextView) view.findViewById(R.id.search_list_row_secondary);
            holder.tertiaryRow = (RelativeLayout) view.findViewById(R.id.search_list_row_tertiary);
            holder.starRating = (StarRatingBar) view.findViewById(R.id.search_list_row_stars);
            holder.reviews = (AceTextView) view.findViewById(R.id.search_list_row_reviews);
            holder.gasPrice = (GasPriceView) view.findViewById(R.id.search_list_row_gas_price);
            holder.yelpLogo = (ImageView) view.findViewById(R.id.yelp_logo_image_view);

            // Stored so that later binds of this row skip the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (SubListViewHolder) view.getTag();
        }

        // Only reached for childPosition below the address count, because getChildView sends the
        // extra last index to showMoreResultsBtn.
        final Address location = (Address) getChild(groupPosition, childPosition);

        AddressDisplayUtil addressDisplayUtil = AddressDisplayUtil.forResources(mInflater.getContext().getResources());
        holder.primary.setText(addressDisplayUtil.getPrimaryStringInfoOnlyFormat(location));
        holder.secondary.setText(AddressDisplayUtil.getSecondaryStringInfoOnlyFormat(location));

        final AddressData data = location.getData();

        // The tertiary row is shown if either ratings or a gas price is present. For example, 0
        // ratings with gas data shows only the price, and 0 ratings without gas data hides the
        // whole row.
        boolean tertiaryRowVisible = false;
        if (data.getNumberOfRatings() > 0) {
            holder.reviews.setVisibility(View.VISIBLE);
            // num_reviews is a format string filled with the rating count, for example 12.
            holder.reviews.setText(String.format(view.getContext().getString(R.string.num_reviews), data.getNumberOfRatings()));
            float starRating = data.getStarRating();
            holder.starRating.setVisibility(View.VISIBLE);
            // Only the rating config and the logo differ between the two branches; the star value
            // is the same.
            if (data.isYelp()) {
                holder.yelpLogo.setVisibility(View.VISIBLE);
                holder.starRating.setRating(starRating, StarRatingBar.YelpRatingConfig.INSTANCE);
            } else {
                holder.yelpLogo.setVisibility(View.GONE);
                holder.starRating.setRating(starRating, StarRatingBar.GenericRatingConfig.INSTANCE);
            }
            tertiaryRowVisible = true;
        } else {
            holder.reviews.setVisibility(View.GONE);
            holder.starRating.setVisibility(View.GONE);
            holder.yelpLogo.setVisibility(View.GONE);
        }
        if (data.hasGasPriceData()) {
            holder.gasPrice.setVisibility(View.VISIBLE);
            holder.gasPrice.show(data.getLowestGasPrice(), true);
            tertiaryRowVisible = true;
        } else {
            holder.gasPrice.setVisibility(View.GONE);
        }

        holder.tertiaryRow.setVisibility(tertiaryRowVisible ? View.VISIBLE : View.GONE);

        // The listener is replaced on every bind, so the click always reports the address
        // currently bound to this row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSearchItemSelected(location);
                }
            }
        });

        return view;
    }
    /**
     * Inflates a new more-results row on each call instead of reusing the view passed in.
     */
    private View showMoreResultsBtn(View view, ViewGroup parent, ResultsGroup resultsGroup) {
        view = mInflater.inflate(R.layout.search_list_more, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMoreResultsShown();
                }
            }
        });

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ResultsGroup resultsGroup = getGroup(groupPosition);
        // With 3 addresses and the show-more option on, children 0 to 2 are addresses and child 3
        // is the more row. Without the option, index 3 never occurs.
        if (childPosition == resultsGroup.getAddresses().size() && resultsGroup.shouldDisplayShowMoreOption()) {
            return showMoreResultsBtn(view, parent, resultsGroup);
        } else {
            return showAddress(groupPosition, childPosition, view, parent);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ResultsGroup resultsGroup = mLists.get(groupPosition);
        int count = resultsGroup.getAddresses().size();
        // Adds the one extra slot for the more-results row, keeping this count in step with the
        // test in getChildView.
        return resultsGroup.shouldDisplayShowMoreOption() ? ++count : count;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        ResultsGroup resultsGroup = getGroup(groupPosition);
        // A FrameLayout here is the empty placeholder returned below, so it is not reused as a
        // header.
        if (view == null || view instanceof FrameLayout) {
            view = mInflater.inflate(R.layout.search_list_header, parent, false);
        }
        ((AceTextView)view).setText(resultsGroup.getDisplayName());
        // Groups without a display name get an empty FrameLayout in place of a header.
        if (resultsGroup.getDisplayName() == null)
            return new FrameLayout(mInflater.getContext());
        return view;
    }

    @Override
    public ResultsGroup getGroup(int groupPosition) {
        return mLists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mLists.get(groupPosition).getAddresses().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getGroupCount() {
        return mLists.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public OnSearchListActionListener getListener() {
        return mListener;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Can be called at any time; clicks read the field when they happen.
     */
    public void setListener(OnSearchListActionListener listener) {
        this.mListener = listener;
    }

    private static final class SubListViewHolder {
        AceTextView primary;
        AceTextView secondary;
        RelativeLayout tertiaryRow;
        StarRatingBar starRating;
        AceTextView reviews;
        GasPriceView gasPrice;
        ImageView yelpLogo;
    }

    public interface OnSearchListActionListener {
        void onMoreResultsShown();

        void onSearchItemSelected(Address location);
    }
}
