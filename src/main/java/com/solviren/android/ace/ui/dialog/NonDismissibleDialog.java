package com.solviren.android.ace.ui.dialog;

import android.content.Context;
import android.view.KeyEvent;

/**
 * Dialog that only its buttons close: it can't be cancelled, and a back press goes to the listener.
 */
public class NonDismissibleDialog extends ConfirmDialog {

    private DialogHelper.NonDismissableDialogListener mBackPressedListener;

    public NonDismissibleDialog(Context context) {
        super(context);
        // Neither back nor a touch outside may cancel the dialog, so only its buttons close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setBackPressedListener(DialogHelper.NonDismissableDialogListener listener) {
        mBackPressedListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBackPressedListener != null) {
                mBackPressedListener.onBackButtonPressed(keyCode, event);
            }
            // Back is consumed even when no listener is set, so it never reaches the default
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
