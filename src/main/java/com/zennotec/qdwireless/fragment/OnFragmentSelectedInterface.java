/*
 * Callback a tab's fragment gets when its tab becomes the selected one.
 */
package com.zennotec.qdwireless.fragment;

public interface OnFragmentSelectedInterface {
    void onSelected();
}
