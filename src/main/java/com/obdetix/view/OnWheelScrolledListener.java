/*
 * Callback interface that hands over a WheelView and an int position.
 */
package com.obdetix.view;

public interface OnWheelScrolledListener {

    void onScrolled(WheelView wv, int position);
}
