/*
 * Lists the current user's vids. The user id goes to VidListPresenter, which calls back getVidList
 * with the server's list. A non-empty list fills a RecyclerView and hides the no-data group.
 * Tapping a row logs the action and opens DetailActivity with the row's report code and vid. Each
 * resume appends "/10" to the app's alley value.
 */
package hz.laboratory.com.cmy.vid_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;
import hz.laboratory.com.cmy.bigdata.BigDataUtil;
import hz.laboratory.com.cmy.vid_detail.DetailActivity;
import hz.laboratory.com.cmy.vid_list.contract.VidListContract;
import hz.laboratory.com.cmy.vid_list.model.VidBean;
import hz.laboratory.com.cmy.vid_list.presenter.VidListPresenter;
import hz.laboratory.common.mvp.view.BaseActivity;

import java.util.List;

public class VidListAct extends BaseActivity<VidListContract.Presenter> implements VidListContract.View {

    Context context;
    /**
     * The no-data views stay visible unless a non-empty list arrives.
     */
    Group group;
    RecyclerView recyclerView;
    ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vid_list);
        String userId = MyApp.getIns().getCurrentUser().getUserId();
        // The request starts before the views below are looked up.
        getPresenter().getVidList(userId);
        context = this;

        group = findViewById(R.id.noData);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener((v)->{
            BigDataUtil.sendActionLog("10.2");
            finish();
        });
    }

    @Override
    public VidListContract.Presenter onBindPresenter() {
        return new VidListPresenter(this);
    }

    @Override
    public void getVidList(List<VidBean> vbList) {
        // An empty list leaves the no-data group visible and the RecyclerView without an adapter.
        if (vbList.size() != 0) {
            initRecyclerView(vbList);
            group.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new layout manager and adapter on each call, and keeps the list reference as
     * given.
     */
    private void initRecyclerView(List<VidBean> vbList) {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ReAdapter adapter = new ReAdapter(context, vbList);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Binds each VidBean to one row that shows its vid. A tap on the row opens DetailActivity for
     * that item.
     */
    private class ReAdapter extends RecyclerView.Adapter<ReAdapter.ViewHolder>{

        private List<VidBean> mData;
        private Context mContext;

        ReAdapter(Context context, List<VidBean> vbList) {
            mContext = context;
            mData = vbList;
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView textView;
            final ConstraintLayout constraintLayout;
            ViewHolder(View view) {
                super(view);
                textView = view.findViewById(R.id.text);
                constraintLayout = view.findViewById(R.id.constraintLayout);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_vid_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A vid "V1" shows as "VID : V1".
            holder.textView.setText("VID : " + mData.get(position).getVid());

            // The listener uses the position captured when the row was bound.
            holder.constraintLayout.setOnClickListener((v)->{
                BigDataUtil.sendActionLog("10.1");

                // Logs the row's raw url followed by a run of '=' characters.
                log(mData.get(position).getUrl() + "=========================================");

                String url = mData.get(position).getUrl();
                // Same last-'=' split as DetailPresenter: ".../page?code=abc" gives "abc", and
                // DetailActivity rebuilds its page URL from that code.
                String reportCode = url.substring(url.lastIndexOf("=") + 1);
                String vid = mData.get(position).getVid();
                Intent intent = new Intent();
                intent.putExtra("reportCode", reportCode);
                // The vid is passed as well, so DetailActivity keeps this value rather than the
                // one from its own upload reply.
                intent.putExtra("vid", vid);
                intent.setClass(mContext, DetailActivity.class);
                startActivity(intent);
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
        // Every resume appends "/10", so "x" becomes "x/10".
        MyApp.getIns().setAlley(MyApp.getIns().getAlley() + "/10");
    }
}
