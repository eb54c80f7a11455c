/*
 * Relays activate and deactivate events from each of the five belt buttons' own presenters to one
 * replaceable Callbacks listener, and lets callers activate, deactivate or enable buttons through
 * the view. The view creates it at the end of its constructor, after the button fields are bound,
 * so the wiring here can reach them. Single-button methods delegate to named view methods, while
 * the bulk methods walk the view's direct children instead.
 */
package com.solviren.android.ace.ui.utilitybelt;

public class UtilityBeltPresenter {

    /**
     * Starts as a no-op listener so button events that arrive before setCallbacks do nothing
     * instead of failing. The handlers below read this field when an event fires, so a later
     * setCallbacks also takes effect for buttons already wired.
     */
    private Callbacks mCallbacks = new DefaultCallbacks();

    private final UtilityBeltView mView;

    /**
     * Protected because UtilityBeltView creates it. The view's button fields must already be set,
     * or the getPresenter calls below throw NullPointerException.
     */
    protected UtilityBeltPresenter(UtilityBeltView view) {
        mView = view;

        // Each adapter ignores the button argument and maps the generic button event to the
        // belt-specific callback, passing userInitiated through unchanged.
        mView.mLayersButton.getPresenter().setCallbacks(new UtilityBeltButtonPresenter.Callbacks() {
            @Override
            public void onActivate(UtilityBeltButtonView view, boolean userInitiated) {
                mCallbacks.onLayersButtonActivate(userInitiated);
            }

            @Override
            public void onDeactivate(UtilityBeltButtonView view, boolean userInitiated) {
                mCallbacks.onLayersButtonDeactivate(userInitiated);
            }
        });
        mView.mGoToButton.getPresenter().setCallbacks(new UtilityBeltButtonPresenter.Callbacks() {
            @Override
            public void onActivate(UtilityBeltButtonView view, boolean userInitiated) {
                mCallbacks.onGoToButtonActivate(userInitiated);
            }

            @Override
            public void onDeactivate(UtilityBeltButtonView view, boolean userInitiated) {
                mCallbacks.onGoToButtonDeactivate(userInitiated);
            }
        });
        mView.mTrafficButton.getPresenter().setCallbacks(new UtilityBeltButtonPresenter.Callbacks() {
            @Override
            public void onActivate(UtilityBeltButtonView view, boolean userInitiated) {
                mCallbacks.onTrafficButtonActivate(userInitiated);
            }

            @Override
            public void onDeactivate(UtilityBeltButtonView view, boolean userInitiated) {
                mCallbacks.onTrafficButtonDeactivate(userInitiated);
            }
        });
        mView.mAudioButton.getPresenter().setCallbacks(new UtilityBeltButtonPresenter.Callbacks() {
            @Override
            public void onActivate(UtilityBeltButtonView view, boolean userInitiated) {
                mCallbacks.onAudioButtonActivated(userInitiated);
            }

            @Override
            public void onDeactivate(UtilityBeltButtonView view, boolean userInitiated) {
                mCallbacks.onAudioButtonDeactivated(userInitiated);
            }
        });
        mView.mClearButton.getPresenter().setCallbacks(new UtilityBeltButtonPresenter.Callbacks() {
            @Override
            public void onActivate(UtilityBeltButtonView view, boolean userInitiated) {
                mCallbacks.onClearButtonActivated(userInitiated);
            }

            @Override
            public void onDeactivate(UtilityBeltButtonView view, boolean userInitiated) {
                mCallbacks.onClearButtonDeactivated(userInitiated);
            }
        });
    }

    /**
     * Each of these single-button methods calls the view, which calls activate or deactivate on
     * the matching button field.
     */
    public void activateAudioButton() {
        mView.activateAudioButton();
    }

    public void activateClearButton() {
        mView.activateClearButton();
    }

    public void activateGoToButton() {
        mView.activateGoToButton();
    }

    public void activateLayersButton() {
        mView.activateLayersButton();
    }

    public void activateTrafficButton() {
        mView.activateTrafficButton();
    }

    /**
     * Null matches no child, so every child button is deactivated.
     */
    public void deactivateAllButtons() {
        deactivateAllButtonsExcept(null);
    }

    /**
     * Compares by reference and walks only the view's direct children, casting each to
     * UtilityBeltButtonView, so any other kind of child throws ClassCastException. Gone buttons
     * are deactivated too.
     */
    public void deactivateAllButtonsExcept(UtilityBeltButtonView exempted) {
        for (int i = 0; i < mView.getChildCount(); i++) {
            UtilityBeltButtonView button = (UtilityBeltButtonView) mView.getChildAt(i);
            if (button != exempted) {
                button.deactivate();
            }
        }
    }

    public void deactivateAudioButton() {
        mView.deactivateAudioButton();
    }

    public void deactivateClearButton() {
        mView.deactivateClearButton();
    }

    public void deactivateGoToButton() {
        mView.deactivateGoToButton();
    }

    public void deactivateLayersButton() {
        mView.deactivateLayersButton();
    }

    public void deactivateTrafficButton() {
        mView.deactivateTrafficButton();
    }

    /**
     * Replaces the whole listener. Passing null makes the next forwarded button event throw
     * NullPointerException.
     */
    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Applies to every direct child, visible or gone, and has the same cast requirement as
     * deactivateAllButtonsExcept.
     */
    public void setEnabled(boolean enabled) {
        for (int i = 0; i < mView.getChildCount(); i++) {
            UtilityBeltButtonView button = (UtilityBeltButtonView) mView.getChildAt(i);
            button.setEnabled(enabled);
        }
    }

    /**
     * Gets one call per button state change, with userInitiated passed through from that button's
     * presenter.
     */
    public interface Callbacks {
        void onAudioButtonActivated(boolean userInitiated);

        void onAudioButtonDeactivated(boolean userInitiated);

        void onClearButtonActivated(boolean userInitiated);

        void onClearButtonDeactivated(boolean userInitiated);

        void onGoToButtonActivate(boolean userInitiated);

        void onGoToButtonDeactivate(boolean userInitiated);

        void onLayersButtonActivate(boolean userInitiated);

        void onLayersButtonDeactivate(boolean userInitiated);

        void onTrafficButtonActivate(boolean userInitiated);

        void onTrafficButtonDeactivate(boolean userInitiated);
    }

    /**
     * Empty implementation used until setCallbacks is called, so events with no listener are
     * ignored.
     */
    private static final class DefaultCallbacks implements Callbacks {
        @Override
        public void onAudioButtonActivated(boolean userInitiated) {

        }

        @Override
        public void onAudioButtonDeactivated(boolean userInitiated) {

        }

        @Override
        public void onClearButtonActivated(boolean userInitiated) {

        }

        @Override
        public void onClearButtonDeactivated(boolean userInitiated) {

        }

        @Override
        public void onGoToButtonActivate(boolean userInitiated) {

        }

        @Override
        public void onGoToButtonDeactivate(boolean userInitiated) {

        }

        @Override
        public void onLayersButtonActivate(boolean userInitiated) {

        }

        @Override
        public void onLayersButtonDeactivate(boolean userInitiated) {

        }

        @Override
        public void onTrafficButtonActivate(boolean userInitiated) {

        }

        @Override
        public void onTrafficButtonDeactivate(boolean userInitiated) {

        }
    }
}
