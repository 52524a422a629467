package hz.laboratory.com.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import hz.laboratory.com.R;
import hz.laboratory.com.mvp.MvpPresenter;

/**
 * Screen of the older layer: content, title and back come from the subclass, and the presenter
 * exists before initData runs.
 */
public abstract class BaseAct extends AppCompatActivity implements BaseView {
    protected MvpPresenter presenter;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getMyLayoutId());
        setTitle(getMyTitle());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(getIsShowBack());
        }
        presenter = new MvpPresenter();
        initData();
    }

    protected abstract int getMyLayoutId();

    protected abstract String getMyTitle();

    protected abstract boolean getIsShowBack();

    protected abstract void initData();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(R.layout.loading_alert);
            loadingDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        presenter.detachView();
        super.onDestroy();
    }
}
