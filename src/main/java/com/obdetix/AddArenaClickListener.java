/*
 * Opens the arena editor from the arena picker when the add control is tapped, marks the launch as
 * a new entry through the "type" extra, and slides the screens from right to left.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;

class AddArenaClickListener implements View.OnClickListener {
    final SelectArenaActivity activity;

    AddArenaClickListener(SelectArenaActivity selectArenaActivity) {
        activity = selectArenaActivity;
    }

    @Override
    public void onClick(View v) {
        Intent addArena = new Intent();
        addArena.setClass(this.activity,
                EditArenaInfo.class);
        addArena.putExtra("type", "new");
        this.activity.startActivity(addArena);
        this.activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }
}
