// Stand-in for Umeng Social 4.x's SmsShareContent (not served by any registry).
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
