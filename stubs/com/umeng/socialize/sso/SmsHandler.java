// Stand-in for Umeng Social 4.x's SmsHandler (not served by any registry).
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
    public SmsHandler() {
        super(5661);
    }
}
