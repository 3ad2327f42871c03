/*
 * Connects a MeFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up each required view by id in source, casts it to the declared type and
 * stores it in the matching target field. Six of those views also get a click listener that
 * forwards to target.btnClick, and they are kept in this object's fields so unbind can remove
 * those listeners. unbind may run only once; after it, the target holds no view references.
 */
package com.zennotec.qdwireless.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.MarkerImageView;
import com.zennotec.qdwireless.view.NotifyImageView;
import com.zennotec.qdwireless.view.PointsProgressView;
import com.zennotec.qdwireless.view.SignBar;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already released.
   */
  private MeFragment target;

  /**
   * Each view field here is kept only so unbind can detach its click listener; all but
   * viewSignLayout also have a typed field in the fragment.
   */
  private View viewUserLogoMarker;

  private View viewUserName;

  private View viewUserLevelTip;

  private View viewCorn;

  private View viewSignBtn;

  private View viewSignLayout;

  /**
   * Lookups fail fast: findRequiredView throws if the id is absent from source, and castView
   * throws if the view is not of the requested class, with the quoted description naming the field
   * or method in the message. The layout must therefore contain every id used here.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    target.iv_user_logo = Utils.findRequiredViewAsType(source, R.id.user_logo_img, "field 'iv_user_logo'", NotifyImageView.class);
    view = Utils.findRequiredView(source, R.id.user_logo_marker, "field 'user_logo_marker' and method 'btnClick'");
    target.user_logo_marker = Utils.castView(view, R.id.user_logo_marker, "field 'user_logo_marker'", MarkerImageView.class);
    viewUserLogoMarker = view;
    // The debouncing listener drops further clicks that arrive before it resets, so a quick double
    // tap calls btnClick once; the clicked view is passed on so btnClick receives which view was
    // tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'tv_user_name' and method 'btnClick'");
    target.tv_user_name = Utils.castView(view, R.id.user_name, "field 'tv_user_name'", TextView.class);
    viewUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_tip, "field 'userLevelTip' and method 'btnClick'");
    target.userLevelTip = Utils.castView(view, R.id.level_tip, "field 'userLevelTip'", TextView.class);
    viewUserLevelTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.signProgressTip = Utils.findRequiredViewAsType(source, R.id.sign_process_tip, "field 'signProgressTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scores_tip, "field 'tv_corn' and method 'btnClick'");
    target.tv_corn = Utils.castView(view, R.id.scores_tip, "field 'tv_corn'", TextView.class);
    viewCorn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign, "field 'signBtn' and method 'btnClick'");
    target.signBtn = Utils.castView(view, R.id.btn_sign, "field 'signBtn'", Button.class);
    viewSignBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.signBar = Utils.findRequiredViewAsType(source, R.id.sign_bar, "field 'signBar'", SignBar.class);
    target.userLevelIcon = Utils.findRequiredViewAsType(source, R.id.level_icon, "field 'userLevelIcon'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.menu_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.pointProgressView = Utils.findRequiredViewAsType(source, R.id.point_progressview, "field 'pointProgressView'", PointsProgressView.class);
    target.curPointNum = Utils.findRequiredViewAsType(source, R.id.cur_point_num, "field 'curPointNum'", TextView.class);
    target.signDays = Utils.findRequiredViewAsType(source, R.id.sign_days, "field 'signDays'", TextView.class);
    target.userLevelLayout = Utils.findRequiredViewAsType(source, R.id.level_layout, "field 'userLevelLayout'", RelativeLayout.class);
    target.pointTip = Utils.findRequiredViewAsType(source, R.id.points_tip, "field 'pointTip'", TextView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
    target.userHeaderBg = Utils.findRequiredViewAsType(source, R.id.user_header_bg, "field 'userHeaderBg'", ImageView.class);
    // scores_layout is bound only for clicks and has no fragment field; its view is kept in
    // viewSignLayout for unbind.
    view = Utils.findRequiredView(source, R.id.scores_layout, "method 'btnClick'");
    viewSignLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // Clearing target first makes a second call throw instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_user_logo = null;
    target.user_logo_marker = null;
    target.tv_user_name = null;
    target.userLevelTip = null;
    target.signProgressTip = null;
    target.tv_corn = null;
    target.signBtn = null;
    target.signBar = null;
    target.userLevelIcon = null;
    target.recyclerView = null;
    target.pointProgressView = null;
    target.curPointNum = null;
    target.signDays = null;
    target.userLevelLayout = null;
    target.pointTip = null;
    target.pullRefreshLayout = null;
    target.userHeaderBg = null;

    // Removing the listeners stops the views from referring back to the fragment, because each
    // anonymous listener captures target.
    viewUserLogoMarker.setOnClickListener(null);
    viewUserLogoMarker = null;
    viewUserName.setOnClickListener(null);
    viewUserName = null;
    viewUserLevelTip.setOnClickListener(null);
    viewUserLevelTip = null;
    viewCorn.setOnClickListener(null);
    viewCorn = null;
    viewSignBtn.setOnClickListener(null);
    viewSignBtn = null;
    viewSignLayout.setOnClickListener(null);
    viewSignLayout = null;
  }
}
