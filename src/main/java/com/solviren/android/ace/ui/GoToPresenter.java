/*
 * Drives the home, work and favorite buttons of a GoToView. When the view attaches, it hands over
 * the home and work models and click handlers. It turns clicks into tracking events plus calls on
 * a Callbacks listener, and refreshes a button when a HomeSavedEvent or WorkSavedEvent reports
 * success. Click handling checks the home and work entries held by RfcClient at click time, not
 * the models given to the constructor. Event-bus registration lasts from takeView to dropView, so
 * save events only reach a presenter whose view is attached.
 */
package com.solviren.android.ace.ui;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.event.database.HomeSavedEvent;
import com.solviren.android.ace.event.database.WorkSavedEvent;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

import de.greenrobot.event.EventBus;

public class GoToPresenter extends BasePresenter<GoToView> {
    /**
     * Starts as a no-op so every call site can invoke the listener without a null check; the
     * constructor replaces it only when given a non-null listener.
     */
    private Callbacks mCallbacks = new DefaultCallbacks();
    private final SearchDbModel mHome;
    private final SearchDbModel mWork;

    public GoToPresenter(SearchDbModel home, SearchDbModel work, Callbacks callbacks) {
        mHome = home;
        mWork = work;
        if (callbacks != null) {
            mCallbacks = callbacks;
        }
    }

    /**
     * With a stored home, a GO_HOME event is published and the address goes to onGoToAddress; with
     * none, ADD_HOME is published and the listener is asked to set one up. The tracking event
     * always goes out before the listener runs.
     */
    private void onHomeClick() {
        if (homeAddressExists()) {
            EventPublicationService.publish(new TrackingEvent(AceEventAction.GO_HOME));
            mCallbacks.onGoToAddress(RfcClient.getInstance(getContext()).getHome().getAddress());
        } else {
            EventPublicationService.publish(new TrackingEvent(AceEventAction.ADD_HOME));
            mCallbacks.onSetHome();
        }
    }

    /**
     * Mirrors onHomeClick for the work entry, publishing GO_TO_WORK or ADD_WORK.
     */
    private void onWorkClick() {
        if (workAddressExists()) {
            EventPublicationService.publish(new TrackingEvent(AceEventAction.GO_TO_WORK));
            mCallbacks.onGoToAddress(RfcClient.getInstance(getContext()).getWork().getAddress());
        } else {
            EventPublicationService.publish(new TrackingEvent(AceEventAction.ADD_WORK));
            mCallbacks.onSetWork();
        }
    }

    /**
     * EventBus delivers this on the main thread, so updating the view here is allowed; a failed
     * save leaves the button unchanged.
     */
    public void onEventMainThread(HomeSavedEvent event) {
        if (event.isSuccess()) {
            updateHomeButton(event.getModel());
        }
    }

    @Override
    public void dropView(GoToView view) {
        // Unregistering before super.dropView keeps a save event from reaching the view after it
        // has been released.
        EventBus.getDefault().unregister(this);
        super.dropView(view);
    }

    @Override
    public void takeView(GoToView view) {
        // super.takeView must run first so getView() returns this view; both buttons are
        // re-initialized with the constructor's models on every attach.
        super.takeView(view);
        EventBus.getDefault().register(this);
        getView().initializeHomeButton(mHome, createHomeButtonCallbacks());
        getView().initializeWorkButton(mWork, createWorkButtonCallbacks());
    }

    public void onEventMainThread(WorkSavedEvent event) {
        if (event.isSuccess()) {
            updateWorkButton(event.getModel());
        }
    }

    private GoToViewAddressButton.Callbacks createHomeButtonCallbacks() {
        return new GoToViewAddressButton.Callbacks() {
            @Override
            public void onClick(final GoToViewAddressButton view) {
                onHomeClick();
            }
        };
    }

    private GoToViewAddressButton.Callbacks createWorkButtonCallbacks() {
        return new GoToViewAddressButton.Callbacks() {
            @Override
            public void onClick(final GoToViewAddressButton semanticsBound) {
                onWorkClick();
            }
        };
    }

    private boolean homeAddressExists() {
        return RfcClient.getInstance(getContext()).getHome() != null;
    }

    private void updateHomeButton(SearchDbModel model) {
        getView().updateHomeButtonAddress(model);
    }

    private void updateWorkButton(SearchDbModel model) {
        getView().updateWorkButtonAddress(model);
    }

    private boolean workAddressExists() {
        return RfcClient.getInstance(getContext()).getWork() != null;
    }

    /**
     * Shared by every favorite row; the address comes from the model the clicked button last
     * received through updateAddress.
     */
    public GoToViewAddressButton.Callbacks createFavButtonCallbacks() {
        return new GoToViewAddressButton.Callbacks() {
            @Override
            public void onClick(final GoToViewAddressButton button) {
                mCallbacks.onGoToAddress(button.getModel().getAddress());
            }
        };
    }

    public interface Callbacks {

        /**
         * The user has selected a displayed {@link Address} from the {@link GoToView}.
         *
         * @param address the {@link Address} selected.
         */
        void onGoToAddress(Address address);

        /**
         * The user has initiated a home address set.
         */
        void onSetHome();

        /**
         * The user has initiated a work address set.
         */
        void onSetWork();
    }

    private static class DefaultCallbacks implements Callbacks {
        @Override
        public void onGoToAddress(final Address address) {
            // ... do nothing ...
        }

        @Override
        public void onSetHome() {
            // ... do nothing ...
        }

        @Override
        public void onSetWork() {
            // ... do nothing ...
        }
    }
}
