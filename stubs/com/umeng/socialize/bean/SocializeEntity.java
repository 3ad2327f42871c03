// Stand-in for the older Umeng social SDK's SocializeEntity (not served by any registry).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
