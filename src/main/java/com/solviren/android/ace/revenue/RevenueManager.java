/*
 * Declares an empty public class with no fields or methods.
 */
package com.solviren.android.ace.revenue;

public class RevenueManager {
}
