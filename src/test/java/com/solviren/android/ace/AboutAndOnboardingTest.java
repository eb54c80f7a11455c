/*
 * Robolectric tests run with a paused main looper. The first test hosts AboutLegalFragment in a
 * test activity that records each callback in order, drives the fragment's list by position, and
 * checks the started intent and the recorded calls. The second test opens the onboarding activity
 * once per page and taps that page's button.
 */
package com.solviren.android.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.solviren.android.ace.config.App;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * About & legal (its links, and seven taps on the version turning on developer mode) and the
 * onboarding pages, each of which leads to the paywall.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AboutAndOnboardingTest {

    /** Hosts the about page as MainActivity does, recording what it is told. */
    public static class Host extends FragmentActivity implements AboutLegalFragment.AboutLegalFragmentCallbacks {
        /**
         * Names of the callbacks received, in order; the about test asserts on this list.
         */
        final List<String> mCalls = new ArrayList<>();

        @Override
        public void onAboutLegalPrivacyPolicyLinkClicked() {
            mCalls.add("privacy");
        }

        @Override
        public void onDevModeEnabled() {
            mCalls.add("dev");
        }

        @Override
        public void onExitAboutLegal() {
            mCalls.add("exit");
        }
    }

    @BeforeClass
    public static void newProcess() {
        LeakCanaryInternals.installedRefWatcher = null;
    }

    @After
    public void tearDown() {
        // the app is made anew for each test, as for a new process: LeakCanary is installed again
        LeakCanaryInternals.installedRefWatcher = null;
    }

    @Test
    public void aboutLegalOpensItsLinksAndSevenVersionTapsEnableDevMode() {
        // The container gets the id the fragment transaction adds to, and commitNow attaches the
        // fragment before its views are looked up.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.full_height_fragment_container);
        host.setContentView(container);
        host.getSupportFragmentManager().beginTransaction().add(R.id.full_height_fragment_container,
                AboutLegalFragment.newInstance(((App) host.getApplication()).getPromotionService())).commitNow();
        ListView list = (ListView) ((ViewGroup) host.findViewById(R.id.fragment_container)).getChildAt(0);
        // Measure and layout make the list create its row views, so getChildAt returns the rows
        // that performItemClick is given.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        // a browser to open the links in
        String termsUrl = EndpointProvider.getInstance(host).get(ServiceUris.Property.TERMS_AND_CONDITIONS_URL);
        // Registered for the exact VIEW intent of the terms URL, so that intent resolves to an
        // activity when the fragment starts it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl)), browser);

        // attributions, privacy policy, terms, about our ads, version
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent terms = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(termsUrl, terms.getData().toString());
        // Position 1 is the privacy row, which reports through the host callback; the check comes
        // after the version taps.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Six taps on the version row, at position 4, leave developer mode off; only the seventh,
        // below, reports it.
        for (int tap = 0; tap < 6; tap++) {
            list.performItemClick(list.getChildAt(4), 4, 4);
        }
        assertEquals(List.of("privacy"), host.mCalls);
        list.performItemClick(list.getChildAt(4), 4, 4);
        assertEquals(List.of("privacy", "dev"), host.mCalls);
        // The back button reports the exit as the third recorded call.
        host.findViewById(R.id.back_button).performClick();
        assertEquals("exit", host.mCalls.get(2));
    }

    @Test
    public void onboardingPagesEachLeadToThePaywallByATapOnTheirButton() throws Exception {
        for (int page = 0; page < 3; page++) {
            // A new activity is built for each page, since the tap finishes the one before.
            OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
            ViewPager2 pager = activity.findViewById(R.id.viewPager);
            assertEquals(3, pager.getAdapter().getItemCount());
            // Jumps to the page without smooth scrolling; settling lets the page bind so its view
            // holder exists.
            pager.setCurrentItem(page, false);
            StartApp.settle();
            // ViewPager2 keeps its pages in an inner RecyclerView, its first child.
            RecyclerView pages = (RecyclerView) pager.getChildAt(0);
            // a finger on the page's button, where the page shows it
            StartApp.tap(activity, pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.button_card));
            assertTrue(activity.isFinishing());
            assertEquals(UpgradeActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
