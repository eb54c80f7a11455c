/*
 * Holds a bitmap with its offset and size, each defaulting to -1.
 */
package com.solviren.android.ace.layers;

import android.graphics.Bitmap;

public class Icon {

	public int offsetX = -1;
	public int offsetY = -1;
	public int width = -1;
	public int height = -1;
	public Bitmap bitmap;

}
