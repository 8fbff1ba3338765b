/*
 * Builds and shows a dialog for choosing whether an item appears on the home page, using the host
 * InitiateFragment's mainShowView label as the stored choice. On each selection it inflates two
 * radio buttons and pre-checks the one whose text matches the label. Cancel is wired to
 * DismissClickListener, and confirm to ConfirmVisibilityListener, which writes the choice back
 * into the label.
 */
package com.obdetix.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.obdetix.R;
import com.obdetix.view.DialogBuilder;
import com.obdetix.view.ItemSelectListener;

class HomeVisibilityDialog implements ItemSelectListener {
  final InitiateFragment host;

  HomeVisibilityDialog(InitiateFragment host) {
    this.host = host;
  }

  @Override
  public void onItemSelected() {
    DialogBuilder builder = new DialogBuilder(this.host.activity);
    LayoutInflater inflater = (LayoutInflater)this.host.activity.getSystemService(
      Context.LAYOUT_INFLATER_SERVICE);
    View dialogContent = inflater.inflate(R.layout.mainshow_pick_dialog_content, null);
    RadioButton mainShow = (RadioButton)dialogContent.findViewById(R.id.rb_main_show);
    RadioButton mainHide = (RadioButton)dialogContent.findViewById(R.id.rb_main_noshow);
    // Matching uses the trimmed label text. A label holding neither string leaves both radios
    // unchecked.
    if (this.host.mainShowView.getText().toString().trim().equals("主页显示")) {
      mainShow.setChecked(true);
    } else if (this.host.mainShowView.getText().toString().trim().equals("主页隐藏")) {
      mainHide.setChecked(true);
    }

    builder.setTitle("是否在主页显示").setNegativeButton("取消", new DismissClickListener(this)).setPositiveButton("确定", new ConfirmVisibilityListener(this, 
      mainShow, mainHide)).setView(dialogContent);

    builder.create().show();
  }
}
