/*
 * Builds the search row: it inflates its layout into itself, binds the child views, and picks the
 * leading icon from the given SymbolInfo. Each edit in the text field is trimmed, stored in mText,
 * and passed to RfcSearchViewCallbacks, and the clear button shows only while that text is
 * non-empty. After onEntryAnimationComplete, the cancel button slides in and the keyboard opens.
 * The view registers for theme changes when it is built and unregisters when it is detached from
 * its window.
 */
package com.solviren.android.ace.ui.rfca;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviren.android.ace.R;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.theme.ThemeKeeper;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.ui.AceEditText;
import com.solviren.android.ace.ui.PasteTrackingOnTextContextMenuListener;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.util.MarkerUtil;
import com.solviren.android.common.text.FontProvider;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Custom {@link android.widget.LinearLayout} class for the search input text editor, the clear and cancel buttons,
 * and the icon at the leftmost part
 */
public class RfcSearchView extends LinearLayout implements TextWatcher, ThemeChangePublicationService.ThemeChangeListener, TextView.OnEditorActionListener {

    /**
     * Applied as a LengthFilter, so any text beyond 101 characters is cut off, whether it is
     * typed, pasted or set in code.
     */
    private static final int MAX_CHARACTERS = 101;

    protected ImageView mTextEntryIcon;

    protected AceEditText mTextEdit;
    protected TextView mClearButton;
    protected TextView mCancelButton;

    /**
     * Trimmed copy of the field's text, apart from the raw initial value; it drives the clear
     * button and gates the keyboard search.
     */
    private String mText;
    private RfcSearchViewCallbacks mListener;

    /**
     * listener and text must be non-null, or validateParamsNotNull rejects them; hint is optional,
     * and a null info hides the icon.
     */
    public RfcSearchView(Context context, RfcSearchViewCallbacks listener, RfcFragment.SymbolInfo info, String text, String hint, int backgroundColor) {
        super(context.getApplicationContext());

        ParamUtil.validateParamsNotNull(listener, text);

        mListener = listener;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View searchView = inflater.inflate(R.layout.view_rfc_search_view, this, true);
        // Binding has to come before setUpTextEntryIcon and every mTextEdit call, because those
        // views are null until it runs.
        ButterKnife.bind(this, searchView);
        setUpTextEntryIcon(info);
        mText = text;
        // The filter is installed before setText, so an initial text of 120 characters shows only
        // 101, while mText still keeps all 120.
        mTextEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_CHARACTERS)});
        mTextEdit.setText(mText);

        if (hint != null) {
            mTextEdit.setHint(hint);
        }

        // The watcher is added after the initial setText, so the starting text does not reach
        // onTextChanged or the listener.
        mTextEdit.addTextChangedListener(this);
        mTextEdit.setOnEditorActionListener(this);
        mTextEdit.setOnTextContextMenuListener(new PasteTrackingOnTextContextMenuListener(getContext()));

        searchView.setBackgroundColor(backgroundColor);

        // Registering here is paired with the unregister in onDetachedFromWindow.
        ThemeChangePublicationService.register(this);
        applyTheme();
    }

    private void setSearchIcon() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ThemeKeeper.INSTANCE.getActiveTheme();
        int iconTextColor = getResources().getColor(R.color.mq_green);

        paint.setTypeface(FontProvider.get().getFont(FontProvider.FontType.SYMBOL));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.search_icon_text_size));
        paint.setColor(iconTextColor);

        getResources().getDimension(R.dimen.symbol_size_primary);
    }

    /**
     * A first stop gets the route-start drawable and a last stop gets the route-end drawable; any
     * other stop gets a lettered icon built from its mSymbolPosition.
     */
    private void setSymbolIcon(RfcFragment.SymbolInfo info) {
        if (info.isFirstStop()) {
            mTextEntryIcon.setImageDrawable(MarkerUtil.createRouteStartDrawable(getContext()));
        } else if (info.isLastStop()) {
            mTextEntryIcon.setImageDrawable(MarkerUtil.createRouteEndDrawable(getContext()));
        } else {
            mTextEntryIcon.setImageDrawable(MarkerUtil.createLetteredPoiIcon(getContext(), true, MarkerUtil.getLetterString(info.mSymbolPosition), false));
        }
    }

    /**
     * There are three cases: no info hides the icon, a search entry takes the search branch, and
     * anything else gets a stop symbol.
     */
    private void setUpTextEntryIcon(RfcFragment.SymbolInfo info) {
        if (info == null) {
            mTextEntryIcon.setVisibility(View.GONE);
        } else if (info.isSearch()) {
            setSearchIcon();
        } else {
            setSymbolIcon(info);
        }
    }

    private void showCancel() {
        mCancelButton.setVisibility(View.VISIBLE);
        mTextEdit.requestFocus();
        UiUtil.showKeyboard(mTextEdit);
    }

    /**
     * The button is set to INVISIBLE rather than GONE so it keeps its layout space. The posted
     * runnable runs after layout, so getWidth returns the measured width that the animator starts
     * from before it moves to 0.
     */
    private void slideCancelIn() {
        mCancelButton.setVisibility(View.INVISIBLE);
        mCancelButton.post(new Runnable() {
            @Override
            public void run() {
                UiUtil.newSlideRightAnimator(mCancelButton, true, mCancelButton.getWidth(), 0).start();
                showCancel();
            }
        });
    }

    @OnClick(R.id.cancel_button)
    protected void onCancelClick() {
        // The keyboard is hidden before the listener is told, and a null listener is tolerated
        // here.
        UiUtil.hideKeyboard(mTextEdit);
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @OnClick(R.id.clear_button)
    protected void onClearClick() {
        // Clearing the Editable fires onTextChanged, which sets mText to "", hides the clear
        // button and sends "" to the listener.
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SEARCH_FORM_CLEARED));
        mTextEdit.getText().clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeChangePublicationService.unregister(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // This fires only for the IME_NULL action, on key-down or when there is no key event, so
        // one Enter press does not search twice. Blank text is ignored, and returning false leaves
        // the default editor handling in place.
        if(actionId == EditorInfo.IME_NULL &&
                (event == null || event.getAction() == KeyEvent.ACTION_DOWN) &&
                StringUtils.isNotBlank(mText)) {
            mListener.onKeyboardSearchPressed();
        }
        return false;
    }

    protected void onEntryAnimationComplete() {
        // The Math.min guards against mText being longer than the filtered field: with 120
        // characters of initial text, the caret goes to min(120, 101) = 101.
        mTextEdit.setSelection(Math.min(mText.length(), mTextEdit.length()));
        slideCancelIn();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Trimming turns "  cafe " into "cafe", and whitespace-only input into "", which hides the
        // clear button.
        mText = text.toString().trim();
        updateClearButton();
        mListener.onTextChanged(mText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The watcher stays attached here, so the listener receives the new trimmed text.
     */
    public void setText(String text) {
        mTextEdit.setText(text);
        // The caret is placed at the end of the field text, after any cut by the filter.
        mTextEdit.setSelection(mTextEdit.length());
    }

    /**
     * The watcher is detached during setText so the listener hears nothing; mText and the clear
     * button are then updated by hand, and text must be non-null for trim.
     */
    protected void setTextWithoutEvent(String text) {
        mTextEdit.removeTextChangedListener(this);
        mTextEdit.setText(text);
        mTextEdit.addTextChangedListener(this);
        mText = text.trim();
        updateClearButton();
    }

    private void updateClearButton() {
        // This reads mText, so the trimmed length decides visibility, not the raw field contents.
        mClearButton.setVisibility((mText.length() > 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void applyTheme() {

    }
}
