package com.solviren.android.common.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * <p>This activity hosts a single view. Subclasses are responsible for setting the view.</p>
 */
public class SingleViewActivity extends AppCompatActivity {

    /**
     * Stays null until setView is called; setFragment does not update it.
     */
    private View mView;

    private void setViewIdIfNone(View view) {
        // Only views without an id get a generated one, so an id set by the caller is kept and
        // returned.
        if (view.getId() == View.NO_ID) {
            view.setId(generateViewId());
        }
    }

    /**
     * Set the fragment of an activity.
     * @param fragment to display in activity
     */
    public void setFragment(Fragment fragment){
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        // Runs the commit at once so the fragment is attached before this method returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * {@link View} to be displayed as the content of this activity.
     *
     * @param view a single view that will be hosted within this activity.
     * @return the id of the view set.
     */
    public int setView(View view) {
        mView = view;
        setViewIdIfNone(mView);
        setContentView(mView);
        return mView.getId();
    }

    /**
     * View.generateViewId exists from API 17 on; calling this on older devices fails.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int generateViewId() {
        return View.generateViewId();
    }

    public View getView() {
        return mView;
    }
}
