/*
 * Shows the PK type dialog when its item is selected. It inflates three radio buttons and
 * pre-checks the one whose label equals the trimmed text of the fragment's type field. It wires a
 * cancel listener that does nothing and a confirm listener that writes the checked label back.
 */
package com.obdetix.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.obdetix.R;
import com.obdetix.view.DialogBuilder;
import com.obdetix.view.ItemSelectListener;

class PkTypePickerDialog implements ItemSelectListener {
  final InitiateFragment activity;

  PkTypePickerDialog(InitiateFragment activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected() {
    DialogBuilder builder = new DialogBuilder(activity.activity);

    LayoutInflater inflater = (LayoutInflater)
        activity.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.pktype_pick_dialog_content, null);

    RadioButton pkTypeActivity = (RadioButton) view.findViewById(R.id.type_activity);
    RadioButton pkTypeMatch = (RadioButton) view.findViewById(R.id.type_match);
    RadioButton pkTypeTeach = (RadioButton) view.findViewById(R.id.type_teach);
    // Text that matches no label, or an empty field, leaves no button pre-checked.
    if (activity.typeView.getText().toString().trim().equals("约球")) {
      pkTypeActivity.setChecked(true);
    } else if (activity.typeView.getText().toString().trim().equals("比赛")) {
      pkTypeMatch.setChecked(true);
    } else if (activity.typeView.getText().toString().trim().equals("教球")) {
      pkTypeTeach.setChecked(true);
    }

    // The listeners get the same button instances shown here, so the confirm listener reads the
    // user's final choice.
    builder.setTitle("PK活动类型").setNegativeButton("取消", new PkTypeCancelListener(this))
        .setPositiveButton("确定",
            new PkTypeConfirmListener(this, pkTypeActivity, pkTypeMatch, pkTypeTeach))
        .setContentView(view);

    builder.create().show();
  }
}
