/*
 * Binds the eight child views of a SpeedLimitView by resource id, seven TextViews and one
 * RelativeLayout sign, and routes clicks on the speed_limit_view child to the target's
 * onSpeedLimitViewClick. Each lookup uses the required form, so binding stops at the first absent
 * id. unbind nulls the fields but leaves the click listener on its view.
 */
package com.solviren.android.ace.ui.speed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solviren.android.ace.R;

public class SpeedLimitView$$ViewBinder<T extends SpeedLimitView>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each field is found under source and cast to its declared type; the description string
        // names the field in any failure.
        target.mSpeedLimitTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.speed_limit_title, "field 'mSpeedLimitTitle'"), R.id.speed_limit_title, "field 'mSpeedLimitTitle'");
        target.mSpeedLimitTitleMetric = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.speed_limit_title_metric, "field 'mSpeedLimitTitleMetric'"), R.id.speed_limit_title_metric, "field 'mSpeedLimitTitleMetric'");
        target.mSpeedLimit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.speed_limit, "field 'mSpeedLimit'"), R.id.speed_limit, "field 'mSpeedLimit'");
        target.mSchoolZone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.school_zone_text, "field 'mSchoolZone'"), R.id.school_zone_text, "field 'mSchoolZone'");
        target.mSpeedLimitUnknown = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.speed_limit_unknown, "field 'mSpeedLimitUnknown'"), R.id.speed_limit_unknown, "field 'mSpeedLimitUnknown'");
        target.mSpeedLimitKph = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.speed_limit_kph, "field 'mSpeedLimitKph'"), R.id.speed_limit_kph, "field 'mSpeedLimitKph'");
        target.mSpeedLimitSign = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.speed_limit_sign, "field 'mSpeedLimitSign'"), R.id.speed_limit_sign, "field 'mSpeedLimitSign'");
        target.mSchoolZoneBadge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.school_zone_badge, "field 'mSchoolZoneBadge'"), R.id.school_zone_badge, "field 'mSchoolZoneBadge'");
        ((View) finder.findRequiredView(source, R.id.speed_limit_view, "method 'onSpeedLimitViewClick'")).setOnClickListener(
                new DebouncingOnClickListener() {

                    // DebouncingOnClickListener forwards a click to doClick only if no other click
                    // was just handled, so quick repeated taps publish one event.
                    @Override
                    public void doClick(View view) {
                        // target is final so this anonymous listener can capture it; the call
                        // reaches the protected handler because this class shares the target's
                        // package.
                        target.onSpeedLimitViewClick();
                    }
                }
        );
    }

    @Override
    public void unbind(T target) {
        // Nulls all eight fields; the click listener set in bind stays on its view and still holds
        // the target.
        target.mSpeedLimitTitle = null;
        target.mSpeedLimitTitleMetric = null;
        target.mSpeedLimit = null;
        target.mSchoolZone = null;
        target.mSpeedLimitUnknown = null;
        target.mSpeedLimitKph = null;
        target.mSpeedLimitSign = null;
        target.mSchoolZoneBadge = null;
    }
}
