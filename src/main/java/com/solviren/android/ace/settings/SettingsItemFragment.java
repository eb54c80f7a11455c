package com.solviren.android.ace.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solviren.android.ace.R;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.ui.AbstractFragment;
import com.solviren.android.ace.ui.text.AceTextView;

/**
 * A fragment representing an item in the Settings Framework.  A settings item fragment encapsulates navigating
 * inside SettingsActivity, and a container view for logic specific to the setting item wrapped by this Fragment.
 */
public abstract class SettingsItemFragment extends AbstractFragment<SettingsItemFragmentCallbacks>
    implements ThemeChangePublicationService.ThemeChangeListener {

    /**
     * Holds the root view inflated in onCreateView so it can be returned after the child content
     * and header button are attached.
     */
    private View mView;

    /**
     * Fragments using this class are expected to notify via notifyActionComplete() when they are done with
     * work.
     * @param inflater the inflater of the enclosing fragment view
     * @param container the parent view passed to onCreateView
     * @param savedInstanceState the saved state passed to onCreateView
     */
    public abstract View getSettingsItemView(LayoutInflater inflater, ViewGroup container,
                                                 Bundle savedInstanceState);
    /** Subclasses override this to apply the current theme. */
    @Override public void applyTheme() {}

    /**
     * A child class should override getTitle() to supply an appropriate title.
     */
    public abstract int getTitle();

    protected abstract void trackUpPressed();
    protected abstract void trackBackPressed();

    /**
     * Does nothing when no callbacks are attached, so a subclass may call it at any time without a
     * null check.
     */
    public void notifyActionComplete() {
        if (getCallbacks() != null) {
            getCallbacks().onActionComplete();
        }
    }

    /**
     * The back press is tracked even when nothing handles it; it returns true only when callbacks
     * exist to take the exit.
     */
    public boolean onBackPressed() {
        trackBackPressed();
        if (getCallbacks() != null) {
            getCallbacks().onItemExitPressed();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
	    // Inflated with attachToRoot false because the fragment framework adds the returned view
	    // to the container itself.
	    mView = inflater.inflate(R.layout.fragment_settings_details, container, false);
        ViewGroup backButton = (ViewGroup) mView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                trackUpPressed();
                if (getCallbacks() != null) {
                    getCallbacks().onItemExitPressed();
                }
            }
        });

        AceTextView backButtonText = (AceTextView) mView.findViewById(R.id.back_button_text_view);
        // getTitle() must return a string resource id, since it is passed straight to getString.
        backButtonText.setText(getString(getTitle()));
        FrameLayout contentView = (FrameLayout) mView.findViewById(R.id.fragment_container);
        // The subclass view is built only after the shared header is set up, so it can rely on the
        // title and back button already being in place.
        View settingsItemView = getSettingsItemView(inflater, container, savedInstanceState);

        // the child settings item view is added into the fragment container view
        contentView.addView(settingsItemView);

        // The header button goes inside the back-button row, so it is added after that row's click
        // listener is set.
        View headerButton = getHeaderButton();
        if (headerButton != null) {
            backButton.addView(headerButton);
        }

        // Registering before applyTheme lets any theme change after this point reach the view;
        // onDestroyView undoes the registration.
        ThemeChangePublicationService.register(this);
        applyTheme();

        return mView;
    }

    /**
     * Override this method to return a view which will be appended at the right side of this header.
     */
    public View getHeaderButton() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Unregister before the view is torn down so a later theme change never calls applyTheme
        // on a destroyed view.
        ThemeChangePublicationService.unregister(this);
        super.onDestroyView();
    }
}
