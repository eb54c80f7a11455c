package com.solviren.android.ace;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.solviren.android.common.util.DeprecationUtil;

import java.util.Locale;

/**
 * Developer-menu help: shows the locale the EU rules are decided on, and the decision.
 */
final class EuDebugUtil {

    private EuDebugUtil() {
    }

    static void showEuDebugMessage(Context context, Resources resources) {
        // Uses the same primary locale the EU decision rests on, so the toast shows the input
        // beside the result.
        Locale locale = DeprecationUtil.getPrimaryLocale(resources);
        String message = "locale=" + locale + " country=" + EuUtil.alpha3CountryCode(locale) + " inEu=" + EuUtil.isInEu(resources);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
