package com.solviren.android.ace.ui.util;

import android.view.animation.Interpolator;

/**
 * Overshoots and settles like a spring: a cosine of the given frequency whose swing decays with
 * the given amplitude, ending at 1.
 */
public class ButtonBounceInterpolator implements Interpolator {
    private final double mAmplitude;
    private final double mFrequency;

    public ButtonBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // This starts at 0, since e^0·cos 0 = 1. For example, with amplitude 0.2 and frequency 20,
        // f(1) = 1 − e^−5·cos 20 ≈ 0.997.
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
