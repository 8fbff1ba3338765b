/*
 * Returns the arena name typed or picked on the arena screen to the calling activity. A non-empty
 * field is sent back under the "sa" extra with RESULT_OK, and then the screen closes. An empty
 * field keeps the screen open and shows a toast asking for arena info.
 */
package com.obdetix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ArenaConfirmClickListener implements View.OnClickListener {
    final SelectArenaActivity activity;

    ArenaConfirmClickListener(SelectArenaActivity selectArenaActivity) {
        activity = selectArenaActivity;
    }

    @Override
    public void onClick(View v) {
        String content = this.activity.arenaEdit.getText()
                .toString();
        if (!content.equals("")) {
            Intent data = new Intent();
            data.putExtra("sa", content);
            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.in_from_left,
                    R.anim.out_to_right);
        } else {
            Toast.makeText(this.activity, "请先输入球场信息", Toast.LENGTH_SHORT).show();
        }
    }
}
