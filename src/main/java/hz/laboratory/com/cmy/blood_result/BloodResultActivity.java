/*
 * Shows the check results for one item of one visit. onCreate reads "vid" and "itemName" from the
 * intent, shows the name as the title, wires the back button and a button that opens
 * DownYjkActivity, then asks the presenter for results. A non-empty result list fills a
 * RecyclerView whose adapter adds a footer row after the data, and the no-data group is hidden.
 * Each result row is coloured by its normal flag, and an abnormal value that contains an arrow
 * gets an up or down icon. Each onResume appends "/14" to the path string kept on MyApp.
 */
package hz.laboratory.com.cmy.blood_result;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;
import hz.laboratory.com.cmy.bigdata.BigDataUtil;
import hz.laboratory.com.cmy.blood_result.bean.Result;
import hz.laboratory.com.cmy.blood_result.contract.BloodResultContract;
import hz.laboratory.com.cmy.blood_result.presenter.BloodResultPresenter;
import hz.laboratory.com.cmy.youjiankang.DownYjkActivity;
import hz.laboratory.common.mvp.view.BaseActivity;

import java.util.List;

public class BloodResultActivity extends BaseActivity<BloodResultContract.Presenter> implements BloodResultContract.View {


    /**
     * Both start as "" but are overwritten by intent extras, which are null when absent; both go
     * to the presenter.
     */
    private String itemName = "";
    private String vid = "";

