/*
 * View contract that adds a typed result callback for the presenter.
 */
package hz.laboratory.com.mvp;

import hz.laboratory.com.base.BaseView;

public interface MvpView extends BaseView {

    void notifyView(int type, Object object);
}
