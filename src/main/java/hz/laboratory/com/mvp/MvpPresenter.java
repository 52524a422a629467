/*
 * Drives the login and unread-count flows. Each public call first checks that a view is attached,
 * then calls the matching MvpModel method with a MyObserver bound to this presenter. onNext treats
 * code 200 as success. Untyped response data is converted with a Gson round-trip; a logged-in user
 * is saved with insertOrReplace and set as the current user in MyApp. Outcomes reach the view
 * through notifyView(type, object) codes, toasts or an activity start. MyObserver hides the
 * loading indicator on completion and shows error toasts. access_token chains into
 * loginByAccredit.
 */
package hz.laboratory.com.mvp;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;
import hz.laboratory.com.base.BasePresenter;
import hz.laboratory.com.bean.AccessTokenBn;
import hz.laboratory.com.bean.Read;
import hz.laboratory.com.bean.RetDataBn;
import hz.laboratory.com.bean.UserBn;
import hz.laboratory.com.cmy.bigdata.BigDataUtil;
import hz.laboratory.com.cmy.login.phone.PhoneLoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MvpPresenter extends BasePresenter<MvpView> {


    public void loginByCode(String phone, String code, String openId) {
        // Shows loading, then reports type 1 when the login succeeds and type 2 otherwise.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading();
        MvpModel.getInstance().loginByCode(phone, code, openId, new MyObserver<RetDataBn>(this) {
            @Override
            public void onNext(RetDataBn retDataBn) {
                // The base onNext does nothing. The call only keeps the chain in place for
                // subclasses.
                super.onNext(retDataBn);
                if (retDataBn.getCode() == 200) {

                    Gson gson = new Gson();
                    // getData() is untyped, so it is serialized back to JSON and parsed into
                    // UserBn.
                    UserBn userBn = gson.fromJson(gson.toJson(retDataBn.getData()), UserBn.class);

                    // insertOrReplace is keyed on userId, so logging in again as the same user
                    // overwrites the stored row.
                    MyApp.getIns().getDaoSession().getUserBnDao().insertOrReplace(userBn);
                    MyApp.getIns().setUser(userBn);

                    notifyView(1, null);

                } else {
                    notifyView(2, null);
                }
            }
        });
    }

    /**
     * Fetches the phone number for a login token and reports it as type 1.
     */
    public void getPhone(String loginToken) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading();
        MvpModel.getInstance().getPhone(loginToken, new MyObserver<RetDataBn>(this) {
            // Overridden empty so completion does not hide the loading indicator. It is hidden
            // here only when no phone is found, and otherwise left to the view after type 1.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(RetDataBn retDataBn) {
                super.onNext(retDataBn);
                // Stays empty on a non-200 code or when the data has no "phone" entry (the
                // JSONException is caught), which leads to hideLoading.
                String phone = "";
                if (retDataBn.getCode() == 200) {
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(gson.toJson(retDataBn.getData()));
                        phone = jsonObject.getString("phone");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(phone)) {
                    notifyView(1, phone);
                } else {
                    hideLoading();
                }
            }
        });
    }

    /**
     * Shows no loading indicator. Success saves the user, logs an action code and reports type 2;
     * failure shows the one-click-login-failed toast.
     */
    public void verifyPhone(String token, String phone, String deviceId) {
        if (!isViewAttached()) {
            return;
        }
        MvpModel.getInstance().verifyPhone(token, phone, deviceId, new MyObserver<RetDataBn>(this) {

            @Override
            public void onNext(RetDataBn retDataBn) {
                super.onNext(retDataBn);
                if (retDataBn.getCode() == 200) {

                    Gson gson = new Gson();
                    UserBn userBn = gson.fromJson(gson.toJson(retDataBn.getData()), UserBn.class);

                    Log.d("MvpModel", "" + userBn.getUserId());

                    MyApp.getIns().getDaoSession().getUserBnDao().insertOrReplace(userBn);
                    MyApp.getIns().setUser(userBn);

                    BigDataUtil.sendActionLog("2.1");

                    notifyView(2, null);
                } else {
                    showToast(getView().getContext().getString(R.string.one_click_login_failed));
                }
            }
        });
    }

    /**
     * When the returned user has a phone, it is saved as the logged-in user and type 2 is
     * reported. Otherwise PhoneLoginActivity opens with the openId so that a phone login can
     * follow. The same action code is logged on both branches.
     */
    public void loginByAccredit(String openId) {
        if (!isViewAttached()) {
            return;
        }
        MvpModel.getInstance().loginByAccredit(openId, new MyObserver<RetDataBn>(this) {

            @Override
            public void onNext(RetDataBn retDataBn) {
                super.onNext(retDataBn);
                if (retDataBn.getCode() == 200) {

                    Gson gson = new Gson();
                    UserBn userBn = gson.fromJson(gson.toJson(retDataBn.getData()), UserBn.class);

                    if (!TextUtils.isEmpty(userBn.getPhone())) {

                        MyApp.getIns().getDaoSession().getUserBnDao().insertOrReplace(userBn);
                        MyApp.getIns().setUser(userBn);
                        notifyView(2, null);

                        BigDataUtil.sendActionLog("2.3");

                    } else {
                        //去登录

                        BigDataUtil.sendActionLog("2.3");

                        Intent intent = new Intent(getView().getContext(), PhoneLoginActivity.class);
                        intent.putExtra("openId", openId);
                        getView().getContext().startActivity(intent);
                    }
                } else {
                    // A non-200 code only shows the login-failed toast.
                    showToast(getView().getContext().getString(R.string.login_failed));
                }
            }
        });
    }

    /**
     * Does no attachment check itself. On success, the openid from the token response feeds
     * loginByAccredit, which checks attachment before doing anything.
     */
    public void access_token(String appId, String secret, String code) {
        MvpModel.getInstance().access_token(appId, secret, code, new MyObserver<AccessTokenBn>(this) {
            @Override
            public void onNext(AccessTokenBn accessTokenBn) {
                super.onNext(accessTokenBn);
                loginByAccredit(accessTokenBn.getOpenid());
            }
        });
    }

    /**
     * These helpers re-check attachment because callbacks can arrive after the view has detached.
     */
    private void notifyView(int type, Object object) {
        if (!isViewAttached()) {
            return;
        }
        getView().notifyView(type, object);
    }

    private void showToast(String msg) {
        if (!isViewAttached()) {
            return;
        }
        getView().showToast(msg);
    }

    private void hideLoading() {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
    }

    /**
     * Copies the response stream into the file at destFileDir in 4096-byte chunks, creating the
     * file if it does not exist. An empty path returns null. On an exception, whatever File
     * reference exists at that point is returned, which is null if the failure came before it was
     * created.
     */
    private File saveFile(String destFileDir, ResponseBody body) {
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        FileOutputStream fos = null;
        File file = null;
        try {
            if (TextUtils.isEmpty(destFileDir)) {
                return null;
            }

            file = new File(destFileDir);
            if (!file.exists()) {
                file.createNewFile();
            }
            is = body.byteStream();
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            return file;

        } catch (Exception e) {
            e.printStackTrace();
            return file;
        } finally {
            // The two streams are closed in separate try blocks, so a failure closing one still
            // lets the other close.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the unread count from the Read data as type 1. A non-200 code shows a toast instead.
     */
    public void getNoReadNum(String userId) {
        if (!isViewAttached()) {
            return;
        }
        MvpModel.getInstance().getNoReadNum(userId, new MyObserver<RetDataBn>(this) {

            @Override
            public void onNext(RetDataBn retDataBn) {
                super.onNext(retDataBn);
                if (retDataBn.getCode() == 200) {
                    Gson gson = new Gson();
                    Read read = gson.fromJson(gson.toJson(retDataBn.getData()), Read.class);
                    notifyView(1, read.getNoRead());
                } else {
                    showToast(getView().getContext().getString(R.string.one_click_login_failed));
                }
            }
        });
    }
}
