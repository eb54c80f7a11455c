/*
 * Shows two traffic layer switches, road conditions and incidents, plus an all-traffic toggle that
 * is active only while both are on. A user tap on a layer switch updates the all-traffic toggle
 * and reports that layer. A tap on the all-traffic toggle sets both switches silently and reports
 * only the all-traffic change. Programmatic setters change a switch without its callback and
 * resync the aggregate, and the view registers for theme changes while attached to a window.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.ui.text.AceToggleableTextView;

/**
 * Displays traffic layer toggle options.
 */
public class TrafficView extends BoundedFrameLayout implements ThemeChangePublicationService.ThemeChangeListener {

	protected TextToggleView mConditionsView;
	protected TextToggleView mIncidentsView;

	protected AceToggleableTextView mAllTrafficToggle;

	private Callbacks mCallbacks = new DefaultCallbacks();

	public TrafficView(Context context) {
		this(context, null);
	}

	public TrafficView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TrafficView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr, R.dimen.drawer_max_width, null);

		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_traffic, this, true);
		ButterKnife.bind(this);

		// The aggregate is resynced before the layer callback, so the all-traffic toggle already
		// matches when the callback runs.
		mConditionsView.setCallbacks(new TextToggleView.Callbacks() {

			@Override
			public void onToggle(boolean enabled) {
				updateAllTrafficToggle();
				mCallbacks.onRoadConditionsToggle(enabled);
			}
		});
		mIncidentsView.setCallbacks(new TextToggleView.Callbacks() {

			@Override
			public void onToggle(boolean enabled) {
				updateAllTrafficToggle();
				mCallbacks.onTrafficIncidentsToggle(enabled);
			}
		});

		initializeAllTrafficToggle();
	}

	private void initializeAllTrafficToggle() {
        String allTraffic = getResources().getString(R.string.all_traffic_toggle);
		// allTraffic is a format string. The active state, meaning both layers on, gets the text
		// built from the off string, and the inactive state gets the text built from the on
		// string.
		mAllTrafficToggle.setActiveText(String.format(allTraffic, getResources().getString(R.string.off).toUpperCase()));
        mAllTrafficToggle.setInactiveText(String.format(allTraffic, getResources().getString(R.string.on).toUpperCase()));

		mAllTrafficToggle.setToggleListener(new AceToggleableTextView.ToggleListener() {

			@Override public void onToggle(boolean enabled) {
				// setEnabledWithoutAction keeps the two layer callbacks from firing, so a single
				// tap reports only onAllTrafficToggle, not three events.
				setAllIndividualSwitches(enabled);
				mCallbacks.onAllTrafficToggle(enabled);
			}
		});

		// Syncs the toggle with the switches' initial checked states.
		updateAllTrafficToggle();
	}

	private void setAllIndividualSwitches(boolean enabled) {
		mConditionsView.setEnabledWithoutAction(enabled);
		mIncidentsView.setEnabledWithoutAction(enabled);
	}

	/**
	 * Changes only the switch and the aggregate; no layer callback reaches mCallbacks.
	 */
	public void setConditionsEnabled(boolean enabled) {
		mConditionsView.setEnabledWithoutAction(enabled);

		updateAllTrafficToggle();
	}

	public void setIncidentsEnabled(boolean enabled) {
		mIncidentsView.setEnabledWithoutAction(enabled);

		updateAllTrafficToggle();
	}

	private boolean isAllTrafficEnabled() {
		// Uses TextToggleView.isEnabled, which returns the checked state, so this is true only
		// when both switches are checked.
		return (mConditionsView.isEnabled() && mIncidentsView.isEnabled());
	}

	private void updateAllTrafficToggle() {
		mAllTrafficToggle.setActiveWithoutAction(isAllTrafficEnabled());
	}

	/**
	 * Register to change theme updates.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration is paired with the unregister in onDetachedFromWindow, and applyTheme is
		// called at once so an attached view starts from the current theme.
		ThemeChangePublicationService.register(TrafficView.this);
		applyTheme();
	}

	/**
	 * Unregister from change theme updates.
	 */
	@Override
	protected void onDetachedFromWindow() {
		ThemeChangePublicationService.unregister(TrafficView.this);
		super.onDetachedFromWindow();
	}

	@Override
	public void applyTheme() {
	}

	public void setCallbacks(Callbacks callbacks) {
		// Null restores the no-op defaults, so the inner listeners never null-check mCallbacks.
		mCallbacks = (callbacks != null) ? callbacks : new DefaultCallbacks();
	}
	public interface Callbacks {

		public void onRoadConditionsToggle(boolean enabled);
		public void onTrafficIncidentsToggle(boolean enabled);
		public void onAllTrafficToggle(boolean enabled);
	}

	/**
	 * Default callbacks for this view.
	 */
	private static class DefaultCallbacks implements Callbacks {

		@Override
		public void onRoadConditionsToggle(boolean enabled) {

		}

		@Override
		public void onTrafficIncidentsToggle(boolean enabled) {

		}

		@Override
		public void onAllTrafficToggle(boolean enabled) {

		}
	}
}
