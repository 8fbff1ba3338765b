/*
 * Keeps an image viewer's counter and caption in step with the page selected in its ViewPager.
 */
package com.obdetix;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

    private final ArrayList images;
    private final ArrayList captions;
    final ImageViewActivity activity;

    ImagePageChangeListener(ImageViewActivity activity, ArrayList images, ArrayList captions){
        this.activity = activity;
        this.images = images;
        this.captions = captions;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // The position is read from the pager rather than from the index argument. The counter is
        // one-based, so the first of 5 images shows "1/5", and captions needs an entry for every
        // image position.
        int position = activity.viewPager.getCurrentItem();
        activity.indexView.setText((position + 1) + "/" + images.size());
        activity.uploaderView.setText((CharSequence)captions.get(position));
    }

}
