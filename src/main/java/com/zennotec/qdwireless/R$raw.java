/*
 * Maps raw resource names to int IDs under the package byte 0x7f and the type byte 0x10, which
 * keeps them apart from the mipmap (0x0e) and plural (0x0f) IDs. The class holds only constants
 * and cannot be instantiated.
 */
package com.zennotec.qdwireless;

public final class R$raw {

  private R$raw() {
  }

  public static final int attack = 0x7f100000;

  public static final int beep = 0x7f100001;

  public static final int blink_eye = 0x7f100002;

  public static final int detection_blurness = 0x7f100003;

  public static final int detection_bright = 0x7f100004;

  public static final int detection_dark = 0x7f100005;

  public static final int detection_far = 0x7f100006;

  public static final int detection_forward = 0x7f100007;

  public static final int detection_multi_face = 0x7f100008;

  public static final int detection_near = 0x7f100009;

  public static final int detection_unlive = 0x7f10000a;

  public static final int gravity_illegal = 0x7f10000b;

  public static final int keep_pose = 0x7f10000c;

  public static final int left_head = 0x7f10000d;

  public static final int local_live_failed = 0x7f10000e;

  public static final int lower_head = 0x7f10000f;

  public static final int nod_head = 0x7f100010;

  public static final int open_mouth = 0x7f100011;

  public static final int right_head = 0x7f100012;

  public static final int shake_head = 0x7f100013;

  public static final int time_out = 0x7f100014;

  /**
   * upper_head holds entry 0x15 = 21, the last of 22 consecutive entries that start at attack's
   * 0x0000.
   */
  public static final int upper_head = 0x7f100015;
}
