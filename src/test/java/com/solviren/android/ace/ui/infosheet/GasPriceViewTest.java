/*
 * Checks that GasPriceView splits a price between a main dollar-and-cents text and a separate
 * fraction text: 3.45 shows as "$3.45", with "9" in the fraction view.
 */
package com.solviren.android.ace.ui.infosheet;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.GasPrice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A station's price as the info bar shows it: dollars and cents, then a small 9.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GasPriceViewTest {

    @Test
    public void aPriceWithTwoDecimalsKeepsItsCents() {
        GasPriceView view = new GasPriceView(RuntimeEnvironment.getApplication());
        // Only the two text views are read afterwards; the grade, the other arguments and the true
        // flag are simply passed through.
        view.show(new GasPrice(3.45, "Regular", 0, null), true);

        assertEquals("$3.45", ((TextView) view.findViewById(R.id.gasPriceMain)).getText().toString());
        // The fraction holds a 9 that is not among the price's digits, so it is added beside the
        // cents rather than taken from them.
        assertEquals("9", ((TextView) view.findViewById(R.id.gasPriceFraction)).getText().toString());
    }
}
