/*
 * Asks the main activity to show page 2 when the initiate tab is tapped, unless the navbar already
 * records page 2 as current.
 */
package com.obdetix.home;

import android.view.View;

class InitiateTabClickListener implements View.OnClickListener {
  final NavbarFragment owner;

  InitiateTabClickListener(NavbarFragment owner) {
    this.owner = owner;
  }

  public void onClick(View v) {
    if (this.owner.currentTab != 2)
      this.owner.mainActivity.selectPage(2);
  }
}
