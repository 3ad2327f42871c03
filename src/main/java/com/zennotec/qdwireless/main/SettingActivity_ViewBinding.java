package com.zennotec.qdwireless.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewCache;

  private View viewUpdate;

  private View viewAbout;

  private View viewProtocol;

  private View viewPrivacy;

  private View viewFaq;

  private View viewAdvice;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes findRequiredView throw, naming the field and method in the message, so
    // layout id changes fail at bind time.
    view = Utils.findRequiredView(source, R.id.txt_cache, "field 'cacheSizeTxt' and method 'btnClick'");
    target.cacheSizeTxt = Utils.castView(view, R.id.txt_cache, "field 'cacheSizeTxt'", TextView.class);
    viewCache = view;
    // Each listener is debounced, so rapid repeat taps on the same row call btnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_update, "field 'updateTxt' and method 'btnClick'");
    target.updateTxt = Utils.castView(view, R.id.txt_update, "field 'updateTxt'", TextView.class);
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_about, "method 'btnClick'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_protocol, "method 'btnClick'");
    viewProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_privacy, "method 'btnClick'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_faq, "method 'btnClick'");
    viewFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_advice, "method 'btnClick'");
    viewAdvice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // unbind may run only once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cacheSizeTxt = null;
    target.updateTxt = null;

    // Listeners are cleared before the references are dropped so the views stop holding the
    // binding and activity.
    viewCache.setOnClickListener(null);
    viewCache = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewFaq.setOnClickListener(null);
    viewFaq = null;
    viewAdvice.setOnClickListener(null);
    viewAdvice = null;
  }
}
