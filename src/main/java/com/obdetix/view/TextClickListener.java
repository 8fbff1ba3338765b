package com.obdetix.view;

/**
 * Receives a tap on a CustomTextView.
 */
public interface TextClickListener {
    void onItemSelected();
}
