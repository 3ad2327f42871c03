/*
 * Holds the generated integer resource identifier for the application-name string.
 */
package com.pingan.ai.face;

public final class R$string {
    public static final int app_name = 2131820586;

    private R$string() {
    }
}
