/*
 * Shows a turn symbol and a short maneuver instruction, and slides in or out with animations.
 * display fills both text views; showWithAnimation and hideWithAnimation start their animation
 * only when the visibility calls for it and no run of the same kind is in progress. onAnimationEnd
 * then flips the visibility and clears the in-progress flags.
 */
package com.solviren.android.ace.navigation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.solviren.android.ace.R;
import com.solviren.android.ace.navigation.ManeuverDisplayUtil;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.common.text.FontProvider;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigationui.RoadSymbolFactory;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * view container for the name of a Maneuver, shown during directed guidance
 */
public class MiniManeuverView extends RelativeLayout {

    /**
     * Each flag marks its animation as running; getAndSet claims the flag and checks it in one
     * step, so a second call during the animation does nothing.
     */
    private final AtomicBoolean mAnimatingGone = new AtomicBoolean(false);
    private final AtomicBoolean mAnimatingVisible = new AtomicBoolean(false);
    private final Animation mHideAnimation;
    private final Animation mShowAnimation;

    private final AceTextView mManeuverView;
    private final AceTextView mManeuverTextView;

    public MiniManeuverView(Context context) {
        this(context, null);
    }

    public MiniManeuverView(Context context, AttributeSet attributes) {
        this(context, attributes, 0);
    }

    public MiniManeuverView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_mini_maneuver, this, true);

        mManeuverView = (AceTextView) findViewById(R.id.symbol);
        // In the layout editor isInEditMode is true, and the symbol font is not loaded there.
        if (!isInEditMode()) {
            mManeuverView.setTypeface(FontProvider.get().getFont(FontProvider.FontType.SYMBOL));
        }
        mManeuverTextView = (AceTextView) findViewById(R.id.text);
        mShowAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right);
        mHideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
    }

    /**
     * sets the maneuver to be displayed.
     *
     * @param maneuver cannot be {@code null}.
     */
    public void display(Maneuver maneuver) {
        ParamUtil.validateParamsNotNull(maneuver);
        mManeuverTextView.setText(ManeuverDisplayUtil.getMiniManeuverDisplayString(getContext(), maneuver));
        mManeuverView.setText(RoadSymbolFactory.getSymbolIdForTurnType(maneuver.getTurnType()));
    }

    public void hideWithAnimation() {
        // The view stays VISIBLE while it slides out; it becomes GONE only in onAnimationEnd.
        if (getVisibility() == VISIBLE && !mAnimatingGone.getAndSet(true)) {
            startAnimation(mHideAnimation);
        }
    }

    @Override
    public void onAnimationEnd() {
        // The visibility is toggled rather than set per animation: after the hide, VISIBLE becomes
        // GONE, and after the show, the hidden view becomes VISIBLE. Both flags are cleared so
        // that either direction can start again.
        setVisibility(getVisibility() == VISIBLE ? View.GONE : View.VISIBLE);
        mAnimatingGone.set(false);
        mAnimatingVisible.set(false);
        super.onAnimationEnd();
    }

    public void showWithAnimation() {
        // A show can start from either GONE or INVISIBLE.
        if (getVisibility() != VISIBLE && !mAnimatingVisible.getAndSet(true)) {
            startAnimation(mShowAnimation);
        }
    }
}
