// Stand-in for the older Umeng social SDK's EmailHandler (not served by any registry).
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
}
