package com.zennotec.qdwireless.socialUtils.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennotec.qdwireless.R;

/**
 * The chat input bar: its face button opens and closes the face panel. The panel, the button
 * and whether the panel is open are kept in statics for the chat screen.
 */
public class FaceRelativeLayout extends RelativeLayout {
    public static View faceView;
    public static ImageView ibt_face;
    public static boolean face_state;

    public FaceRelativeLayout(Context context) {
        super(context);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        faceView = findViewById(R.id.ll_facechoose);
        ibt_face = (ImageView) findViewById(R.id.btn_face);
        face_state = false;
        ibt_face.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                face_state = !face_state;
                faceView.setVisibility(face_state ? View.VISIBLE : View.GONE);
            }
        });
    }
}
