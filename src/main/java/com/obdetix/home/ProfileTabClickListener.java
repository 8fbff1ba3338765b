/*
 * Asks the main activity to show page 1 when the profile tab is tapped, unless the navbar already
 * records page 1 as current.
 */
package com.obdetix.home;

import android.view.View;

class ProfileTabClickListener implements View.OnClickListener {
  final NavbarFragment owner;

  ProfileTabClickListener(NavbarFragment owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    if (this.owner.currentTab != 1)
      this.owner.mainActivity.selectPage(1);
  }
}
