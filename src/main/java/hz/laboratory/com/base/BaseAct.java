/*
 * Maps the older BaseView contract onto the generic BaseActivity. hideLoading and showToast
 * forward to dismissLoading and toast, and getContext returns the screen itself. The MvpPresenter
 * made in onCreate is detached in onDestroy.
 */
package hz.laboratory.com.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import hz.laboratory.com.mvp.MvpPresenter;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.BaseActivity;

/**
 * Screen of the older layer: content, title and back come from the subclass, and the presenter
 * exists before initData runs. Loading and toasts are BaseActivity's.
 */
public abstract class BaseAct extends BaseActivity implements BaseView {
    protected MvpPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate calls onBindPresenter here, which returns null in this layer, so
        // getPresenter stays null and the screen uses the field set below.
        super.onCreate(savedInstanceState);
        setContentView(getMyLayoutId());
        setTitle(getMyTitle());
        // A theme without an action bar gives null here, so the up arrow is set only when a bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(getIsShowBack());
        }
        presenter = new MvpPresenter();
        // Runs last, after setContentView and the presenter, so subclasses can find views and use
        // the presenter in it.
        initData();
    }

    protected abstract int getMyLayoutId();

    protected abstract String getMyTitle();

    protected abstract boolean getIsShowBack();

    protected abstract void initData();

    @Override
    public IBasePresenter onBindPresenter() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; pressing it closes the screen the
        // way back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, which then dismisses any loading dialog still showing.
        presenter.detachView();
        super.onDestroy();
    }
}
