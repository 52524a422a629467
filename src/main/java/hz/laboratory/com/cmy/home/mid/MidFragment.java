/*
 * Middle home tab. onCreateView wires each entry to start its screen and asks the presenter once
 * for the latest version; each onResume asks for the unread count. The presenter answers through
 * showMsg, which shows the badge only for a positive count, and showUpdateDialog, which offers the
 * download only when the server's versionCode is higher than the installed one.
 */
package hz.laboratory.com.cmy.home.mid;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;
import hz.laboratory.com.cmy.about.AboutActivity;
import hz.laboratory.com.cmy.consult.ConsultActivity;
import hz.laboratory.com.cmy.main.contract.MainContract;
import hz.laboratory.com.cmy.main.model.UpdateBean;
import hz.laboratory.com.cmy.main.presenter.MainPresenter;
import hz.laboratory.com.cmy.message.MsgActivity;
import hz.laboratory.com.cmy.search.SearchActivity;
import hz.laboratory.com.cmy.vid_list.VidListAct;
import hz.laboratory.common.mvp.view.BaseFragment;

/**
 * The middle home tab: entries to reports, messages (with the unread count), search,
 * consultation and about; offers an update when the server has a newer version.
 */
public class MidFragment extends BaseFragment<MainContract.Presenter> implements MainContract.View {
    private TextView tvMsgNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home_mid, container, false);
        tvMsgNum = view.findViewById(R.id.tv_msg_num);
        open(view, R.id.cl_report, VidListAct.class);
        open(view, R.id.cl_msg, MsgActivity.class);
        open(view, R.id.cl_search, SearchActivity.class);
        open(view, R.id.cl_consult, ConsultActivity.class);
        open(view, R.id.cl_about, AboutActivity.class);
        // Asked once per view creation, so the update dialog comes when the tab is built, not each
        // time it returns.
        getPresenter().getUpdateMsg(MyApp.getIns().getCurrentUser().getUserId());
        return view;
    }

    private void open(View view, int id, Class<?> screen) {
        // getContext is read when the entry is clicked, not when the listener is set.
        view.findViewById(id).setOnClickListener(v -> startActivity(new Intent(getContext(), screen)));
    }

    @Override
    public MainContract.Presenter onBindPresenter() {
        // Called from BaseFragment.onCreate, which runs before onCreateView, so getPresenter is
        // ready there.
        return new MainPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed each time the tab comes back, e.g. after reading messages.
        getPresenter().getNoReadNum(MyApp.getIns().getCurrentUser().getUserId());
    }

    @Override
    public void showMsg(int noRead) {
        tvMsgNum.setText(String.valueOf(noRead));
        // A count of 0 hides the badge; e.g. 3 shows "3".
        tvMsgNum.setVisibility(noRead > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUpdateDialog(UpdateBean updateBean) {
        // Returns without a dialog when there is no data, when the server's versionCode is equal
        // or lower (e.g. 12 against installed 12), or when the fragment is detached.
        if (updateBean == null || updateBean.getVersionCode() <= AppUtils.getAppVersionCode() || getContext() == null) {
            return;
        }
        // Update starts the APK download through the presenter; cancel only closes the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle("发现新版本 V" + updateBean.getVersionName())
                .setMessage(updateBean.getContent())
                .setPositiveButton("更新", (dialog, which) -> getPresenter().getUpdateApk(updateBean.getUrl()))
                .setNegativeButton("取消", (dialog, which) -> {
                })
                .show();
    }
}
