package com.solviren.android.ace.mymaps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviren.android.ace.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This view is used as the header view for My Maps.
 * <p>
 * It has a back arrow, a toggle between showing the current MyMap as a map or a list, and a
 * close button, along with the title of the current map, its notes, and the author and
 * last updated date of the map.
 */
public class MyMapsTopContentView extends LinearLayout {

    protected SwitchCompat mMyMapsListToggleButton;
    protected LinearLayout mSwitchLayoutView;
    protected TextView mTitle;
    protected TextView mNotes;
    protected TextView mAuthor;
    protected TextView mLastUpdatedDate;
    protected LinearLayout mAuthorAndDateLayout;
    /**
     * Tracks list mode. The callback gets the value from before the click, then the flag flips.
     */
    private boolean mShowingList;

    public interface Callbacks {
        /**
         * Called when toggle button is clicked
         */
        void onViewTypeButtonToggled(boolean showingList);

        /**
         * This is triggered when back button in the My Maps bar is pressed.
         */
        void onToolbarBackClicked();

        /**
         * This is triggered when close button in the My Maps bar is pressed.
         */
        void onToolbarCloseClicked();

    }

    private Callbacks mCallbacks;

    public MyMapsTopContentView(Context context) {
        this(context, null);
    }

    public MyMapsTopContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyMapsTopContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.my_maps_top_content, this, true);
        ButterKnife.bind(this);
        // The switch starts checked, while mShowingList starts false until
        // showListToggleButtonInMode sets it.
        mMyMapsListToggleButton.setChecked(true);
    }

    @OnClick(R.id.my_maps_list_toggle)
    protected void handleMyMapsListToggle() {
        if (null != mCallbacks) {
            // Callers receive the state being left, not the new one.
            mCallbacks.onViewTypeButtonToggled(mShowingList);
        }
        mShowingList = !mShowingList;
    }

    @OnClick(R.id.toolbar_back_button)
    protected void handleToolbarBackArrowClicked() {
        if (null != mCallbacks) {
            mCallbacks.onToolbarBackClicked();
        }
    }

    @OnClick(R.id.toolbar_close_button)
    protected void handleToolbarCloseButtonClicked() {
        if (null != mCallbacks) {
            mCallbacks.onToolbarCloseClicked();
        }
    }

    public boolean isShowingMyMapAsList() {
        return mShowingList;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void showNotes(String notes) {
        mNotes.setText(notes);
        mNotes.setVisibility(View.VISIBLE);
    }

    public void hideNotes() {
        mNotes.setVisibility(View.GONE);
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void setListToggleButtonChecked(boolean checked) {
        mMyMapsListToggleButton.setChecked(checked);
    }

    public void hideListToggleButton() {
        mSwitchLayoutView.setVisibility(View.GONE);
    }

    public void showListToggleButtonInMode(boolean showingList) {
        // Sets the mode without notifying callbacks and without changing the switch's checked
        // state; use setListToggleButtonChecked for that.
        mShowingList = showingList;
        mSwitchLayoutView.setVisibility(View.VISIBLE);
    }

    public void showAuthor(String authorName) {
        // The prefix comes from resources and is joined to the name with a single space.
        mAuthor.setText(getResources().getString(R.string.my_maps_built_by_text) + " " + authorName);
    }

    public void clearAuthorAndDateLayout() {
        //empty content from previous authorName and date, hide layout
        mAuthor.setText(null);
        mLastUpdatedDate.setText(null);
        // Clearing the text and hiding the layout together keeps stale author or date text from
        // showing for another map.
        mAuthorAndDateLayout.setVisibility(View.GONE);
    }

    public void showLastUpdatedDate(Date date) {
        // Short month/day/two-digit-year form in the default locale, e.g. 3/7/21. A new formatter
        // is made per call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat("M/d/yy");
        String dateString = formatter.format(date);
        mLastUpdatedDate.setText(getResources().getString(R.string.my_maps_last_updated_date_text) + " " + dateString);
    }

    public void showAuthorAndDateLayout() {
        mAuthorAndDateLayout.setVisibility(View.VISIBLE);
    }
}
