/*
 * Base screen. onCreate stores the context and the presenter from onBindPresenter. showLoading
 * builds one dialog from loading_alert and reuses it, and dismissLoading hides it only while it is
 * showing, so repeated calls do no harm; onDestroy hides it as well.
 */
package hz.laboratory.common.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import hz.laboratory.com.R;
import hz.laboratory.com.util.MyLog;
import hz.laboratory.common.mvp.presenter.IBasePresenter;

/**
 * Binds the screen's presenter in onCreate, so it is ready right after super.onCreate.
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView {
    protected Context mContext;
    private P mPresenter;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPresenter = onBindPresenter();
    }

    public abstract P onBindPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(R.layout.loading_alert);
            // Back cannot close the dialog; only dismissLoading does.
            loadingDialog.setCancelable(false);
        }
        // A finishing screen's window may already be going, so the dialog is not shown then.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void log(String msg) {
        MyLog.d(msg);
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
