package com.zennotec.qdwireless.news;

import android.os.Bundle;

/**
 * The article's picture set: the page's "pic" call passes the pictures' JSON as the extra "data",
 * which ImageBrowserAct shows as its "infos".
 */
public class ImageViewAct extends ImageBrowserAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("infos", getIntent().getStringExtra("data"));
        super.onCreate(savedInstanceState);
    }
}
