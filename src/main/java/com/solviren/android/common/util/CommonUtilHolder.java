/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.solviren.android.common.util;

public final class CommonUtilHolder {

}
