/*
 * Fragment base. The presenter comes from onBindPresenter in onCreate, before onCreateView.
 * Loading is passed on to the host activity when it is an IBaseView, and toasts need an attached
 * context.
 */
package hz.laboratory.common.mvp.view;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import hz.laboratory.com.util.MyLog;
import hz.laboratory.common.mvp.presenter.IBasePresenter;

/**
 * Fragment counterpart of BaseActivity; loading is shown by the hosting screen.
 */
public abstract class BaseFragment<P extends IBasePresenter> extends Fragment implements IBaseView {
    private P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = onBindPresenter();
    }

    public abstract P onBindPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void showLoading() {
        // instanceof is false for a null activity, so a detached fragment does nothing here.
        if (getActivity() instanceof IBaseView) {
            ((IBaseView) getActivity()).showLoading();
        }
    }

    @Override
    public void dismissLoading() {
        if (getActivity() instanceof IBaseView) {
            ((IBaseView) getActivity()).dismissLoading();
        }
    }

    @Override
    public void log(String msg) {
        MyLog.d(msg);
    }

    @Override
    public void toast(String msg) {
        // getContext is null once the fragment is detached, e.g. when a request finishes after the
        // tab is gone.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
