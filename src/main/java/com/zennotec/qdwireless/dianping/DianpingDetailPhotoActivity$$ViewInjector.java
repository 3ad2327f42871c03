/*
 * Binds the photo viewer's back button, position label, header layout and pager onto the
 * activity's fields. It also routes clicks on the back button to the activity's finishactivity
 * method.
 */
package com.zennotec.qdwireless.dianping;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class DianpingDetailPhotoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.dianping.DianpingDetailPhotoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dianpingPhotoBackButton, "field 'mDianpingPhotoBackButton' and method 'finishactivity'");
    target.mDianpingPhotoBackButton = (ImageView) view;
    // The listener keeps a reference to target, so each click calls finishactivity on that
    // activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.finishactivity();
        }
      });
    // The remaining three views are only assigned to fields and get no listeners.
    view = finder.findRequiredView(source, R.id.dianpingPhotoCurPosition, "field 'mDianpingPhotoCurPosition'");
    target.mDianpingPhotoCurPosition = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianpingIndexHead, "field 'mDianpingIndexHead'");
    target.mDianpingIndexHead = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dianpingPhotoViewPager, "field 'dianpingPhotoViewPager'");
    target.dianpingPhotoViewPager = (ViewPager) view;
  }

  /**
   * Clears all four field references but leaves the click listener attached to the view.
   */
  public static void reset(com.zennotec.qdwireless.dianping.DianpingDetailPhotoActivity target) {
    target.mDianpingPhotoBackButton = null;
    target.mDianpingPhotoCurPosition = null;
    target.mDianpingIndexHead = null;
    target.dianpingPhotoViewPager = null;
  }
}
