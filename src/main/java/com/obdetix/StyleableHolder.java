/*
 * Holds two index constants, 0 and 1, that match positions in myAttrs.
 */
package com.obdetix;

public final class StyleableHolder {
	public static final int myAttrs_LoadMoreText = 0x00000000;
	public static final int myAttrs_SearchTip = 0x00000001;

	public static final int[] myAttrs = { 0x7f010000, 0x7f010001 };
}
