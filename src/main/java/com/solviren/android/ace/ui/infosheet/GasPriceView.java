/*
 * Displays a fuel price as a dollar amount with a fixed trailing "9", optionally preceded by the
 * product name, all in one text colour. The colour is a string kept from construction and parsed
 * on each show call, so it must be a form that Color.parseColor accepts.
 */
package com.solviren.android.ace.ui.infosheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.GasPrice;

import java.text.NumberFormat;
import java.util.Locale;

public class GasPriceView extends RelativeLayout {

    private TextView  mGasPriceType;
    private TextView  mGasPriceMain;
    private TextView  mGasPriceFraction;

    private String mTextColor;

    public GasPriceView(final Context context) {
        super(context);
        init();
        // Black is used when the view is built from code.
        mTextColor = "#000000";
    }

    public GasPriceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();

        // Matches attributes by plain name and stops at the first textColor found.
        for (int i = 0; i < attrs.getAttributeCount(); ++i) {
            if ("textColor".equals(attrs.getAttributeName(i))) {
                // Only a literal color value is read; resource references fall back to the default
                int attrResourceId = attrs.getAttributeResourceValue(i, -1);
                if (attrResourceId == -1) {
                    // Reads the literal value, e.g. "#FF0000", from the android namespace; a
                    // textColor in another namespace leaves mTextColor null.
                    mTextColor = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor");
                }

                break;
            }
        }

        // Hack - fail gracefully
        if (mTextColor == null) {
            mTextColor = "#000000";
        }

        new StringBuilder().append("Found text color: ").append(mTextColor);
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.gasprice, this, true);
        setupFields();
    }

    private void setupFields() {
        mGasPriceType = (TextView) findViewById(R.id.gasPriceType);
        mGasPriceMain = (TextView) findViewById(R.id.gasPriceMain);
        mGasPriceFraction = (TextView) findViewById(R.id.gasPriceFraction);
    }

    public void show(final GasPrice gasPrice, final boolean showGasType) {

        // Throws IllegalArgumentException if the stored string is not a recognised colour.
        int textColor = Color.parseColor(mTextColor);

        // The price is shown without its last digit, followed by a fixed "9" as the fraction.

        String gasPriceFull = String.format(Locale.US, "%.3f", gasPrice.price);
        // Works on the three-decimal string form; e.g. 3.459 becomes "3.45", shown as "$3.45" then
        // "9", and 3.45 ("3.450") keeps its cents.
        String gasPriceMain = gasPriceFull.substring(0, gasPriceFull.length() - 1);   // Strip off the last digit.

        // Parsing drops trailing zeros, e.g. "3.40" gives 3.4, which the currency format below
        // still renders as "$3.40".
        double dollars = Double.parseDouble(gasPriceMain);

        new StringBuilder()
            .append("Price before: ")
            .append(gasPrice.price)
            .append(", after: ")
            .append(dollars);

        Locale usDollarsLocale = new Locale("en", "US");
        // Always formats as US dollars whatever the device locale, e.g. 3.45 becomes "$3.45".
        mGasPriceMain.setText(NumberFormat.getCurrencyInstance(usDollarsLocale).format(dollars));
        mGasPriceMain.setTextColor(textColor);

        mGasPriceFraction.setText("9");
        mGasPriceFraction.setTextColor(textColor);

        if (showGasType) {
            mGasPriceType.setText(gasPrice.product + ":  ");
            mGasPriceType.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden label takes no space in the layout.
            mGasPriceType.setVisibility(View.GONE);
        }
    }

}
