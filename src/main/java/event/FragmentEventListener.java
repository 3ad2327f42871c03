package event;

/**
 * Implemented by a fragment's host (or a fragment) that takes events by name.
 */
public interface FragmentEventListener {

    void onEvent(String event, Object extra);
}
