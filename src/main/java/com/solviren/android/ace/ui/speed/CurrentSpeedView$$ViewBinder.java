/*
 * Binds the two TextView fields of a CurrentSpeedView to the child views found under the given
 * source by resource id, and clears them again on unbind.
 */
package com.solviren.android.ace.ui.speed;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;

public class CurrentSpeedView$$ViewBinder<T extends CurrentSpeedView>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup uses the required form, so an absent id stops binding rather than leaving
        // the field null.
        target.mCurrentSpeed = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.current_speed_text, "field 'mCurrentSpeed'"), R.id.current_speed_text, "field 'mCurrentSpeed'");
        target.mCurrentSpeedUnits = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.current_speed_units, "field 'mCurrentSpeedUnits'"), R.id.current_speed_units, "field 'mCurrentSpeedUnits'");
    }

    @Override
    public void unbind(T target) {
        // After unbind both fields are null, so the target must not update its text or colors
        // until it is bound again.
        target.mCurrentSpeed = null;
        target.mCurrentSpeedUnits = null;
    }
}
