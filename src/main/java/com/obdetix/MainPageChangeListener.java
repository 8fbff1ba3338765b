/*
 * Keeps the user navbar in step with the ViewPager: each newly selected page index is passed to
 * selectTab, and the scroll callbacks do nothing.
 */
package com.obdetix;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // Guests have no user navbar.
        if (activity.userNavbarFragment != null) {
            activity.userNavbarFragment.selectTab(index);
        }
    }

}
