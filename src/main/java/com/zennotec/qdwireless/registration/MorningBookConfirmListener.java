/*
 * Handles the dialog's confirm button by opening the registration detail screen for the stored row
 * position with slot type 1, where the afternoon handler passes 2.
 */
package com.zennotec.qdwireless.registration;

import android.content.DialogInterface;

class MorningBookConfirmListener implements DialogInterface.OnClickListener {
  final MorningBookClickListener listener;
  
  MorningBookConfirmListener(MorningBookClickListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.listener.adapter.activity.openRegistrationDetail(this.listener.position, 1);
  }
}
