/*
 * Callback through which a fragment passes a tagged event and its payload to the host.
 */
package com.zennotec.qdwireless.fragment;

public interface FragmentInteractionListener {
    void onFragmentInteraction(String fragmentTag, Object data);
}
