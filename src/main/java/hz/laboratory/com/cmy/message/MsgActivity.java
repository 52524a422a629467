package hz.laboratory.com.cmy.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;
import hz.laboratory.com.cmy.bigdata.BigDataUtil;
import hz.laboratory.com.cmy.message.contract.MsgContract;
import hz.laboratory.com.cmy.message.model.MsgBean;
import hz.laboratory.com.cmy.message.presenter.MsgPresenter;
import hz.laboratory.com.cmy.youjiankang.DownYjkActivity;
import hz.laboratory.common.mvp.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the current user's notifications and lets them mark one or all as read.
 */
public class MsgActivity extends BaseActivity<MsgContract.Presenter> implements MsgContract.View {
    private List<MsgBean> mMsgBeanList;
    private Context context;
    Group group;
    private RecyclerView recyclerView;
    private ImageView img_back;
    private TextView tv_allRead;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        // The user id is read once at creation and reused for every request, including the reload
        // in onRestart.
        userId = MyApp.getIns().getCurrentUser().getUserId();
        context = this;
        mMsgBeanList = new ArrayList<>();
        group = findViewById(R.id.noData);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(v -> {
            BigDataUtil.sendActionLog("8.3");
            finish();
        });

        tv_allRead = findViewById(R.id.tv_allRead);
        tv_allRead.setOnClickListener(v -> {
            BigDataUtil.sendActionLog("8.2");
            getPresenter().alterInformAll(userId);
        });

        getPresenter().getMsgList(userId);


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reload when coming back to this screen, for example from DownYjkActivity after tapping
        // an item, so read states reflect the status change sent on click.
        getPresenter().getMsgList(userId);
    }

    @Override
    public MsgContract.Presenter onBindPresenter() {
        return new MsgPresenter(this);
    }

    @Override
    public void getMsgList(List<MsgBean> msgBeanList) {
        // A reply without an inform list counts as an empty list.
        if (msgBeanList == null) {
            msgBeanList = new ArrayList<>();
        }
        // The noData group shows only while the list is empty.
        if (msgBeanList.size() != 0) {
            group.setVisibility(View.GONE);
        } else {
            group.setVisibility(View.VISIBLE);
        }
        Log.d("getMsgList",new Gson().toJson(msgBeanList));
        // Every result builds a fresh adapter instead of updating the existing one. mMsgBeanList
        // is replaced only afterwards.
        initRecyclerView(msgBeanList);
        mMsgBeanList = msgBeanList;
    }

    private void initRecyclerView(List<MsgBean> list) {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        MyAdapter adapter = new MyAdapter(context, list);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private Context mContext;
        private List<MsgBean> mData;
        Gson gson = new Gson();

        public MyAdapter(Context context, List<MsgBean> list) {
            mContext = context;
            mData = list;
            log(gson.toJson(list));
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView time;
            final TextView num;
            final Button btn;
            final TextView tv_report;
            final TextView tv_title;
            final ConstraintLayout constraintLayout;

            public ViewHolder(View v) {
                super(v);
                time = v.findViewById(R.id.tv_time);
                num = v.findViewById(R.id.tv_num);
                btn = v.findViewById(R.id.bt_btn);
                tv_report = v.findViewById(R.id.tv_report);
                tv_title = v.findViewById(R.id.tv_title);
                constraintLayout = v.findViewById(R.id.constraintLayout);
            }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, parent, false);
            return new ViewHolder(v);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int i) {
            // informType "0" hides the report label. The click handler also skips opening
            // DownYjkActivity for that type.
            if ("0".equals(mData.get(i).getInformType())) {
                holder.tv_report.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_report.setVisibility(View.VISIBLE);
            }
            holder.tv_title.setText(mData.get(i).getContent());
            holder.time.setText(mData.get(i).getCreateTime());
            holder.num.setText(mData.get(i).getVid());

            // isRead "0" means unread. Such items get the unread background, label and red text
            // rgb(0xe6, 0x43, 0x40); read ones get the layout's plain grey "已读".
            if (mData.get(i).getIsRead().equals("0")) {
                holder.btn.setBackgroundResource(R.drawable.ic_bg_btn_n);
                holder.btn.setText("未读");
                holder.btn.setTextColor(Color.rgb(0xe6, 0x43, 0x40));
            } else {
                holder.btn.setBackgroundResource(0);
                holder.btn.setText("已读");
                holder.btn.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            }

            // Position i is captured at bind time. The tap first reports this item's id as read,
            // then opens DownYjkActivity for non-"0" types.
            holder.constraintLayout.setOnClickListener(v -> {
                BigDataUtil.sendActionLog("8.1");
                getPresenter().alterInformStatus(userId, mData.get(i).getId());
                if (!"0".equals(mData.get(i).getInformType())) {
                    Intent intent = new Intent(context, DownYjkActivity.class);
                    startActivity(intent);
                }
            });

        }


        @Override
        public int getItemCount() {
            return mData.size();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Appends on every resume, so an alley of "x" becomes "x/8/8" after two resumes.
        MyApp.getIns().setAlley(MyApp.getIns().getAlley()+"/8");
    }
}
