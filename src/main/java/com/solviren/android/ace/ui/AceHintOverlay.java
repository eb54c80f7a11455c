/*
 * Shows a layout chosen by resource id as a fragment. newInstance stores the id in the fragment's
 * arguments, and onCreateView inflates it without attaching it, then notifies a listener set
 * beforehand. findViewById and setOnClickListener act on that inflated view, so they work only
 * after onCreateView.
 */
package com.solviren.android.ace.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class AceHintOverlay extends Fragment {

    protected FragmentInitializedListener mListener;
    protected View mView;

    public static AceHintOverlay newInstance(int layoutId) {
        AceHintOverlay aceHintOverlay = new AceHintOverlay();

        Bundle arguments = new Bundle();
        // This key must match the one read in onCreateView.
        arguments.putInt("layoutID", layoutId);
        aceHintOverlay.setArguments(arguments);
        return aceHintOverlay;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(getArguments().getInt("layoutID"),
                container, false);
        if (null != mListener) {
            mListener.initialized();
        }
        return mView;
    }


    public View findViewById(int id) {
        return mView.findViewById(id);
    }


    public void setInitializedListener(FragmentInitializedListener listener) {
        mListener = listener;
    }


    public void setOnClickListener(View.OnClickListener listener) {
        mView.setOnClickListener(listener);
    }

}
