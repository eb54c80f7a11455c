package com.solviren.android.commoncore;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.solviren.android.commoncore.util.ParamUtil;

/**
 * A class to encapsulate common permissions checks.
 */
public class PermissionChecker {
    private Context mContext;

    private PermissionChecker(Context context) {
        // Null is rejected before the application context is taken.
        ParamUtil.validateParamNotNull(context);
        // The application context is kept so a checker held for a long time does not keep an
        // Activity alive.
        mContext = context.getApplicationContext();
    }

    public boolean hasContactsPermission() {
        return hasPermission(Manifest.permission.READ_CONTACTS);
    }

    public boolean hasLocationPermission() {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Check whether the given permission has been granted to this app.
     *
     * @param requiredPermission The permission to check for
     */
    public boolean hasPermission(@NonNull final String requiredPermission) {
        // Blank permission names are rejected rather than reported as not granted.
        ParamUtil.validateParamNotBlank(requiredPermission);
        return ContextCompat.checkSelfPermission(mContext, requiredPermission) == PackageManager.PERMISSION_GRANTED;
    }

    public static PermissionChecker forContext(Context context) {
        return new PermissionChecker(context);
    }
}
