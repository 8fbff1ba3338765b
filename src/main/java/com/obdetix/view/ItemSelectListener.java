package com.obdetix.view;

/**
 * A picker opened by a tap on a CustomTextView.
 */
public interface ItemSelectListener extends TextClickListener {
    void onItemSelected();
}
