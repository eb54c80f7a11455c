/*
 * Serves as the third onboarding page, with the same single-button behaviour as the other two. Its
 * button card publishes the onboarding-sourced upgrade-page event with both trial flags set to
 * true. It then launches the upgrade activity and finishes whichever activity hosts the fragment.
 */
package com.solviren.android.ace;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

public class OnboardingScreen3Fragment extends Fragment {

    /**
     * Launches the main activity and finishes the host activity afterwards.
     */
    private void navigateToMainActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    private void navigateToUpgradeActivity() {
        // A detached fragment has no activity, so nothing is tracked or opened then.
        if (getActivity() != null) {
            EventPublicationService.publish(new TrackingEvent
                    .Builder(AceEventAction.UPGRADE_PAGE_SHOWN)
                    .data(AceEventData.AceEventParam.PAGE_SOURCES, AceEventData.UpgradePageSources.ONBOARDING)
                    .data(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, true)
                    .data(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, true));
            Intent intent = new Intent(getActivity(), UpgradeActivity.class);
            startActivity(intent);
            // The host is finished so the onboarding pages are not kept on the back stack.
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is attached to the container by the framework, hence false.
        View view = inflater.inflate(R.layout.view_onboarding_screen3, container, false);
        ((CardView) view.findViewById(R.id.button_card)).setOnClickListener(clickedView -> {
            navigateToUpgradeActivity();
        });
        return view;
    }
}
