package hz.laboratory.com.base;

/**
 * The view is attached by the screen and detached when it is destroyed, so late results can be
 * dropped.
 */
public class BasePresenter<V extends BaseView> {
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public V getView() {
        return mView;
    }
}
