package com.solviren.android.ace;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A simple activity that shows an introduction to the app and allows users to upgrade.
 */
public class OnboardingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each page comes from OnboardingPagerAdapter. This activity only supplies the pager.
        setContentView(R.layout.activity_onboarding);
        ViewPager2 viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new OnboardingPagerAdapter(this));
    }
}
