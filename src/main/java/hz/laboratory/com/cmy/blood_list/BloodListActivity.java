/*
 * Shows the list of item names for the visit whose "vid" arrives in the launching intent. onCreate
 * reads that value, wires the back button and asks the presenter to fetch the names. The presenter
 * calls back getBloodListSuccess with plain strings; a non-empty list is put into a RecyclerView
 * and the no-data group is hidden. Tapping a row opens BloodResultActivity with that row's name
 * and the same vid. Each onResume appends "/13" to a path string kept on MyApp.
 */
package hz.laboratory.com.cmy.blood_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;
import hz.laboratory.com.cmy.bigdata.BigDataUtil;
import hz.laboratory.com.cmy.blood_list.contract.BloodListContract;
import hz.laboratory.com.cmy.blood_list.presenter.BloodListPresenter;
import hz.laboratory.com.cmy.blood_result.BloodResultActivity;
import hz.laboratory.common.mvp.view.BaseActivity;

import java.util.List;

public class BloodListActivity extends BaseActivity<BloodListContract.Presenter> implements BloodListContract.View {

    /**
     * Starts as "" but is overwritten in onCreate by the intent extra, which is null when the
     * extra is absent; the adapter's click handler reads this field later.
     */
    private String vid = "";
    private Group group;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_list);

        vid = getIntent().getStringExtra("vid");


        // The no-data group stays visible unless a non-empty list arrives.
        group = findViewById(R.id.noData);
        findViewById(R.id.img_back).setOnClickListener(view -> {
            BigDataUtil.sendActionLog("13.2");
            finish();
        });
        // Runs after the views are looked up, because the success callback uses group and the
        // RecyclerView.
        getPresenter().getBloodList(vid);
    }

    @Override
    public BloodListContract.Presenter onBindPresenter() {
        return new BloodListPresenter(this);
    }

    @Override
    public void getBloodListSuccess(List<String> list) {
        // An empty list sets no adapter and leaves the no-data group showing.
        if (list.size() != 0) {
            initRecyclerView(list);
            group.setVisibility(View.GONE);
        }
    }

    /**
     * Each call creates a new layout manager and adapter, replacing whatever adapter was set
     * before.
     */
    private void initRecyclerView(List<String> list) {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ReAdapter reAdapter = new ReAdapter(mContext, list);
        recyclerView.setAdapter(reAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Appends on every resume, so coming back to this screen grows the path each time, for
        // example "a" becomes "a/13" and then "a/13/13".
        MyApp.getIns().setAlley(MyApp.getIns().getAlley() + "/13");
    }

    /**
     * A non-static inner class, so the click handler can read the activity's vid and call the
     * activity's startActivity.
     */
    private class ReAdapter extends RecyclerView.Adapter<ReAdapter.ViewHolder> {
        private Context mContext;
        private List<String> mData;


        ReAdapter(Context context, List<String> data) {
            mContext = context;
            mData = data;
        }


        @NonNull
        @Override
        public ReAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vid_list, parent, false);
            return new ReAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ReAdapter.ViewHolder holder, int position) {
            String name = mData.get(position);
            holder.textView.setText(name);
            // The listener is set again on every bind so that a recycled row opens the name it now
            // shows, not the one it was first bound to.
            holder.constraintLayout.setOnClickListener(view -> {
                BigDataUtil.sendActionLog("13.1");

                // The extra keys "itemName" and "vid" are the ones BloodResultActivity reads in
                // its onCreate.
                Intent intent = new Intent();
                intent.putExtra("itemName", name);
                intent.putExtra("vid", vid);
                intent.setClass(mContext, BloodResultActivity.class);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView textView;
            final ConstraintLayout constraintLayout;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.text);
                constraintLayout = itemView.findViewById(R.id.constraintLayout);
            }
        }
    }

}
