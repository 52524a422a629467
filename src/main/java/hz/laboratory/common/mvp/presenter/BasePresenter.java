package hz.laboratory.common.mvp.presenter;

import hz.laboratory.common.mvp.view.IBaseView;

/**
 * Holds the view it was made for; callbacks go straight to it.
 */
public class BasePresenter<V extends IBaseView> implements IBasePresenter {
    private V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }
}
