// Stand-in for Baidu Frontia (not served by any registry): its Application base class.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
