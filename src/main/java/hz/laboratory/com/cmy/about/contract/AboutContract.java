/*
 * Groups the empty model, view and presenter interfaces of the about screen. View and presenter
 * extend the shared MVP base interfaces.
 */
package hz.laboratory.com.cmy.about.contract;

import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.IBaseView;

public interface AboutContract {

    interface Model {

    }

    interface View extends IBaseView {

    }

    interface Presenter extends IBasePresenter {

    }
}
