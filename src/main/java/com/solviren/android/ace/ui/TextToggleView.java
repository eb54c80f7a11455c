/*
 * Pairs a text label with a SwitchCompat and forwards each check change to a replaceable Callbacks
 * delegate. The constructor inflates the layout, reads attributes, then attaches itself as the
 * switch listener, and subclasses override the two middle steps. isEnabled and setEnabled are
 * repurposed to read and set the switch's checked state.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.util.AceUiUtil;

/**
 * A toggle switch and accompanying text.
 */
public class TextToggleView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {
	
	protected TextView mTextView;
	protected SwitchCompat mToggle;
	
	/**
	 * Never null: it starts as a no-op, and setCallbacks swaps null for a new no-op, so
	 * onCheckedChanged needs no check.
	 */
	private Callbacks mCallbacks = new DefaultCallbacks();

	public TextToggleView(Context context) {
		this(context, null);
	}
	
	public TextToggleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TextToggleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
		// parseAttrs runs after inflateLayout because it writes into the bound text view; the
		// listener is attached last.
		parseAttrs(context, attrs);

		mToggle.setOnCheckedChangeListener(this);
	}

	protected void inflateLayout(Context context) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_text_toggle, this, true);
		ButterKnife.bind(this);
	}

	protected void parseAttrs(Context context, AttributeSet attrs) {
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextToggleView);
		// Index 0 is the first attribute of the styleable; when it is unset, getString returns
		// null and the label stays empty.
		mTextView.setText(typedArray.getString(0));
		typedArray.recycle();
	}

	/**
	 * Whether toggle is checked or not.
	 */
	@Override
	public boolean isEnabled() {
		// Returns the switch's checked state rather than the View enabled flag; TrafficView relies
		// on this to read each layer.
		return mToggle.isChecked();
	}

    /**
     * Set selected color for the switch.
     */
    public void setSwitchSelectedColor(int color) {
        AceUiUtil.setSwitchColor(getContext().getResources(), mToggle, color);
    }

    /**
	 * Toggle switch.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Goes through the listener, so onToggle fires when the checked state actually changes.
		mToggle.setChecked(enabled);
	}
	
	/**
	 * Toggle switch without running callbacks.
	 */
	public void setEnabledWithoutAction(boolean enabled) {
		// Detaching the listener around setChecked keeps onToggle from firing; it is reattached so
		// later user taps still notify.
		mToggle.setOnCheckedChangeListener(null);
		mToggle.setChecked(enabled);
		mToggle.setOnCheckedChangeListener(this);
	}

	/**
	 * Set text of view.
	 */
	public void setText(String text) {
		mTextView.setText(text);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mCallbacks.onToggle(isChecked);
	}

	/**
	 * Set custom delegate for toggle callbacks.
	 */
	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = (callbacks != null) ? callbacks : new DefaultCallbacks();
	}
	
	/**
	 * Callbacks for this view.
	 */
	public interface Callbacks {

		public void onToggle(boolean enabled);
	}
	
	/**
	 * Default callbacks for this view.
	 */
	private static class DefaultCallbacks implements Callbacks {

		@Override
		public void onToggle(boolean enabled) {
			
		}		
	}
}
