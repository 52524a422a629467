/*
 * Older screen contract that BaseAct maps onto BaseActivity's loading and toasts.
 */
package hz.laboratory.com.base;

import android.content.Context;

public interface BaseView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);

    Context getContext();
}
