// Stand-in for Umeng Social 4.x's EmailHandler (not served by any registry).
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
    public EmailHandler() {
        super(5662);
    }
}
