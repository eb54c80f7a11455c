package com.solviren.android.ace.navigation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.solviren.android.commoncore.util.ParamUtil;

/**
 * A progress bar that can render information about a route such as traffic.
 */
public class RouteProgressBar extends AppCompatSeekBar {

    public RouteProgressBar(Context context) {
        this(context, null);
    }

    public RouteProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RouteProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();

    }

    /**
     * Always consuming touches keeps the user from dragging the progress thumb.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //Disable touch events
        return true;
    }

    /**
     * Used to update the traffic along the route.
     *
     * @param displayInfo contains all of the data for the traffic coloring.
     */
    public void updateTraffic(RouteProgressDrawable.DisplayInfo displayInfo){
        ParamUtil.validateParamNotNull(displayInfo);
        // The background drawable is rebuilt from the current progress, so call this again after
        // progress changes for the traffic coloring to match.
        final int progress = getProgress();
        setBackgroundDrawable(new RouteProgressDrawable(getResources(), progress, displayInfo));
    }
}
