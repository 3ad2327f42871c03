package interfaces;

/**
 * A pager page that loads its data only when it is first shown.
 */
public interface Refreshable {

    void lazyLoad();
}
