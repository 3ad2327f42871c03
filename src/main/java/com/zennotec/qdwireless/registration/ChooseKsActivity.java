/*
 * Shows a hospital's departments as a two-pane picker: top-level clinics on the left and the
 * chosen clinic's sub-clinics on the right, both fetched in one request keyed by yy_id.
 * selectedLevel decides which clinic the sub-clinic adapter reads, and selectedSub marks the
 * tapped sub-clinic. Patient details from the start intent are kept and forwarded, with the
 * hospital and sub-clinic ids, to KsDetailActivity when a sub-clinic is tapped. If the response
 * holds no clinics, a dialog closes the screen.
 */
package com.zennotec.qdwireless.registration;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.view.ProgressLayout;

import com.zennotec.qdwireless.data.Clinic;
import com.zennotec.qdwireless.data.SubClinic;

import java.util.ArrayList;

import http.ResponseHandler;
import app.util.HttpHelper;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseKsActivity extends BaseActivity {

	private ListView levelList, subList;
	private ClinicAdapter clinicAdapter;
	private SubClinicAdapter subClinicAdapter;
	private ArrayList<Clinic> clinics;
	/**
	 * selectedLevel indexes clinics and starts at the first clinic; selectedSub is -1 while no
	 * sub-clinic is highlighted.
	 */
	private int selectedLevel = 0, selectedSub = -1;
	/**
	 * Read from the start intent in onCreate and passed on unchanged to the detail screen.
	 */
	private String hospitalId, patientName, patientSex, identity, patientMobile;
	private ProgressLayout progressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_ks);

		setupTitle(getIntent().getStringExtra("title"), null);
		patientName = getIntent().getStringExtra("patient_name");
		patientSex = getIntent().getStringExtra("patient_sex");
		identity = getIntent().getStringExtra("identity");
		patientMobile = getIntent().getStringExtra("patient_mobile");
		hospitalId = getIntent().getStringExtra("yy_id");

		// init
		clinics = new ArrayList<Clinic>();
		progressLayout = (ProgressLayout) findViewById(R.id.progress);
		progressLayout.initialize();
		progressLayout.setLoading(true);

		// level list
		levelList = (ListView) findViewById(R.id.level_list);
		subList = (ListView) findViewById(R.id.sub_list);
		clinicAdapter = new ClinicAdapter();
		levelList.setAdapter(clinicAdapter);
		// The sub list gets its adapter only after clinics arrive, because SubClinicAdapter reads
		// clinics.get(selectedLevel) and so needs at least one clinic.
		loadClinics();

		// listener
		levelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the current clinic does nothing; otherwise the sub highlight is cleared,
				// both lists redraw and the sub list scrolls to its top.
				if (position == selectedLevel) {
					return;
				}

				selectedLevel = position;
				selectedSub = -1;
				clinicAdapter.notifyDataSetChanged();
				subClinicAdapter.notifyDataSetChanged();
				subList.setSelection(0);

			}
		});

		subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The sub-clinic is taken from the selected clinic at the tapped position,
				// matching the row SubClinicAdapter drew there.
				selectedSub = position;
				subClinicAdapter.notifyDataSetChanged();
				// jump to clinic detail
				Intent intent = new Intent(ChooseKsActivity.this,
						KsDetailActivity.class);
				SubClinic subClinic = clinics.get(selectedLevel).getSubClinics()
						.get(position);
				intent.putExtra("title", subClinic.getName());
				intent.putExtra("yy_id", hospitalId);
				intent.putExtra("sub_cid", subClinic.getId());
				intent.putExtra("patient_name", patientName);
				intent.putExtra("identity", identity);
				intent.putExtra("patient_sex", patientSex);
				intent.putExtra("patient_mobile", patientMobile);
				startActivity(intent);
			}

		});
	}

	private void loadClinics() {
		final String url = "https://api.example/api/guahao.php?in=Register_info/yyid/" + hospitalId;
		HttpHelper.getNoCache(url, null, new ResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String response = new String(responseBody);
				try {
					JSONObject jsonWrapper = new JSONObject(response);
					JSONArray clinicsJsonArray = jsonWrapper
							.optJSONArray("clinics");
					// A missing or empty clinics array means the hospital offers no registration;
					// the dialog cannot be cancelled, so its button, which finishes the activity,
					// is the only way out.
					if (clinicsJsonArray == null
							|| clinicsJsonArray.length() == 0) {
						new AlertDialog.Builder(ChooseKsActivity.this).setCancelable(false)
								.setMessage("此医院不支持挂号")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}

								}).create().show();
					} else {
						// Cleared before rebuilding so a repeated load does not duplicate clinics;
						// optString gives an empty string for a missing name or id.
						clinics.clear();
						for (int i = 0; i < clinicsJsonArray.length(); i++) {
							JSONObject each = clinicsJsonArray.optJSONObject(i);
							Clinic clinic = new Clinic();
							clinic.setName(each.optString("cname"));
							// Sub-clinics are added, in response order, to the list this clinic
							// returns from getSubClinics.
							ArrayList<SubClinic> subClinics = clinic.getSubClinics();
							JSONArray subClinicsJsonArray = each
									.optJSONArray("sub_clinics");
							for (int j = 0; j < subClinicsJsonArray.length(); j++) {
								JSONObject eachSub = subClinicsJsonArray
										.optJSONObject(j);
								SubClinic subClinic = new SubClinic();
								subClinic.setId(eachSub.optString("sub_cid"));
								subClinic.setName(eachSub.optString("sub_cname"));
								subClinics.add(subClinic);
							}
							clinics.add(clinic);
						}
						clinicAdapter.notifyDataSetChanged();
						// Created here rather than in onCreate, once clinics holds at least one
						// entry.
						subClinicAdapter = new SubClinicAdapter();
						subList.setAdapter(subClinicAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A body that is not a JSON object shows the error view; setLoading(false)
					// below still runs.
					progressLayout.showError();
				}
				progressLayout.setLoading(false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				progressLayout.showError();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.choose_ks, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private class ClinicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return clinics.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ClinicViewHolder holder;
			Clinic ks = clinics.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(ChooseKsActivity.this)
						.inflate(R.layout.item_clinic, null);
				holder = new ClinicViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ClinicViewHolder) convertView.getTag();
			}
			holder.nameText.setText(ks.getName());
			// The selected clinic is drawn white and the others grey, marking which clinic feeds
			// the right-hand list.
			if (selectedLevel == position) {
				convertView.setBackgroundColor(Color.WHITE);
			} else {
				convertView.setBackgroundColor(Color.parseColor("#E1E1E1"));
			}

			return convertView;
		}

		private class ClinicViewHolder {
			TextView nameText;
		}

	}

	private class SubClinicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts only the selected clinic's sub-clinics, so changing selectedLevel and
			// notifying swaps the whole right-hand list.
			return clinics.get(selectedLevel).getSubClinics().size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			SubClinicViewHolder holder;
			SubClinic subClinic = clinics.get(selectedLevel).getSubClinics()
					.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(ChooseKsActivity.this)
						.inflate(R.layout.item_sub_clinic, null);
				holder = new SubClinicViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (SubClinicViewHolder) convertView.getTag();
			}
			holder.nameText.setText(subClinic.getName());
			// Only the tapped sub-clinic is coloured; after a clinic change selectedSub is -1 and
			// every row is black.
			if (selectedSub == position) {
				holder.nameText.setTextColor(Color.parseColor("#08448D"));
			} else {
				holder.nameText.setTextColor(Color.BLACK);
			}

			return convertView;
		}

		private class SubClinicViewHolder {
			TextView nameText;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported under the same page name, from onResume and onPause.
		StatService.onPageStart(this, "选择科室");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "选择科室");
	}

}
