// Stand-in for Umeng share's SHARE_MEDIA (not served by any registry): the share platforms the
// project names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    TENCENT,
    SINA,
    SMS,
    EMAIL
}
