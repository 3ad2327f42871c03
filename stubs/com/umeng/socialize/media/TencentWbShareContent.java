// Stand-in for Umeng Social 4.x's TencentWbShareContent (not served by any registry).
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
