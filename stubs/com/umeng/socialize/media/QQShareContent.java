// Stand-in for Umeng Social 4.x's QQShareContent (not served by any registry).
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
