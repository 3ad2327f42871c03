// Stand-in for the older Umeng social SDK's MailShareContent (not served by any registry).
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
}
