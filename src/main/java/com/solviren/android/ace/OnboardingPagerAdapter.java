/*
 * Creates one new fragment per pager position, 0 to 2, in the order the pages are shown.
 */
package com.solviren.android.ace;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Supplies the three onboarding pages, in order, to the pager of {@link OnboardingActivity}.
 */
public class OnboardingPagerAdapter extends FragmentStateAdapter {

    /**
     * The pager asks createFragment for positions 0 to PAGE_COUNT - 1, so this count must match
     * the cases of the switch.
     */
    private static final int PAGE_COUNT = 3;

    public OnboardingPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new OnboardingScreen1Fragment();
            case 1:
                return new OnboardingScreen2Fragment();
            case 2:
                return new OnboardingScreen3Fragment();
            default:
                // Reached only if PAGE_COUNT grows beyond the cases below, for example position 3.
                throw new IllegalArgumentException("no onboarding page at " + position);
        }
    }

    @Override
    public int getItemCount() {
        return PAGE_COUNT;
    }
}
