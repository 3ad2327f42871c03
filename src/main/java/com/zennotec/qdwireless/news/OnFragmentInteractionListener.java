/*
 * Callback through which a fragment passes one untyped object to its host.
 */
package com.zennotec.qdwireless.news;

public interface OnFragmentInteractionListener {
    public void onFragmentInteraction(Object p);
}
