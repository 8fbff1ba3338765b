/*
 * Copies the name of a tapped arena row into the arena text field unless the list is being
 * reloaded.
 */
package com.obdetix;

import android.view.View;
import android.widget.AdapterView;

import com.obdetix.model.Arena;

class ArenaItemClickListener implements AdapterView.OnItemClickListener {
    final SelectArenaActivity activity;

    ArenaItemClickListener(SelectArenaActivity selectArenaActivity) {
        activity = selectArenaActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // ArenaListHandler sets isLoading while it swaps in a new list and adapter, so taps during
        // that window are ignored.
        if (!this.activity.isLoading) {
            int p = 0;
            // position 0 is the list header while it is shown
            if (this.activity.listView.hasHeader()) {
                if (position == 0) {
                    return;
                }
                // Example: with the header shown, tapping position 3 reads arenas index 2.
                p = position - 1;
            } else {
                p = position;
            }
            this.activity.arenaEdit.setText(((Arena) this.activity.arenas
                    .get(p)).getName());
        }
    }
}
