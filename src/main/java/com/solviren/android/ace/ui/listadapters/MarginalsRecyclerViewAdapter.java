package com.solviren.android.ace.ui.listadapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 *  A RecyclerView adapter that adds a marginals header, marginals footer and an empty results view around the
 *  non-marginal items provided by subclasses.
 */
public abstract class MarginalsRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Plain int constants so they can be used as switch cases in onCreateViewHolder.
     */
    private class RowType {
        public static final int HEADER_ROW = 0;
        public static final int FOOTER_ROW = 1;
        public static final int NON_MARGINAL_ROW = 2;
        public static final int EMPTY_RESULTS_ROW = 3;
    }

    /**
     * Use the default view parameters to create a hidden empty view.
     */
    private View createEmptyView(Context context) {
        View emptyView = new View(context);
        emptyView.setVisibility(View.GONE);
        return emptyView;
    }

    private View mHeaderView;
    private View mFooterView;
    private View mEmptyResultsView;
    private boolean mHideFooterIfEmpty;

    /**
     * If no {@param headerView}, {@param footerView} or {@param emptyResultsView} is provided, a hidden empty view
     * is used instead, so each non-marginal item is still shifted down by one position by the header.
     *
     * The footer is the last item in the adapter's item count, whether it is an actual view or the default, empty
     * view, unless {@param hideFooterIfEmpty} is true and there are no non-marginal items.
     */
    public MarginalsRecyclerViewAdapter(View headerView, View footerView, View emptyResultsView,
                                        Context context,  boolean hideFooterIfEmpty) {
        mHeaderView = headerView == null ? createEmptyView(context) : headerView;
        mFooterView = footerView == null ? createEmptyView(context) : footerView;
        mEmptyResultsView = emptyResultsView == null ? createEmptyView(context) : emptyResultsView;
        mHideFooterIfEmpty = hideFooterIfEmpty;
    }

    /**
     * Implement in subclasses to provide the non-marginal view holder for the given {@param viewType}
     */
    public abstract RecyclerView.ViewHolder onCreateNonMarginalViewHolder(ViewGroup parent, int viewType);

    /**
     * Implement in subclasses to bind the non-marginal item at the given {@param position} to the given
     * {@param holder}.
     */
    public abstract void onBindNonMarginalViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Get the item count, excluding the marginal rows.
     */
    public abstract int getNonMarginalItemCount();

    private boolean isFooterRow(int position) {
        return position + 1 == getItemCount();
    }

    private boolean isItemsListEmpty() {
        return getNonMarginalItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        // Optionally don't display a footer underneath the empty results view.
        if (isItemsListEmpty()) {
            // Empty list: header and empty-results row, plus the footer unless it is hidden.
            return mHideFooterIfEmpty ? 2 : 3;
        } else {
            // Non-empty: header at 0, items at 1..n, footer at n+1; for 4 items the count is 6.
            return getNonMarginalItemCount() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return RowType.HEADER_ROW;
        }

        // If there are no non-marginal items, display the empty results row.
        if (isItemsListEmpty()) {
            // With an empty list, position 1 is always the empty-results row, even though it is
            // also the last row when the footer is hidden.
            if (position == 1) {
                return RowType.EMPTY_RESULTS_ROW;
            }
        }

        if (isFooterRow(position)) {
            return RowType.FOOTER_ROW;
        }
        return RowType.NON_MARGINAL_ROW;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Marginal rows carry fixed views, so only item rows are bound, shifted by one for the
        // header.
        if (!isItemsListEmpty()
                && position != 0
                && !isFooterRow(position)) {
            onBindNonMarginalViewHolder(holder, position - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case RowType.HEADER_ROW:
                // Each marginal view is one instance shared by its holder, so only one holder per
                // marginal row can exist.
                return new RecyclerView.ViewHolder(mHeaderView) {};

            case RowType.FOOTER_ROW:
                return new RecyclerView.ViewHolder(mFooterView) {};

            case RowType.NON_MARGINAL_ROW:
                return onCreateNonMarginalViewHolder(parent, viewType);

            case RowType.EMPTY_RESULTS_ROW:
                return new RecyclerView.ViewHolder(mEmptyResultsView) {};

            default:
                ;
        }
        return null;
    }
}
