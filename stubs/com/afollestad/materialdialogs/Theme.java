// Stand-in for afollestad's material-dialogs Theme (0.7.x, not served): the dialog themes the
// Builder takes.
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT, DARK
}
