// Stand-in for Umeng Social 4.x's SinaShareContent (not served by any registry).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
