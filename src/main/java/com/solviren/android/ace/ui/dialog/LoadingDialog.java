package com.solviren.android.ace.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solviren.android.ace.R;

/**
 * A dialog appearing usually while some background task is running.
 * <p/>
 * It is shown and dismissed with state loss allowed, so it can be used at times when a regular fragment transaction would throw.
 */
public class LoadingDialog extends DialogFragment {

    public interface CancelListener {
        void onCanceled();
    }

    public static CancelListener DEFAULT_LISTENER = new CancelListener() {
        @Override
        public void onCanceled() {
            // do nothing
        }
    };

    private ProgressDialog mDialog;

    private CancelListener mListener = DEFAULT_LISTENER;
    private String mMessage;

    /**
     * Removes the fragment with state loss allowed. Nothing is done if the activity is finishing
     * or the fragment has no manager, for example when it was never added.
     */
    public void dismissAllowStateLoss() {
        FragmentManager pendingTransactionPreventionAgent = getFragmentManager();
        if (getActivity() == null || !getActivity().isFinishing()) {
            if (pendingTransactionPreventionAgent != null) {
                pendingTransactionPreventionAgent.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, so only the progress dialog built below is visible.
        this.setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog);
    }

    /**
     * Creates an indeterminate spinner dialog showing the set message, or the default loading message if none was set.
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        mDialog = new ProgressDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        setDialogMessage();
        // Transparent window background, so only the spinner and message show.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setIndeterminate(true);
        Drawable loadingSpinnerWithColor = getResources().getDrawable(R.drawable.spinner);
        mDialog.setIndeterminateDrawable(loadingSpinnerWithColor);
        // Touching outside never closes the dialog; only the back key reaches the cancel listener.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new BackKeyListener());
        return mDialog;
    }

    /**
     * When you set a message, the default loading message will be overwritten.
     */
    public LoadingDialog setMessage(String message) {
        mMessage = message;
        // Before the dialog exists the message is only stored; onCreateDialog applies it later.
        if (mDialog != null) {
            setDialogMessage();
        }
        return this;
    }

    public void showAllowStateLoss(FragmentManager pendingTransctionPreventionAgent, String tag) {
        showAllowStateLoss(pendingTransctionPreventionAgent.beginTransaction(), tag);
    }

    public int showAllowStateLoss(FragmentTransaction pendingTransctionPreventionAgent, String tag) {
        pendingTransctionPreventionAgent.add(this, tag);
        return pendingTransctionPreventionAgent.commitAllowingStateLoss();
    }

    private void setDialogMessage() {
        // use the set message or the default
        mDialog.setMessage(mMessage == null ? getString(R.string.loading_dialog_message) : mMessage);
    }

    /**
     * The cancel listener to notify when the back button is released. If not set, a default listener that does nothing will be used.
     * <p/>
     * Note that this dialog will never dismiss itself on touch outside.
     *
     * @param cancelListener nullable; if null, a default listener that has no effect is used instead.
     */
    public LoadingDialog setCancelListener(CancelListener cancelListener) {
        mListener = (cancelListener != null ? cancelListener : DEFAULT_LISTENER);
        return this;
    }

    /**
     * Catches only the back key to call the cancellation listener
     */
    private class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Fires once, on release of an uncanceled back press. Returning false lets the dialog
            // still handle the key itself.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                mListener.onCanceled();
            }

            return false;
        }
    }
}
