// Stand-in for Umeng Social 4.x's MailShareContent (not served by any registry).
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
}
