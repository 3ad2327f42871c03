package com.zennotec.qdwireless.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zennotec.qdwireless.R;

import broadcast.LocalBroadcast;

/**
 * A web page in a fragment: the forum tab of the root screen and the search results. Links open
 * in the same view; a login broadcast reloads the page when refreshOnLogin is set.
 */
public class ForumFragment extends Fragment {

    /** Request code of the login screen started from a page; CustomerWebAct reloads on it. */
    public static final int login_ok = 1;

    private WebView webView = null;
    private String url = "";
    private String tag = "";
    private boolean refreshOnLogin = false;

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (webView != null) {
                webView.reload();
            }
        }
    };

    public static ForumFragment newInstance(String url, String tag, boolean refreshOnLogin) {
        ForumFragment fragment = new ForumFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("tag", tag);
        args.putBoolean("refreshOnLogin", refreshOnLogin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            tag = getArguments().getString("tag");
            refreshOnLogin = getArguments().getBoolean("refreshOnLogin");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum, container, false);
        webView = (WebView) view.findViewById(R.id.forum_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        if (refreshOnLogin) {
            LocalBroadcast.getInstance(getActivity()).registerReceiver(loginReceiver,
                    new IntentFilter("com.zennotec.qdwireless.main.forumfragment.login"));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshOnLogin) {
            LocalBroadcast.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        }
        webView = null;
    }

    public void loadUrl(String url) {
        this.url = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
