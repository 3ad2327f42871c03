/*
 * Handles the dialog's confirm button by opening the registration detail screen for the stored row
 * position with slot type 2, where the morning handler passes 1.
 */
package com.zennotec.qdwireless.registration;

import android.content.DialogInterface;

class AfternoonBookConfirmListener implements DialogInterface.OnClickListener {
  final AfternoonBookClickListener listener;
  
  AfternoonBookConfirmListener(AfternoonBookClickListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.listener.adapter.activity.openRegistrationDetail(this.listener.position, 2);
  }
}
