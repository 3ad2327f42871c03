/*
 * Shows one hospital clinic's description and its doctors, fetched in a single request, and opens
 * the booking schedule for a doctor the user taps. onCreate reads the hospital, clinic and patient
 * details from the launching intent, binds the list to an ExpertAdapter and starts loadClinicInfo.
 * The response fills clinicIntro and experts, which the adapter reads each time it draws. The
 * adapter puts the description at row 0, a fixed header at row 1 and one doctor per row after
 * that. A tapped doctor row passes the patient fields on unchanged to
 * OrderRegistrationListActivity.
 */
package com.zennotec.qdwireless.registration;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.view.ProgressLayout;

import java.util.ArrayList;

import app.util.HttpHelper;
import app.util.JsonValuesUtil;

import image.AvatarDisplayListener;
import image.ImageOptions;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class KsDetailActivity extends BaseActivity {
    /**
     * Doctor records parsed from the response. The list is replaced by a new one on each
     * successful load, and the adapter reads it through this field, so it sees the latest list.
     */
    private ArrayList<ContentValues> experts;

    private ListView listView;
    private Intent intent;

    /**
     * Copied from the launching intent in onCreate and passed on unchanged when a doctor is
     * tapped; hospitalId is also part of the request URL.
     */
    private String hospitalId, patientName, patientSex, identity, patientMobile, subCid;

    private ExpertAdapter adapter;
    private String clinicIntro;
    /**
     * Whether the description row shows its full text. It is kept on the activity so the state
     * survives row redraws, and tapping the description flips it.
     */
    private boolean introExpanded;

    private ProgressLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ks_detail);

        //初始化界面
        intent = getIntent();
        // The title button opens RegistrationActivity and finishes this screen.
        setupTitle(intent.getStringExtra("title"), null, "返回首页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KsDetailActivity.this, RegistrationActivity.class));
                finish();
            }
        });

        hospitalId = intent.getStringExtra("yy_id");
        patientName = getIntent().getStringExtra("patient_name");
        patientSex = getIntent().getStringExtra("patient_sex");
        identity = getIntent().getStringExtra("identity");
        patientMobile = getIntent().getStringExtra("patient_mobile");
        subCid = getIntent().getStringExtra("sub_cid");

        experts = new ArrayList<>();

        //界面绑定
        loadingLayout = (ProgressLayout) findViewById(R.id.loading);
        // The loading indicator stays on until the response handler turns it off.
        loadingLayout.reset();
        loadingLayout.setLoading(true);
        listView = (ListView) findViewById(R.id.list_view);

        adapter = new ExpertAdapter();
        listView.setAdapter(adapter);

        introExpanded = false;

        //加载科室信息
        loadClinicInfo();
    }

    private void loadClinicInfo() {
        // Fetches the description and the doctor list in one uncached GET, keyed by the hospital
        // id and the sub_cid extra. A parse error shows the error view; a failed request shows it
        // too and leaves the loading flag untouched.
        HttpHelper.getNoCache("https://web.portal.example/api/guahao.php?in=Keshi_info/hospital/" + hospitalId + "/clinic/" + intent.getStringExtra("sub_cid"), null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                try {
                    JSONObject json = new JSONObject(result);
                    clinicIntro = json.optString("clinic_intro");
                    // A missing description, an empty one or the literal string "null" all become
                    // the placeholder text, which the adapter later uses to hide the description
                    // row's content.
                    if (TextUtils.equals("null", clinicIntro) || TextUtils.isEmpty(clinicIntro)) {
                        clinicIntro = "暂无此科室介绍";
                    }
                    experts.clear();
                    JsonValuesUtil jvet = new JsonValuesUtil();
                    // The experts array is turned into a ContentValues list; the adapter reads
                    // keys such as ys_name and ys_id from each entry.
                    ArrayList<ContentValues> objs = jvet.toValuesList(json.optJSONArray("experts"));
                    experts = new ArrayList<>(objs);
                    //填充专家列表
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingLayout.showError();
                }
                // Also reached after the catch, so the loading flag is cleared whether or not
                // parsing succeeded.
                loadingLayout.setLoading(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadingLayout.showError();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private class ExpertAdapter extends BaseAdapter {
        /**
         * Three row layouts (description, header and doctor) make the ListView hand back only a
         * recycled view of the same type, so the tag casts in getView match.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getCount() {
            // Two fixed rows come before the doctors. With 3 doctors the count is 5, and with none
            // it is 2, so the description and header rows are drawn even before data arrives.
            return experts.size() + 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 is the description, row 1 the header, and every later row is a doctor.
            if (position == 0) return 0;
            else if (position == 1) return 1;
            else return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            IntroViewHolder introHolder = null;
            EmptyViewHolder emptyHolder = null;
            ExpertViewHolder expertHolder = null;

            // A new view gets its holder stored as its tag, and a recycled one reuses the stored
            // holder. This works because recycling follows getItemViewType.
            if (convertView == null) {
                if (viewType == 0) {
                    convertView = LayoutInflater.from(KsDetailActivity.this).inflate(R.layout.item_clinic_intro, null);
                    introHolder = new IntroViewHolder();
                    introHolder.intro = (TextView) convertView.findViewById(R.id.good_at);
                    introHolder.introContainer = (LinearLayout) convertView.findViewById(R.id.intro_container);
                    introHolder.toggleText = (TextView) convertView.findViewById(R.id.toggle_text);
                    introHolder.toggleIcon = (ImageView) convertView.findViewById(R.id.toggle_icon);
                    convertView.setTag(introHolder);
                } else if (viewType == 1) {
                    convertView = LayoutInflater.from(KsDetailActivity.this).inflate(R.layout.header_expert_list, null);
                    emptyHolder = new EmptyViewHolder();
                    convertView.setTag(emptyHolder);
                } else if (viewType == 2) {
                    convertView = LayoutInflater.from(KsDetailActivity.this).inflate(R.layout.item_select_expert, null);
                    expertHolder = new ExpertViewHolder();
                    expertHolder.container = (LinearLayout) convertView.findViewById(R.id.container);
                    expertHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                    expertHolder.name = (TextView) convertView.findViewById(R.id.name);
                    expertHolder.title = (TextView) convertView.findViewById(R.id.title);
                    expertHolder.goodAt = (TextView) convertView.findViewById(R.id.good_at);
                    convertView.setTag(expertHolder);
                }
            } else {
                if (viewType == 0) {
                    introHolder = (IntroViewHolder) convertView.getTag();
                } else if (viewType == 1) {
                    emptyHolder = (EmptyViewHolder) convertView.getTag();
                } else if (viewType == 2) {
                    expertHolder = (ExpertViewHolder) convertView.getTag();
                }
            }

            if (viewType == 0) {
                // This is compared with the same placeholder string set in loadClinicInfo, so
                // changing one text means changing the other.
                introHolder.intro.setText(clinicIntro);
                if (TextUtils.equals("暂无此科室介绍", clinicIntro)) introHolder.introContainer.setVisibility(View.GONE);
                else {
                    introHolder.introContainer.setVisibility(View.VISIBLE);
                    if (introExpanded) {
                        // Expanded allows up to 56 lines and collapsed shows 2, with the toggle
                        // text and icon switched to match.
                        introHolder.intro.setMaxLines(56);
                        introHolder.toggleText.setText("收起全部内容");
                        introHolder.toggleIcon.setImageResource(R.mipmap.collapse);
                    } else {
                        introHolder.intro.setMaxLines(2);
                        introHolder.toggleText.setText("展开全部内容");
                        introHolder.toggleIcon.setImageResource(R.mipmap.expand);
                    }

                    // Flips the shared flag and redraws the whole list, which runs this branch
                    // again with the new line limit.
                    introHolder.introContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            introExpanded = !introExpanded;
                            notifyDataSetChanged();
                        }
                    });
                }

            } else if (viewType == 2) {
                // Doctor rows start at position 2, so position 4 reads experts.get(2). The entry
                // is final so the click handler below uses the same entry.
                final ContentValues expert = experts.get(position - 2);

                // The avatar is loaded through the shared ImageLoader instance with the default
                // options and an AvatarDisplayListener for the load callbacks.
                ImageLoader.getInstance().displayImage(expert.getAsString("avatar_url"), expertHolder.avatar, ImageOptions.defaultOptions(), new AvatarDisplayListener());
                expertHolder.name.setText(expert.getAsString("ys_name"));
                expertHolder.title.setText(expert.getAsString("ys_zhichen"));
                expertHolder.goodAt.setText(expert.getAsString("ys_goodat"));

                expertHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The booking screen gets the hospital and patient fields from this
                        // screen, plus the tapped doctor's ys_id as doc_id and the fixed type
                        // "hospital".
                        Intent intent = new Intent(KsDetailActivity.this, OrderRegistrationListActivity.class);
                        intent.putExtra("hospital_id", hospitalId);
                        intent.putExtra("doc_id", expert.getAsString("ys_id"));
                        intent.putExtra("type", "hospital");
                        intent.putExtra("patient_name", patientName);
                        intent.putExtra("identity", identity);
                        intent.putExtra("patient_sex", patientSex);
                        intent.putExtra("patient_mobile", patientMobile);
                        intent.putExtra("sub_cid", subCid);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        private class IntroViewHolder {
            TextView intro;
            LinearLayout introContainer;
            TextView toggleText;
            ImageView toggleIcon;
        }

        private class ExpertViewHolder {
            ImageView avatar;
            TextView name, title, goodAt;
            LinearLayout container;
        }

        /**
         * The header row has no views to bind, so its holder is empty and getView binds nothing
         * for it after inflation.
         */
        private class EmptyViewHolder {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page timing started in onResume; the label must match the one given
        // to onPageStart.
        StatService.onPageEnd(this, "选择医生");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "选择医生");
    }
}
