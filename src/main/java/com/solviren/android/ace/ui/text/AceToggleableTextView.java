/*
 * Text view that switches between an active and an inactive string on each click and can report
 * the new state to one listener. setActive and toggle notify the listener, while
 * setActiveWithoutAction only updates the text. Both strings start empty and take effect once set
 * or once the state changes.
 */
package com.solviren.android.ace.ui.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AceToggleableTextView extends AceTextView {

    public interface ToggleListener {
        /**
         * Invoked when this toggleable text view is clicked or set active, with true
         * if it is now active, false if it is not.
         * @param active True if this widget is now active.
         */
        void onToggle(boolean active);
    }

    private boolean mActive;
    private String mActiveText;
    private String mInactiveText;
    private ToggleListener mListener;

    public AceToggleableTextView(Context context) {
        this(context, null);
    }

    public AceToggleableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AceToggleableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clicking is what toggles the view; replacing this click listener removes that behaviour.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        // Empty defaults mean updateText never passes null, even before any text has been
        // supplied.
        mActiveText = "";
        mInactiveText = "";
    }

    public void setActive(boolean active) {
        // The listener is notified even when the new state equals the old one.
        mActive = active;
        updateText();
        if(mListener != null) {
            mListener.onToggle(mActive);
        }
    }

    public void setActiveText(String activeText) {
        mActiveText = activeText;
        // The shown text is refreshed only when the view is in the state this string belongs to.
        if(mActive) {
            updateText();
        }
    }

    /**
     * Changes the state and text without calling the listener.
     */
    public void setActiveWithoutAction(boolean active) {
        mActive = active;
        updateText();
    }

    public void setInactiveText(String inactiveText) {
        mInactiveText = inactiveText;
        if(!mActive) {
            updateText();
        }
    }

    private void updateText() {
        setText(mActive ? mActiveText : mInactiveText);
    }

    public void setToggleListener(ToggleListener listener) {
        mListener = listener;
    }

    /**
     * Flips the state through setActive, so the listener is notified.
     */
    public void toggle() {
        setActive(!mActive);
    }
}
