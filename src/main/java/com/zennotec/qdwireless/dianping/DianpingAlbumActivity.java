/*
 * Shows a grid of photos received as a parcelable list under the "photo" extra, with a fixed title
 * and an optional subtitle. Tapping a cell opens DianpingDetailPhotoActivity with the whole list
 * and the tapped index, so that screen can show any of the photos. The back button finishes the
 * activity.
 */
package com.zennotec.qdwireless.dianping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.entity.DianpingDetailPhotoitem;

import java.util.ArrayList;

public class DianpingAlbumActivity extends Activity {

    @InjectView(R.id.indexHeadBackButton)
    ImageView mIndexHeadBackButton;
    @InjectView(R.id.dianpingAlbumHeadTitle)
    TextView mIndexHeadTitle;
    @InjectView(R.id.dianpingAlbumGridView)
    GridView mDianpingAlbumGridView;
    @InjectView(R.id.dianpingAlbumSubTitle)
    TextView mDianpingAlbumSubTitle;

    ArrayList<DianpingDetailPhotoitem> arrayList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianping_album_gridview);

        ButterKnife.inject(this);

        mIndexHeadTitle.setText("相册");
        mIndexHeadBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This replaces the empty initial list. If the extra is missing, the grid gets no adapter
        // and no click listener.
        arrayList = getIntent().getParcelableArrayListExtra("photo");

        if (BasicUtils.judgeNotNull(arrayList)) {
            mDianpingAlbumGridView.setAdapter(new DianpingAlbumGridViewItemAdapter(DianpingAlbumActivity.this, arrayList));
            mDianpingAlbumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.setClass(DianpingAlbumActivity.this, DianpingDetailPhotoActivity.class);
                    // The full list goes along with the tapped index. Example: tapping the third
                    // cell sends currentItem 2.
                    intent.putExtra("photo", arrayList);
                    intent.putExtra("currentItem", position);
                    DianpingAlbumActivity.this.startActivity(intent);
                }
            });
        }

        // A missing subtitle extra is shown as an empty string.
        mDianpingAlbumSubTitle.setText(getIntent().getStringExtra("subtitle") != null ? getIntent().getStringExtra("subtitle") : "");
    }

}
