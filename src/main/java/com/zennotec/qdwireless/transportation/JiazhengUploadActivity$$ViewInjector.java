/*
 * Attaches the upload screen's widgets to the activity's fields and detaches them again. inject
 * looks up each of twelve views by resource id in source through the Finder and casts it to the
 * field's widget type; reset sets the same twelve fields back to null.
 */
package com.zennotec.qdwireless.transportation;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class JiazhengUploadActivity$$ViewInjector {
  /**
   * Each lookup passes a field description that ButterKnife's findRequiredView uses in its error
   * when the id is absent from source, so a layout without any one of these ids fails here instead
   * of leaving a null field. The casts fail the same way if the view under an id is of another
   * type, for example a Spinner under an id bound to an EditText field.
   */
  public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.transportation.JiazhengUploadActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jiazhengUploadHeadBackButton, "field 'mJiazhengUploadHeadBackButton'");
    target.mJiazhengUploadHeadBackButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.jiazhengUploadHeadTitle, "field 'mJiazhengUploadHeadTitle'");
    target.mJiazhengUploadHeadTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.jiazhengUploadCommit, "field 'mJiazhengUploadCommit'");
    target.mJiazhengUploadCommit = (TextView) view;
    view = finder.findRequiredView(source, R.id.jiazhengUploadType, "field 'mJiazhengUploadType'");
    target.mJiazhengUploadType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.jiazhengUploadLocation, "field 'mJiazhengUploadLocation'");
    target.mJiazhengUploadLocation = (Spinner) view;
    view = finder.findRequiredView(source, R.id.jiazhengUploadAddress, "field 'mJiazhengUploadAddress'");
    target.mJiazhengUploadAddress = (EditText) view;
    view = finder.findRequiredView(source, R.id.jiazhengUploadContacts, "field 'mJiazhengUploadContacts'");
    target.mJiazhengUploadContacts = (EditText) view;
    view = finder.findRequiredView(source, R.id.jiazhengUploadTel, "field 'mJiazhengUploadTel'");
    target.mJiazhengUploadTel = (EditText) view;
    view = finder.findRequiredView(source, R.id.jiazhengUploadTitle, "field 'mJiazhengUploadTitle'");
    target.mJiazhengUploadTitle = (EditText) view;
    view = finder.findRequiredView(source, R.id.jiazhengUploadDate, "field 'mJiazhengUploadDate'");
    target.mJiazhengUploadDate = (EditText) view;
    view = finder.findRequiredView(source, R.id.jiazhengUploadDetail, "field 'mJiazhengUploadDetail'");
    target.mJiazhengUploadDetail = (EditText) view;
    // The activity's Init also fetches this grid by the same id into noScrollgridview, so both
    // fields point at one widget.
    view = finder.findRequiredView(source, R.id.noScrollgridview, "field 'mNoScrollgridview'");
    target.mNoScrollgridview = (GridView) view;
  }

  /**
   * Reverses inject field by field; after it, any use of these fields in the activity meets null.
   */
  public static void reset(com.zennotec.qdwireless.transportation.JiazhengUploadActivity target) {
    target.mJiazhengUploadHeadBackButton = null;
    target.mJiazhengUploadHeadTitle = null;
    target.mJiazhengUploadCommit = null;
    target.mJiazhengUploadType = null;
    target.mJiazhengUploadLocation = null;
    target.mJiazhengUploadAddress = null;
    target.mJiazhengUploadContacts = null;
    target.mJiazhengUploadTel = null;
    target.mJiazhengUploadTitle = null;
    target.mJiazhengUploadDate = null;
    target.mJiazhengUploadDetail = null;
    target.mNoScrollgridview = null;
  }
}
