/*
 * Holds a single plural resource ID, whose type byte 0x0f sets it apart from the mipmap IDs.
 */
package com.zennotec.qdwireless;

public final class R$plurals {

  private R$plurals() {
  }

  public static final int mtrl_badge_content_description = 0x7f0f0000;
}
