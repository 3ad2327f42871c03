package com.zennotec.qdwireless.utils.groupImages;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows the picked picture at index "ID" of Bimp.drr, with a button that removes it.
 */
public class PhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int id = getIntent().getIntExtra("ID", 0);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button delete = new Button(this);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id < Bimp.drr.size()) {
                    Bimp.drr.remove(id);
                }
                finish();
            }
        });
        layout.addView(delete);
        ImageView imageView = new ImageView(this);
        if (id < Bimp.drr.size()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(Bimp.drr.get(id)));
        }
        layout.addView(imageView);
        setContentView(layout);
    }
}
