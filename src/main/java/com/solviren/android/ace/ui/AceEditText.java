package com.solviren.android.ace.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text that tells a listener which context menu item (cut, copy, paste ...) the user chose.
 */
public class AceEditText extends AppCompatEditText {

    /** Told the id of the chosen text context menu item before the edit text handles it. */
    public interface OnTextContextMenuListener {
        void onTextContextMenuItem(int id);
    }

    private OnTextContextMenuListener mOnTextContextMenuListener;

    public AceEditText(Context context) {
        super(context);
    }

    public AceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextContextMenuListener(OnTextContextMenuListener listener) {
        mOnTextContextMenuListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The listener hears every item id, handled or not, before the default handling. It cannot
        // change the result.
        if (mOnTextContextMenuListener != null) {
            mOnTextContextMenuListener.onTextContextMenuItem(id);
        }
        // Reports whether the item was handled.
        return super.onTextContextMenuItem(id);
    }
}
