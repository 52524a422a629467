/*
 * Binds each annotated field of SearchResultActivity to its view, found by id under a root view,
 * and wires the back image's click to onViewClicked through a debouncing listener. unbind sets
 * every field the constructor set back to null, in the same order, then detaches that listener.
 * The one-argument constructor searches the window's decor view, so the activity's layout must be
 * set before binding; SearchResultActivity meets this by calling ButterKnife.bind right after
 * setContentView. Binding fails fast if the layout lacks an id or has a view of another type.
 */
package hz.laboratory.com.cmy.search_result;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hz.laboratory.com.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; once it is null, the bindings count as cleared.
   */
  private SearchResultActivity target;

  /**
   * Kept apart from target.imgBack so unbind can still remove the listener after that field is
   * nulled.
   */
  private View imgBackView;

  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // Uses the decor view as the search root, so views anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    // castView checks that the found view really is an ImageView before assigning it.
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener collapses rapid repeated taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter, not this.target; unbind removes the
        // listener, so no click reaches a cleared binding.
        target.onViewClicked();
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one step; each line below
    // throws if its id is missing or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContentIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_content_introduction, "field 'tvContentIntroduction'", TextView.class);
    target.groupIntroduction = Utils.findRequiredViewAsType(source, R.id.group_introduction, "field 'groupIntroduction'", Group.class);
    target.tvContentRange = Utils.findRequiredViewAsType(source, R.id.tv_content_range, "field 'tvContentRange'", TextView.class);
    target.groupRange = Utils.findRequiredViewAsType(source, R.id.group_range, "field 'groupRange'", Group.class);
    target.tvContentClinical = Utils.findRequiredViewAsType(source, R.id.tv_content_clinical, "field 'tvContentClinical'", TextView.class);
    target.groupClinical = Utils.findRequiredViewAsType(source, R.id.group_clinical, "field 'groupClinical'", Group.class);
    target.tvContentNotice = Utils.findRequiredViewAsType(source, R.id.tv_content_notice, "field 'tvContentNotice'", TextView.class);
    target.groupNotice = Utils.findRequiredViewAsType(source, R.id.group_notice, "field 'groupNotice'", Group.class);
    target.tvContentDetection = Utils.findRequiredViewAsType(source, R.id.tv_content_detection, "field 'tvContentDetection'", TextView.class);
    target.groupDetection = Utils.findRequiredViewAsType(source, R.id.group_detection, "field 'groupDetection'", Group.class);
    target.tvContentPreExamine = Utils.findRequiredViewAsType(source, R.id.tv_content_preExamine, "field 'tvContentPreExamine'", TextView.class);
    target.groupPreExamine = Utils.findRequiredViewAsType(source, R.id.group_preExamine, "field 'groupPreExamine'", Group.class);
    target.tvContentLabExamine = Utils.findRequiredViewAsType(source, R.id.tv_content_labExamine, "field 'tvContentLabExamine'", TextView.class);
    target.groupLabExamine = Utils.findRequiredViewAsType(source, R.id.group_labExamine, "field 'groupLabExamine'", Group.class);
    target.tvContentLabMethod = Utils.findRequiredViewAsType(source, R.id.tv_content_labMethod, "field 'tvContentLabMethod'", TextView.class);
    target.groupLabMethod = Utils.findRequiredViewAsType(source, R.id.group_labMethod, "field 'groupLabMethod'", Group.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // noData is a Group, so setting its visibility affects every view it references in the layout.
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", Group.class);
    target.cvIntroduction = Utils.findRequiredViewAsType(source, R.id.cv_introduction, "field 'cvIntroduction'", CardView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.cvRange = Utils.findRequiredViewAsType(source, R.id.cv_range, "field 'cvRange'", CardView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.cvClinical = Utils.findRequiredViewAsType(source, R.id.cv_clinical, "field 'cvClinical'", CardView.class);
    target.tvClinical = Utils.findRequiredViewAsType(source, R.id.tv_clinical, "field 'tvClinical'", TextView.class);
    target.cvNotice = Utils.findRequiredViewAsType(source, R.id.cv_notice, "field 'cvNotice'", CardView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.cvDetection = Utils.findRequiredViewAsType(source, R.id.cv_detection, "field 'cvDetection'", CardView.class);
    target.tvDetection = Utils.findRequiredViewAsType(source, R.id.tv_detection, "field 'tvDetection'", TextView.class);
    target.cvPreExamine = Utils.findRequiredViewAsType(source, R.id.cv_preExamine, "field 'cvPreExamine'", CardView.class);
    target.tvPreExamine = Utils.findRequiredViewAsType(source, R.id.tv_preExamine, "field 'tvPreExamine'", TextView.class);
    target.cvLabExamine = Utils.findRequiredViewAsType(source, R.id.cv_labExamine, "field 'cvLabExamine'", CardView.class);
    target.tvLabExamine = Utils.findRequiredViewAsType(source, R.id.tv_labExamine, "field 'tvLabExamine'", TextView.class);
    target.cvLabMethod = Utils.findRequiredViewAsType(source, R.id.cv_labMethod, "field 'cvLabMethod'", CardView.class);
    target.tvLabMethod = Utils.findRequiredViewAsType(source, R.id.tv_labMethod, "field 'tvLabMethod'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.cvIndexName = Utils.findRequiredViewAsType(source, R.id.cv_index_name, "field 'cvIndexName'", CardView.class);
    target.tvIndexName = Utils.findRequiredViewAsType(source, R.id.tv_index_name, "field 'tvIndexName'", TextView.class);
    target.tvContentIndexName = Utils.findRequiredViewAsType(source, R.id.tv_content_index_name, "field 'tvContentIndexName'", TextView.class);
    // Last binding; unbind clears the fields in this same order.
    target.groupIndexName = Utils.findRequiredViewAsType(source, R.id.group_index_name, "field 'groupIndexName'", Group.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first while the fields below are still
    // reachable.
    SearchResultActivity target = this.target;
    // A second call to unbind throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the activity drop its view references after unbinding.
    target.imgBack = null;
    target.tvTitle = null;
    target.tvContentIntroduction = null;
    target.groupIntroduction = null;
    target.tvContentRange = null;
    target.groupRange = null;
    target.tvContentClinical = null;
    target.groupClinical = null;
    target.tvContentNotice = null;
    target.groupNotice = null;
    target.tvContentDetection = null;
    target.groupDetection = null;
    target.tvContentPreExamine = null;
    target.groupPreExamine = null;
    target.tvContentLabExamine = null;
    target.groupLabExamine = null;
    target.tvContentLabMethod = null;
    target.groupLabMethod = null;
    target.scrollView = null;
    target.noData = null;
    target.cvIntroduction = null;
    target.tvIntroduction = null;
    target.cvRange = null;
    target.tvRange = null;
    target.cvClinical = null;
    target.tvClinical = null;
    target.cvNotice = null;
    target.tvNotice = null;
    target.cvDetection = null;
    target.tvDetection = null;
    target.cvPreExamine = null;
    target.tvPreExamine = null;
    target.cvLabExamine = null;
    target.tvLabExamine = null;
    target.cvLabMethod = null;
    target.tvLabMethod = null;
    target.imageView = null;
    target.tvNoData = null;
    target.cvIndexName = null;
    target.tvIndexName = null;
    target.tvContentIndexName = null;
    target.groupIndexName = null;

    // Detaching the listener stops the view from keeping the activity reachable through the
    // captured target.
    imgBackView.setOnClickListener(null);
    // Cleared last; only now is every reference this binding made gone.
    imgBackView = null;
  }
}
