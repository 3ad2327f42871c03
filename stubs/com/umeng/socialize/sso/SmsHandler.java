// Stand-in for the older Umeng social SDK's SmsHandler (not served by any registry).
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
