package hz.laboratory.common.mvp.view;

/**
 * What every screen offers its presenter: a loading state, a log line and a toast.
 */
public interface IBaseView {
    void showLoading();

    /**
     * May be called twice for one request (ApiObserver's onNext and onComplete).
     */
    void dismissLoading();

    void log(String msg);

    void toast(String msg);
}
