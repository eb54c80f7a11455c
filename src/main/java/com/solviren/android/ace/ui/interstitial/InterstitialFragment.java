/*
 * Shows a caller-chosen layout and turns two of its views into an accept or decline choice for the
 * host activity. newInstance stores the layout id in the fragment arguments. onCreateView inflates
 * that layout and wires the confirm view to confirm and the dismiss view to decline. Both finish
 * the host, with RESULT_OK or RESULT_CANCELED, so the launcher learns the choice from its activity
 * result.
 */
package com.solviren.android.ace.ui.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solviren.android.ace.R;

public class InterstitialFragment extends Fragment {

    public static InterstitialFragment newInstance(int layoutResId) {
        Bundle args = new Bundle();
        args.putInt(InterstitialActivity.EXTRA_LAYOUT_ID, layoutResId);

        InterstitialFragment fragment = new InterstitialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void confirm() {
        // The result is set before finish so that it is the one delivered to the launcher.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    public void decline() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout must contain views with the ids interstitial_confirm and
        // interstitial_dismiss, because both are looked up and given listeners unconditionally.
        View v = inflater.inflate(getArguments().getInt(InterstitialActivity.EXTRA_LAYOUT_ID), container, false);
        v.findViewById(R.id.interstitial_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        v.findViewById(R.id.interstitial_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decline();
            }
        });
        return v;
    }
}
