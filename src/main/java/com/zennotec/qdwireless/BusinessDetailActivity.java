package com.zennotec.qdwireless;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.news.AnimateFirstDisplayListener;
import com.zennotec.qdwireless.news.ImageLoaderHelper;
import com.zennotec.qdwireless.qdt.entity.JSONParser;
import com.wq.wqutil_lib.SampleHttpClient;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//商家详情：商家的卡，点卡去结账
public class BusinessDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Intent intent;
    private List<ContentValues> cards;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businessdetail);
        intent = getIntent();
        setTitle(intent.getStringExtra("name"));
        ImageLoader.getInstance().displayImage(intent.getStringExtra("head"), (ImageView) findViewById(R.id.iv_head),
                ImageLoaderHelper.getDefaultDisplayImageOptions(), new AnimateFirstDisplayListener());
        ((TextView) findViewById(R.id.tv_name)).setText(intent.getStringExtra("name"));
        ((RatingBar) findViewById(R.id.ratingBar)).setRating(intent.getFloatExtra("pingfenF", 0));
        ((TextView) findViewById(R.id.tv_pingfen)).setText(intent.getStringExtra("pingfenS"));
        ((TextView) findViewById(R.id.tv_juli)).setText(intent.getStringExtra("juli"));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView lv_card = (ListView) findViewById(R.id.lv_card);
        lv_card.setAdapter(adapter);
        lv_card.setOnItemClickListener(this);
        getCards();
    }

    private void getCards() {
        RequestParams params = new RequestParams();
        params.put("id", intent.getStringExtra("id"));
        SampleHttpClient.post("http://news-api.example/api/youhui.php?in=shangjia/xiangmu_cc.aspx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    if (TextUtils.equals(jsonObject.optString("state"), "1")) {
                        cards = new JSONParser().convertJSONArrayToList(jsonObject.optJSONArray("data"));
                        for (ContentValues card : cards) {
                            adapter.add(card.getAsString("name") + "  " + card.getAsString("zhe") + "折");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentValues card = cards.get(position);
        Intent pay = new Intent(BusinessDetailActivity.this, BusinessPayActivity.class);
        pay.putExtra("id", intent.getStringExtra("id"));
        pay.putExtra("ccid", card.getAsString("ccid"));
        pay.putExtra("zhe", card.getAsString("zhe"));
        startActivity(pay);
    }
}
