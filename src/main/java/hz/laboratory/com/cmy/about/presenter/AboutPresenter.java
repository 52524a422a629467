/*
 * Presenter of the about screen; it adds nothing and only keeps the view passed to its
 * constructor.
 */
package hz.laboratory.com.cmy.about.presenter;

import hz.laboratory.com.cmy.about.contract.AboutContract;
import hz.laboratory.common.mvp.presenter.BasePresenter;

public class AboutPresenter extends BasePresenter<AboutContract.View> implements AboutContract.Presenter {
    public AboutPresenter(AboutContract.View view) {
        super(view);
    }
}
