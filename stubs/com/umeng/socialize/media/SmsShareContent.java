// Stand-in for the older Umeng social SDK's SmsShareContent (not served by any registry).
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
