package com.solviren.android.ace.ui.dialog;

import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;


import com.solviren.android.ace.ui.AceTypefaceSpan;
import com.solviren.android.common.text.FontProvider;

import org.apache.commons.lang3.StringUtils;

/**
 * Alert dialog known by a tag, whose icon is a symbol of the symbol font, and which tells a listener
 * when the user dismisses it without choosing a button (back or a touch outside).
 */
public class ConfirmDialog extends AlertDialog {

    public interface OnUserDismissListener {
        void onDismiss();
    }

    private String mTag;
    private CharSequence mTitle;
    private String mSymbol;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setOnUserDismissListener(final OnUserDismissListener listener) {
        // Only a cancel (back or touch outside) reaches the listener; a button press dismisses
        // without cancelling. This replaces any cancel listener set earlier.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        // The title and the icon both rebuild the whole title, so either may be set first.
        super.setTitle(buildTitle());
    }

    /**
     * Shows symbol (text of the symbol font) before the title; null or blank shows none.
     */
    public void setIcon(String symbol) {
        mSymbol = symbol;
        super.setTitle(buildTitle());
    }

    private CharSequence buildTitle() {
        if (StringUtils.isBlank(mSymbol)) {
            // Without a symbol, the title goes through as given, even null.
            return mTitle;
        }
        SpannableStringBuilder title = new SpannableStringBuilder(mSymbol);
        // Only the symbol characters get the symbol font. The family name is unused because the
        // span sets the typeface directly.
        title.setSpan(new AceTypefaceSpan("", FontProvider.get().getFont(FontProvider.FontType.SYMBOL)), 0,
                mSymbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (mTitle != null) {
            // Symbol "X" and title "Delete?" give "X Delete?". A null title shows the symbol
            // alone.
            title.append(' ').append(mTitle);
        }
        return title;
    }
}
