/*
 * Shows the level-limit dialog when its item is selected. It inflates four radio buttons and
 * checks the one whose label equals the fragment's current level text. A
 * LevelPickerConfirmListener copies the chosen label back when the user confirms.
 */
package com.obdetix.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.obdetix.R;
import com.obdetix.view.DialogBuilder;
import com.obdetix.view.ItemSelectListener;

class LevelPickerDialog implements ItemSelectListener {
  final InitiateFragment activity;

  LevelPickerDialog(InitiateFragment activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected() {
    DialogBuilder builder = new DialogBuilder(activity.activity);

    LayoutInflater inflater = (LayoutInflater)
        activity.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.level_picker_dialog_content, null);

    RadioButton level0Button = (RadioButton) view.findViewById(R.id.level_0);
    RadioButton level2 = (RadioButton) view.findViewById(R.id.level_2);
    RadioButton level3 = (RadioButton) view.findViewById(R.id.level_3);
    RadioButton level4 = (RadioButton) view.findViewById(R.id.level_4);

    // The text is trimmed before the exact comparison, so surrounding spaces still match; any
    // other text, including an empty field, leaves no button checked.
    if (activity.levelView.getText().toString().trim().equals("菜鸟飞飞")) {
      level0Button.setChecked(true);
    } else if (activity.levelView.getText().toString().trim().equals("2.0以上")) {
      level2.setChecked(true);
      } else if (activity.levelView.getText().toString().trim().equals("3.0以上")) {
      level3.setChecked(true);
      } else if (activity.levelView.getText().toString().trim().equals("4.0以上")) {
      level4.setChecked(true);
      }

    // The cancel button has no listener, so only confirming changes the level field.
    builder.setTitle("水平限制")
        .setNegativeButton("取消", null)
        .setPositiveButton("确定", new LevelPickerConfirmListener(this, level0Button, level2, level3, level4))
        .setContentView(view);

    builder.create().show();
  }
}
