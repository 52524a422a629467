/*
 * Shows the detail page for one search result. The result arrives as a JSON string in the
 * "searchResult" intent extra and is parsed with Gson into SearchResult. Each of nine sections is
 * then filled or, when its field is empty, hidden as a whole Group. Without the extra, the scroll
 * content is hidden and the no-data group stays visible. The page binds no presenter, and the back
 * image simply finishes it.
 */
package hz.laboratory.com.cmy.search_result;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hz.laboratory.com.MyApp;
import hz.laboratory.com.R;
import hz.laboratory.com.cmy.search.bean.SearchResult;
import hz.laboratory.common.mvp.presenter.IBasePresenter;
import hz.laboratory.common.mvp.view.BaseActivity;

public class SearchResultActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content_introduction)
    TextView tvContentIntroduction;
    /**
     * Each Group shows or hides a section's label and content together; setContent hides one per
     * empty field.
     */
    @BindView(R.id.group_introduction)
    Group groupIntroduction;
    @BindView(R.id.tv_content_range)
    TextView tvContentRange;
    @BindView(R.id.group_range)
    Group groupRange;
    @BindView(R.id.tv_content_clinical)
    TextView tvContentClinical;
    @BindView(R.id.group_clinical)
    Group groupClinical;
    @BindView(R.id.tv_content_notice)
    TextView tvContentNotice;
    @BindView(R.id.group_notice)
    Group groupNotice;
    @BindView(R.id.tv_content_detection)
    TextView tvContentDetection;
    @BindView(R.id.group_detection)
    Group groupDetection;
    @BindView(R.id.tv_content_preExamine)
    TextView tvContentPreExamine;
    @BindView(R.id.group_preExamine)
    Group groupPreExamine;
    @BindView(R.id.tv_content_labExamine)
    TextView tvContentLabExamine;
    @BindView(R.id.group_labExamine)
    Group groupLabExamine;
    @BindView(R.id.tv_content_labMethod)
    TextView tvContentLabMethod;
    @BindView(R.id.group_labMethod)
    Group groupLabMethod;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.noData)
    Group noData;
    @BindView(R.id.cv_introduction)
    CardView cvIntroduction;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.cv_range)
    CardView cvRange;
    @BindView(R.id.tv_range)
    TextView tvRange;
    @BindView(R.id.cv_clinical)
    CardView cvClinical;
    @BindView(R.id.tv_clinical)
    TextView tvClinical;
    @BindView(R.id.cv_notice)
    CardView cvNotice;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.cv_detection)
    CardView cvDetection;
    @BindView(R.id.tv_detection)
    TextView tvDetection;
    @BindView(R.id.cv_preExamine)
    CardView cvPreExamine;
    @BindView(R.id.tv_preExamine)
    TextView tvPreExamine;
    @BindView(R.id.cv_labExamine)
    CardView cvLabExamine;
    @BindView(R.id.tv_labExamine)
    TextView tvLabExamine;
    @BindView(R.id.cv_labMethod)
    CardView cvLabMethod;
    @BindView(R.id.tv_labMethod)
    TextView tvLabMethod;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    @BindView(R.id.cv_index_name)
    CardView cvIndexName;
    @BindView(R.id.tv_index_name)
    TextView tvIndexName;
    @BindView(R.id.tv_content_index_name)
    TextView tvContentIndexName;
    @BindView(R.id.group_index_name)
    Group groupIndexName;

    /**
     * Replaced in onCreate by the intent extra, which may be null.
     */
    private String searchResult = "";

    /**
     * 数据解析（序列化/反序列化）
     */
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        // Reading the extra needs no views, but every visibility change below needs the bind on
        // the next line, which must come after setContentView.
        searchResult = getIntent().getStringExtra("searchResult");
        ButterKnife.bind(this);
        // A null extra means the page was opened without a result, so only the no-data state is
        // shown.
        if (searchResult != null) {
            noData.setVisibility(View.GONE);
            setContent();
        } else {
            scrollView.setVisibility(View.GONE);
        }
    }

    private void setContent() {
        // Each getter used below must return a non-null string, because isEmpty is called on it
        // directly.
        SearchResult result = gson.fromJson(searchResult,
                new TypeToken<SearchResult>() {
                }.getType());


        // The title stays at the layout's default text when the index name is empty.
        if (!result.getIndexName().isEmpty()) {
            tvTitle.setText(result.getIndexName());
        }

        if (!result.getIndexName().isEmpty()) {
            // The label for this section is set in code, not taken from the layout.
            tvIndexName.setText("指标名称");
            tvContentIndexName.setText(result.getIndexName());
        } else {
            groupIndexName.setVisibility(View.GONE);
        }

        // The same pattern repeats for each section: show the text when present, otherwise hide
        // the whole group so no empty label remains.
        if (!result.getIntroduction().isEmpty()) {
            tvContentIntroduction.setText(result.getIntroduction());
        } else {
            groupIntroduction.setVisibility(View.GONE);
        }

        if (!result.getRange().isEmpty()) {
            tvContentRange.setText(result.getRange());
        } else {
            groupRange.setVisibility(View.GONE);
        }

        if (!result.getClinical().isEmpty()) {
            tvContentClinical.setText(result.getClinical());
        } else {
            groupClinical.setVisibility(View.GONE);
        }

        if (!result.getNotice().isEmpty()) {
            tvContentNotice.setText(result.getNotice());
        } else {
            groupNotice.setVisibility(View.GONE);
        }

        if (!result.getDetection().isEmpty()) {
            tvContentDetection.setText(result.getDetection());
        } else {
            groupDetection.setVisibility(View.GONE);
        }

        if (!result.getPreExamine().isEmpty()) {

            tvContentPreExamine.setText(result.getPreExamine());
        } else {
            groupPreExamine.setVisibility(View.GONE);
        }

        if (!result.getLabExamine().isEmpty()) {
            tvContentLabExamine.setText(result.getLabExamine());
        } else {
            groupLabExamine.setVisibility(View.GONE);
        }

        // Last section; sections hidden here stay hidden, because nothing shows them again during
        // this activity's life.
        if (!result.getLabMethod().isEmpty()) {
            tvContentLabMethod.setText(result.getLabMethod());
        } else {
            groupLabMethod.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Appends "/18" to the app-wide value on every resume, so returning to this page twice
        // turns "x" into "x/18/18".
        MyApp.getIns().setAlley(MyApp.getIns().getAlley()+"/18");
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public IBasePresenter onBindPresenter() {
        // No presenter is bound to this page; all data comes from the intent extra.
        return null;
    }
}
