/*
 * Shows a screen with a title, a back button and a grid of tiles, each built from matching entries
 * of Constants.yidongGridNames and Constants.yidongGridImages. onCreate sets the layout, binds the
 * views with ButterKnife, then wires the back button to finish and the grid to the inner adapter.
 * A tap reads the tapped tile's name and, for the eight names it knows, opens WebViewActivity with
 * a fixed address. The adapter reuses recycled cells through a ViewHolder kept as the view's tag.
 */
package com.zennotec.qdwireless.clutterThings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.WebViewActivity;

public class YidongActivity extends Activity{

    @InjectView(R.id.yidongFragmentGridView) GridView convinienceFragmentGridView;
    YidongGridViewItemAdapter adapter;
    @InjectView(R.id.indexHeadBackButton)
    ImageView mIndexHeadBackButton;
    @InjectView(R.id.indexHeadTitle)
    TextView mIndexHeadTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yidong_fragment);
        // inject must follow setContentView, because the views are found in the layout just set.
        // Until it runs, the three view fields are null.
        ButterKnife.inject(this);
        mIndexHeadTitle.setText("移动专区");
        mIndexHeadBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getCount is the length of yidongGridNames, so the grid shows one tile per name.
        adapter = new YidongGridViewItemAdapter(this);
        convinienceFragmentGridView.setAdapter(adapter);
        // Logs the tile count followed by two spaces.
        Logs.d(adapter.getCount() + "  ");
        convinienceFragmentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes yidongGridNames, the same array the adapter draws names from,
                // so the tapped tile and its name line up. A String switch compares with equals,
                // and a name with no case does nothing.
                switch (Constants.yidongGridNames[position]) {
                    case "和聚宝":
                        // Each case passes the tile's name under the "title" key and a fixed
                        // address under the "url" key. The cases differ only in the address.
                        BasicUtils.sendIntent(YidongActivity.this, WebViewActivity.class, "url", "https://p.10086.cn/info/wap/sjqb/cpb/jsym/index.html", "title", Constants.yidongGridNames[position]);
                        break;
                    case "和包":
                        BasicUtils.sendIntent(YidongActivity.this, WebViewActivity.class, "url", "https://p.10086.cn/ptw/index.xhtml", "title", Constants.yidongGridNames[position]);
                        break;
                    case "MM商场":
                        BasicUtils.sendIntent(YidongActivity.this, WebViewActivity.class, "url", "http://a.10086.cn", "title", Constants.yidongGridNames[position]);
                        break;
                    case "和游戏":
                        BasicUtils.sendIntent(YidongActivity.this, WebViewActivity.class, "url", "http://g.10086.cn", "title", Constants.yidongGridNames[position]);
                        break;
                    case "咪咕音乐":
                        BasicUtils.sendIntent(YidongActivity.this, WebViewActivity.class, "url", "http://m.10086.cn", "title", Constants.yidongGridNames[position]);
                        break;
                    case "和阅读":
                        BasicUtils.sendIntent(YidongActivity.this, WebViewActivity.class, "url", "http://wap.cmread.com", "title", Constants.yidongGridNames[position]);
                        break;
                    case "和视频":
                        BasicUtils.sendIntent(YidongActivity.this, WebViewActivity.class, "url", "http://wap.cmvideo.cn", "title", Constants.yidongGridNames[position]);
                        break;
                    case "和动漫":
                        BasicUtils.sendIntent(YidongActivity.this, WebViewActivity.class, "url", "http://wap.dm.10086.cn", "title", Constants.yidongGridNames[position]);
                        break;
                }
            }
        });
    }



    /**
     * Backed only by the Constants arrays. getItem returns null and getItemId returns 0, so the
     * click handler works from the position instead.
     */
    class YidongGridViewItemAdapter extends BaseAdapter {

        public YidongGridViewItemAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return Constants.yidongGridNames.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when the grid offers one and takes its holder from the tag. Otherwise
         * it inflates a cell, binds a new holder and stores it as the tag so later reuse finds it.
         * Either way the cell is refilled from index position, so a recycled cell never keeps its
         * old image or name.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                // Passing parent with attachToRoot false applies the grid's layout params without
                // adding the view; the grid adds the view itself.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.yidong_fragment_grid_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // yidongGridImages must be at least as long as yidongGridNames, since getCount follows
            // the names. A shorter image array makes this index go out of bounds.
            holder.mYidongGridImageView.setImageResource(Constants.yidongGridImages[position]);
            holder.mYidongGridTextView.setText(Constants.yidongGridNames[position]);
            return convertView;
        }

        /**
         * Holds the two views of one cell, found once at inflation so getView need not search the
         * cell on each reuse.
         */
        class ViewHolder {
            @InjectView(R.id.yidongGridImageView)
            ImageView mYidongGridImageView;
            @InjectView(R.id.yidongGridTextView) TextView mYidongGridTextView;

            ViewHolder(View view) {
                ButterKnife.inject(this,view);
            }

        }

        private Context mContext;
    }
}
