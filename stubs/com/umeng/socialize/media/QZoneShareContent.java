// Stand-in for the older Umeng social SDK's QZoneShareContent (not served by any registry).
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
