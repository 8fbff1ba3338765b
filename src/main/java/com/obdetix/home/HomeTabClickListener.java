/*
 * Asks the main activity to show page 0 when the home tab is tapped, and skips the call if that
 * tab is already current.
 */
package com.obdetix.home;

import android.view.View;

class HomeTabClickListener implements View.OnClickListener {
  final NavbarFragment owner;

  HomeTabClickListener(NavbarFragment owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    if (this.owner.currentTab != 0)
      this.owner.mainActivity.selectPage(0);
  }
}