    private TextView tvTitle;
    private Button button;
    private Group group;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_result);

        /*列表传值*/
        vid = getIntent().getStringExtra("vid");
        itemName = getIntent().getStringExtra("itemName");

        tvTitle = findViewById(R.id.tv_title);
        // The title is the item name that was tapped in the list screen.
        tvTitle.setText(itemName);
        group = findViewById(R.id.noData);

        findViewById(R.id.img_back).setOnClickListener(view -> {
            BigDataUtil.sendActionLog("14.2");
            finish();
        });

        button = findViewById(R.id.btn);
        button.setOnClickListener(view -> {
            BigDataUtil.sendActionLog("14.1");
            startActivity(new Intent(this, DownYjkActivity.class));
        });
        getPresenter().getBloodResult(vid, itemName);
    }


    @Override
    public BloodResultContract.Presenter onBindPresenter() {
        return new BloodResultPresenter(this);
    }

    @Override
    public void getBloodResultSuccess(List<Result.CheckListBean> list) {
        // An empty list sets no adapter and leaves the no-data group showing.
        if (list.size() != 0) {
            initRecyclerView(list);
            group.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView(List<Result.CheckListBean> list) {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ReAdapter adapter = new ReAdapter(mContext, list);
        // The footer is inflated without a parent and stored in the adapter, which then counts one
        // extra row: 3 results give 4 rows, and position 3 is the footer.
        adapter.addFootView(View.inflate(this, R.layout.item_blood_foot, null));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Appends on every resume, so repeated returns to this screen keep lengthening the path.
        MyApp.getIns().setAlley(MyApp.getIns().getAlley() + "/14");
    }


    private class ReAdapter extends RecyclerView.Adapter<ReAdapter.ViewHolder> {
        /**
         * View types: NORMAL for data rows, FOOT for the single row after the data.
         */
        private static final int NORMAL = 0;
        private static final int FOOT = 1;

        private Context mContext;
        private List<Result.CheckListBean> mData;
        private View footView;

        private ReAdapter(Context context, List<Result.CheckListBean> data) {
            mContext = context;
            mData = data;
        }

        private void addFootView(View footView) {
            this.footView = footView;
        }

        private int getFootViewCount() {
            return footView == null ? 0 : 1;
        }


        @NonNull
        @Override
        public ReAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // The footer type reuses the stored footer view instead of inflating a layout.
            if (viewType == FOOT) {
                return new ViewHolder(footView);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blood_result, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ReAdapter.ViewHolder holder, int position) {

            // The footer holder leaves its fields null and has no data behind it, so binding stops
            // here.
            if (getItemViewType(position) == FOOT) {
                return;
            }
            Result.CheckListBean bean = mData.get(position);

            // A null name leaves whatever text the recycled view already shows.
            if (bean.getName() != null) {
                holder.tvName.setText(bean.getName());
            }

            // The short name is shown only when it is non-empty.
            if (bean.getShort() != null && !"".equals(bean.getShort())) {
                holder.tvEnglishName.setVisibility(View.VISIBLE);
                holder.tvEnglishName.setText(bean.getShort());
            } else {
                holder.tvEnglishName.setVisibility(View.GONE);
            }

            if (bean.getScope() != null) {
                holder.tvScope.setText(bean.getScope());
            }

            // Reset on each bind because a recycled view may have been hidden by the empty check
            // below.
            holder.tvScope.setVisibility(View.VISIBLE);
            /*判断unit，没有则只显示Scope*/
            if (bean.getUnit() != null && bean.getScope() != null) {
                // With both values present, a non-empty unit is added in brackets: scope "3.5-5.5"
                // and unit "g/L" show "3.5-5.5(g/L)"; an empty unit keeps just the scope.
                if (!bean.getUnit().isEmpty()) {
                    holder.tvScope.setText(bean.getScope() + "(" + bean.getUnit() + ")");
                }
                // The scope view is hidden only when unit and scope are both empty strings.
                if ("".equals(bean.getUnit()) && "".equals(bean.getScope())) {
                    holder.tvScope.setVisibility(View.GONE);
                }
            }

            // A null target value leaves the text, background, card colour and icon as the
            // recycled view had them.
            if (bean.getTargetValue() != null) {
                String value = bean.getTargetValue();

                // An abnormal value gets the red background drawable and the card colour
                // "#FF5531".
                if (!bean.isIsNormal()) {
                    holder.tvTargetValue.setBackgroundResource(R.drawable.blood_result_bg_red);
                    holder.imgStart.setCardBackgroundColor(Color.parseColor("#FF5531"));

                    // The arrow may be anywhere in the value, but only the last character is cut
                    // off, so "6.8↑" shows "6.8" next to the up icon.
                    if (bean.getTargetValue().contains("↑")) {
                        holder.normal.setVisibility(View.VISIBLE);
                        holder.normal.setBackgroundResource(R.drawable.blood_result_up);
                        holder.tvTargetValue.setText(value.substring(0, value.length() - 1));
                    } else if (bean.getTargetValue().contains("↓")) {
                        holder.normal.setVisibility(View.VISIBLE);
                        holder.normal.setBackgroundResource(R.drawable.blood_result_down);
                        holder.tvTargetValue.setText(value.substring(0, value.length() - 1));
                    } else {
                        holder.normal.setVisibility(View.GONE);
                        holder.tvTargetValue.setText(value);
                    }
                } else {
                    // A normal value has no background, the layout's green card colour and no icon.
                    holder.tvTargetValue.setBackgroundResource(0);
                    holder.imgStart.setCardBackgroundColor(Color.parseColor("#4CAF50"));
                    holder.normal.setVisibility(View.GONE);
                    holder.tvTargetValue.setText(value);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The data size plus one when a footer is set, otherwise just the data size.
            return mData.size() + getFootViewCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions at or past the data size are the footer; without a footer the count never
            // reaches them.
            if (position >= mData.size()) {
                return FOOT;
            }
            return NORMAL;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvEnglishName;
            TextView tvScope;
            TextView tvTargetValue;

            ConstraintLayout constraintLayout;
            ImageView normal;
            CardView imgStart;

            ViewHolder(View itemView) {
                super(itemView);
                // Compares by identity with the stored footer, so the footer holder keeps all view
                // fields null.
                if (itemView == footView) {
                    return;
                }

                tvName = itemView.findViewById(R.id.tv_name);
                tvEnglishName = itemView.findViewById(R.id.tv_English_name);
                tvScope = itemView.findViewById(R.id.tv_scope);
                tvTargetValue = itemView.findViewById(R.id.tv_targetValue);
                constraintLayout = itemView.findViewById(R.id.constraintLayout);
                normal = itemView.findViewById(R.id.iv_is_normal);
                imgStart = itemView.findViewById(R.id.img_start);
            }
        }
    }
}
