/*
 * Shows a fee confirmation dialog when a schedule row's afternoon slot is tapped, and hands the
 * adapter, that day's values and the row position on to the confirm handler.
 */
package com.zennotec.qdwireless.registration;

import android.content.ContentValues;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

class AfternoonBookClickListener implements View.OnClickListener {
  final OrderRegistrationListActivity.ScheduleAdapter adapter;
  final ContentValues values;
  final int position;
  
  AfternoonBookClickListener(OrderRegistrationListActivity.ScheduleAdapter adapter, ContentValues values, int position)
  {
    this.adapter = adapter;
    this.values = values;
    this.position = position;
  }
  
  @Override
  public void onClick(View view)
  {
    // The fee shown comes from afternoon_prise; the negative button has no listener, so it only
    // closes the dialog.
    new AlertDialog.Builder(this.adapter.activity).setTitle("提示").setMessage("您的挂号费为" + this.values.getAsString("afternoon_prise") + "元").setPositiveButton("确定", new AfternoonBookConfirmListener(this)).setNegativeButton("取消", null).create().show();
  }
}
