package com.zennotec.qdwireless.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennotec.qdwireless.R;

/**
 * The daily ad of the older home: its picture; a tap opens its page, the close button dismisses it.
 */
public class AdDialog extends Dialog implements View.OnClickListener {

    private final String pic;
    private final String url;

    public AdDialog(Context context, int theme, String pic, String url) {
        super(context, theme);
        this.pic = pic;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);
        ImageView img = (ImageView) findViewById(R.id.ad_img);
        Glide.with(getContext()).load(pic).into(img);
        img.setOnClickListener(this);
        findViewById(R.id.ad_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.ad_img && url != null && url.length() > 0) {
            Intent intent = new Intent(getContext(), CustomerWebAct.class);
            intent.putExtra("dataUri", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
