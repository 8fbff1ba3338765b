/*
 * Opens the detail screen for a tapped row in the nearby-arena list, passes that arena's id under
 * "id", and slides the new screen in from the right. Taps are ignored while the activity's loading
 * flag is set.
 */
package com.obdetix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdetix.model.Arena;

class AroundArenaItemClickListener implements AdapterView.OnItemClickListener {
    final AroundArenaActivity activity;

    AroundArenaItemClickListener(AroundArenaActivity aroundArenaActivity) {
        activity = aroundArenaActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!this.activity.loading) {
            int p = 0;
            // position 0 is the list header while it is shown
            if (this.activity.listView.hasHeader()) {
                if (position == 0) {
                    return;
                }
                // With the header shown, position 1 maps to arenas index 0; without the header,
                // positions map directly.
                p = position - 1;
            } else {
                p = position;
            }
            Intent showArena = new Intent();
            showArena.setClass(this.activity,
                    ShowArenaActivity.class);
            // The adjusted index must fall within arenas, so the rows shown and the arenas list
            // have to stay in step.
            showArena.putExtra("id", ((Arena) this.activity.arenas
                    .get(p)).getArenaId());
            this.activity.startActivity(showArena);
            this.activity.overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
        }
    }
}
