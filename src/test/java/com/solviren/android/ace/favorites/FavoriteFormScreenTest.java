package com.solviren.android.ace.favorites;

import static org.junit.Assert.assertNotNull;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.commoncore.model.LatLngExtent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The form that sets home opens with its search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFormScreenTest {

    @Test
    public void homeFormOpens() {
        FavoriteFormActivity form = Robolectric.buildActivity(FavoriteFormActivity.class,
                FavoriteFormActivity.createIntent(RuntimeEnvironment.getApplication(), Address.FavoriteType.HOME,
                        new LatLngExtent(39.7f, -105.1f, 39.8f, -104.9f))).setup().get();
        assertNotNull(form.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
    }
}
