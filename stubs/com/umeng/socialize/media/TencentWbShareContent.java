// Stand-in for the older Umeng social SDK's TencentWbShareContent (not served by any registry).
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
