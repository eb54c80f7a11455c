/*
 * Builds the go-to panel as one list: home and work buttons take the first two rows and the other
 * RfcClient favorites follow. An instructions block is hidden once any other favorite exists. The
 * view owns the home and work buttons and lets GoToPresenter configure them. Attaching to a window
 * calls takeView, which sets their symbols and click handlers through initializeHomeButton and
 * initializeWorkButton; detaching calls dropView. Favorite rows get their click handler from the
 * presenter when the adapter draws them.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.localstorage.SearchDbModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

public class GoToView extends BoundedFrameLayout {

    protected LinearLayout instructionsLayout;
    protected View instructionsDivider;
    protected ListView mFavsListView;
    protected GoToViewAddressButton mHomeButton;
    protected GoToViewAddressButton mWorkButton;
    private final GoToPresenter mPresenter;


    public GoToView(final Context context, final GoToPresenter presenter, RfcClient rfcClient) {
        super(context, null, 0, R.dimen.drawer_max_width, null);
        // Inflation and ButterKnife.bind must come before any use of mFavsListView or the
        // instruction views, since bind is what fills those fields.
        LayoutInflater.from(context).inflate(R.layout.view_go_to, this, true);
        ButterKnife.bind(this);
        // The buttons must exist before createFavsList, which places them in entries and sets
        // their labels; their symbols and listeners are only set later, on attach.
        mHomeButton = new GoToViewAddressButton(getContext());
        mWorkButton = new GoToViewAddressButton(getContext());
        mPresenter = presenter;
        List<GoToEntry> rfcAddressList = createFavsList(rfcClient.getFavsList());
        GotoRfcArrayAdapter arrayAdapter = new GotoRfcArrayAdapter(context, rfcAddressList);
        mFavsListView.setAdapter(arrayAdapter);

    }

    /**
     * Home and work always take positions 0 and 1, even with no matching model: find then yields
     * null and the button shows its add-address prompt. Every other model is appended in the
     * list's order.
     */
    private List<GoToEntry> createFavsList(List<SearchDbModel> favsList) {
        List<GoToEntry> rfcList = new ArrayList<>();
        SearchDbModel home = CollectionUtils.find(favsList, new Predicate<SearchDbModel>() {
            @Override
            public boolean evaluate(SearchDbModel searchDbModel) {
                return searchDbModel.isHome();
            }
        });
        rfcList.add(0, new GoToAddressButtonEntry(home, mHomeButton));
        updateHomeButtonAddress(home);

        SearchDbModel work = CollectionUtils.find(favsList, new Predicate<SearchDbModel>() {
            @Override
            public boolean evaluate(SearchDbModel searchDbModel) {
                return searchDbModel.isWork();
            }
        });
        rfcList.add(1, new GoToAddressButtonEntry(work, mWorkButton));
        updateWorkButtonAddress(work);

        for (SearchDbModel rfc : favsList) {
            if (!rfc.isHome() && !rfc.isWork()) {
                rfcList.add(new GoToEntry(rfc));
            }
        }

        // The first two entries are the fixed home and work rows, so a third means at least one
        // other favorite. For example, home, work and one place give size 3 and hide the
        // instructions, while home and work alone give 2 and keep them.
        if (rfcList.size() > 2) {
            instructionsLayout.setVisibility(GONE);
            instructionsDivider.setVisibility(GONE);
        }
        return rfcList;
    }


    protected void initializeHomeButton(final SearchDbModel home, final GoToViewAddressButton.Callbacks callbacks) {
        mHomeButton.initialize(R.string.sym_home, callbacks);
        updateHomeButtonAddress(home);
    }

    protected void initializeWorkButton(final SearchDbModel work, final GoToViewAddressButton.Callbacks callbacks) {
        mWorkButton.initialize(R.string.sym_work, callbacks);
        updateWorkButtonAddress(work);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        mPresenter.dropView(this);
        super.onDetachedFromWindow();
    }


    /**
     * With a model the primary text becomes the home label; with null it becomes the add-home
     * prompt.
     */
    protected void updateHomeButtonAddress(final SearchDbModel homeAddress) {
        mHomeButton.updateAddress(homeAddress, R.string.home, R.string.add_home_address);
    }

    protected void updateWorkButtonAddress(final SearchDbModel workAddress) {
        mWorkButton.updateAddress(workAddress, R.string.work, R.string.add_work_address);
    }

    private class GotoRfcArrayAdapter extends ArrayAdapter<GoToEntry> {
        public GotoRfcArrayAdapter(Context context) {
            this(context, new ArrayList<GoToEntry>());
        }

        public GotoRfcArrayAdapter(Context context, List<GoToEntry> rfcAddresList) {
            super(context, 0, rfcAddresList);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            GoToEntry entry = getItem(position);
            GoToViewAddressButton addressButton;
            // Home and work rows return the same button each time, so the presenter's handlers and
            // address updates stay on the shown view. Other rows get a fresh button with the POI
            // symbol, the shared favorite handler and the model's display name.
            if (entry instanceof GoToAddressButtonEntry) {
                addressButton = ((GoToAddressButtonEntry) entry).getButton();
            } else {
                addressButton = new GoToViewAddressButton(getContext());
                addressButton.initialize(R.string.sym_poi_plain, mPresenter.createFavButtonCallbacks());
                addressButton.updateAddress(entry.getModel() );
            }
            // Applied to both kinds of row: medium padding on top and bottom, extra large padding
            // on left and right.
            Resources resources = getContext().getResources();
            int pad = (int) resources.getDimension(R.dimen.medium_padding);
            int leftPad = (int) resources.getDimension(R.dimen.extra_large_padding);
            addressButton.setPadding(leftPad, pad, leftPad, pad);
            return addressButton;
        }
    }

    /**
     * Entry that carries a prebuilt button instead of having one made when drawn.
     */
    private class GoToAddressButtonEntry extends GoToEntry {
        private GoToViewAddressButton mAddressButton;

        public GoToAddressButtonEntry(SearchDbModel model, GoToViewAddressButton button) {
            super(model);
            mAddressButton = button;
        }

        public GoToViewAddressButton getButton() {
            return mAddressButton;
        }
    }

    private class GoToEntry {
        protected SearchDbModel mSearchDbModel;

        public GoToEntry(SearchDbModel searchDbModel) {
            mSearchDbModel = searchDbModel;
        }

        public SearchDbModel getModel() {
            return mSearchDbModel;
        }
    }
}
