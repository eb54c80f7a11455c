/*
 * Keeps the activated state of one utility belt button, repaints its view on each state change,
 * and reports the change to a Callbacks object that defaults to a no-op. Clicks toggle the state
 * and are reported as user-triggered, while activate() and deactivate() set it programmatically.
 */
package com.solviren.android.ace.ui.utilitybelt;

import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.ui.BasePresenter;

public class UtilityBeltButtonPresenter extends BasePresenter<UtilityBeltButtonView> {

    private boolean mActivated;
    private Callbacks mCallbacks = new DefaultCallbacks();

    private void activate(boolean wasTriggeredByUser) {
        // With no view, the request is dropped and the state stays unchanged.
        if (getView() == null) {
            return;
        }

        // Only a real transition repaints and fires onActivate, so repeated calls notify once. The
        // flag is set before the callback runs.
        if (!mActivated) {
            getView().setActivatedColors();
            mActivated = true;

            mCallbacks.onActivate(getView(), wasTriggeredByUser);
        }
    }

    private void deactivate(boolean wasTriggeredByUser) {
        if (getView() == null) {
            return;
        }

        if (mActivated) {
            // Night mode is read at this moment to choose the deactivated palette.
            getView().setDeactivatedColors(NightModeKeeper.INSTANCE.isNightModeEnabled());
            mActivated = false;

            mCallbacks.onDeactivate(getView(), wasTriggeredByUser);
        }
    }

    private void toggle() {
        if (mActivated) {
            deactivate(true);
        } else {
            activate(true);
        }
    }

    /**
     * Activates the button; the callback is told the activation was not triggered by the user.
     */
    protected void activate() {
        activate(false);
    }

    /**
     * Deactivates the button; the callback is told the deactivation was not triggered by the user.
     */
    protected void deactivate() {
        deactivate(false);
    }

    protected void onButtonClick() {
        toggle();
    }

    public void setCallbacks(Callbacks callbacks) {
        // This replaces the current callbacks; it does not add to them.
        mCallbacks = callbacks;
    }

    public static final class DefaultCallbacks implements Callbacks {

        @Override
        public void onActivate(UtilityBeltButtonView view, boolean wasActivatedByUser) {

        }

        @Override
        public void onDeactivate(UtilityBeltButtonView view, boolean wasActivatedByUser) {

        }
    }

    public interface Callbacks {
        void onActivate(UtilityBeltButtonView view, boolean wasActivatedByUser);
        void onDeactivate(UtilityBeltButtonView view, boolean wasActivatedByUser);
    }
}
