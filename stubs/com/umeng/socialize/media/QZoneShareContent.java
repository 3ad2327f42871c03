// Stand-in for Umeng Social 4.x's QZoneShareContent (not served by any registry).
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
