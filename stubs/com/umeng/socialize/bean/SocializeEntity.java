// Stand-in for Umeng Social 4.x's SocializeEntity (not served by any registry): the share
// session handed to a post listener.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
