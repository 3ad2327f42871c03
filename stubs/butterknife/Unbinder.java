// Stand-in for ButterKnife 8's Unbinder, the interface the generated *_ViewBinding classes
// implement.
package butterknife;

public interface Unbinder {
    void unbind();

    /** Returned by ButterKnife.bind for a target that has no generated binding. */
    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
