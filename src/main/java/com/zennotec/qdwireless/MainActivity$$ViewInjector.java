/*
 * Binds MainActivity's view fields to the views found under their layout ids, and clears those
 * fields again. inject looks up each id through the ButterKnife finder, casts the result to the
 * field's declared type and stores it on the target. reset sets the same fifteen fields back to
 * null. inject needs the target's layout to exist already, and reset undoes exactly what inject
 * set.
 */
package com.zennotec.qdwireless;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.marshalchen.common.ui.CircleImageView;

public class MainActivity$$ViewInjector {
  /**
   * Every lookup is required. The quoted string names the field, so a failed lookup can report
   * which one was missing, and the finder raises an error instead of leaving the field null. A
   * cast fails at runtime if the layout holds a different view type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.redPointOfJiaotong, "field 'mRedPointOfJiaotong'");
    target.mRedPointOfJiaotong = view;
    view = finder.findRequiredView(source, R.id.redPointOfBianmin, "field 'mRedPointOfBianmin'");
    target.mRedPointOfBianmin = view;
    view = finder.findRequiredView(source, R.id.landingTabFav, "field 'landingTabFav'");
    target.landingTabFav = view;
    view = finder.findRequiredView(source, R.id.landingTabTransport, "field 'landingTabTransport'");
    target.landingTabTransport = view;
    view = finder.findRequiredView(source, R.id.landingTabLive, "field 'landingTabLive'");
    target.landingTabLive = view;
    // This is the same lookup and cast as the other lines, written inline without the shared view
    // variable.
    target.landingTabFavImage = (ImageView)finder.findRequiredView(source, R.id.landingTabFavImage, "field 'landingTabFavImage'");
    view = finder.findRequiredView(source, R.id.landingTabTransportImage, "field 'landingTabTransportImage'");
    target.landingTabTransportImage = (ImageView)view;
    view = finder.findRequiredView(source, R.id.landingTabLiveImage, "field 'landingTabLiveImage'");
    target.landingTabLiveImage = (ImageView)view;
    view = finder.findRequiredView(source, R.id.landingHeadWeatherCondition, "field 'landingHeadWeatherCondition'");
    target.landingHeadWeatherCondition = (TextView)view;
    view = finder.findRequiredView(source, R.id.landingHeadWeatherTemperture, "field 'landingHeadWeatherTemperture'");
    target.landingHeadWeatherTemperture = (TextView)view;
    view = finder.findRequiredView(source, R.id.mainActivtyMainPart, "field 'mainActivtyMainPart'");
    target.mainActivtyMainPart = view;
    target.mMainActivityViewPager = (ViewPager)finder.findRequiredView(source, R.id.mainActivityViewPager, "field 'mMainActivityViewPager'");
    view = finder.findRequiredView(source, R.id.welcomeViewPager, "field 'mWelcomeViewPager'");
    target.mWelcomeViewPager = (ViewPager)view;
    view = finder.findRequiredView(source, R.id.landingHeadPersonalImageView, "field 'mLandingHeadPersonalImageView'");
    target.mLandingHeadPersonalImageView = (ImageView)view;
    view = finder.findRequiredView(source, R.id.landingTabChatPoint, "field 'chatPoint'");
    // chatPoint is typed as the common library's CircleImageView, so the layout must declare that
    // class under landingTabChatPoint or this cast fails.
    target.chatPoint = (CircleImageView)view;
  }

  /**
   * Drops every reference that inject stored, so these fields no longer hold the activity's views;
   * any later access to them gives null until inject runs again.
   */
  public static void reset(com.zennotec.qdwireless.MainActivity target) {
    target.mRedPointOfJiaotong = null;
    target.mRedPointOfBianmin = null;
    target.landingTabFav = null;
    target.landingTabTransport = null;
    target.landingTabLive = null;
    target.landingTabFavImage = null;
    target.landingTabTransportImage = null;
    target.landingTabLiveImage = null;
    target.landingHeadWeatherCondition = null;
    target.landingHeadWeatherTemperture = null;
    target.mainActivtyMainPart = null;
    target.mMainActivityViewPager = null;
    target.mWelcomeViewPager = null;
    target.mLandingHeadPersonalImageView = null;
    target.chatPoint = null;
  }
}
