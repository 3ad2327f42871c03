/*
 * Shows a reply box for one news item, whose id comes from the arguments built by newInstance. The
 * hint label hides while the box is focused or holds text, and the send button is enabled only
 * while the box has text. Sending posts the text with the user token, and the button stays
 * disabled during the request and is re-enabled on any failure. On success the box is cleared,
 * which keeps the button disabled until new text is typed.
 */
package com.zennotec.qdwireless.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.qdwireless.util.MissionHelper;
import app.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.wq.wqutil_lib.SampleHttpClient;

import org.apache.http.Header;
import org.json.JSONObject;

public class ReplyFragment extends Fragment implements
		View.OnFocusChangeListener, View.OnClickListener, TextWatcher {
	/**
	 * Argument key for the news id that onCreate reads back.
	 */
	private static final String ARG_PARAM1 = "ID";

	private String id;
	private TextView tv_reply_hint;
	private EditText et_reply;
	private Button btn_reply;

	private ReplyFragmentListener mListener = null;

    public ReplyFragment() {
        // Required empty public constructor
    }

  
    public static ReplyFragment newInstance(String param1) {
        ReplyFragment fragment = new ReplyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that doesn't implement ReplyFragmentListener leaves mListener null.
		if (activity instanceof ReplyFragmentListener) {
			mListener = (ReplyFragmentListener) activity;
		}
 
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_reply, container, false);
		tv_reply_hint=(TextView) view.findViewById(R.id.tv_reply_hint);
		et_reply=(EditText) view.findViewById(R.id.et_reply);
		et_reply.setOnFocusChangeListener(this);
		et_reply.addTextChangedListener(this);
		btn_reply=(Button) view.findViewById(R.id.btn_send);
		btn_reply.setOnClickListener(this);
		return view;
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// An unfocused box that still holds text keeps the hint hidden, so the hint never overlaps
		// typed text.
		if (hasFocus||et_reply.getText().length()>0) {
			tv_reply_hint.setVisibility(View.GONE);
		} else {
			tv_reply_hint.setVisibility(View.VISIBLE);
		}
		// Losing focus also closes the soft keyboard for this window.
		if(!hasFocus){
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					0);
		}
	}

	@Override
	public void onClick(View v) {
		// 回复事件
		RequestParams rp=new RequestParams();
		rp.put("Com_news_id",id);
		rp.put("Com_text",et_reply.getText().toString());
		rp.put("Com_comment_id","");
		rp.put("token", UserModel.sharedInstance(getActivity()).getToken());
		String url="http://app.example/shoujikehuduan/interface_feedback.php";
		SampleHttpClient.post(url, rp, new AsyncHttpResponseHandler() {
			public void onStart() {
				btn_reply.setEnabled(false);
			}

			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String str=new String(arg2);
				try {
					JSONObject jo=new JSONObject(str);
					// Only a result of success counts; any other value shows the server's error
					// text when present, else a generic failure message.
					if("success".equals(jo.getString("result"))){
						// The mission callback does nothing, and the toast and clearing follow
						// right away.
						MissionHelper.doMission(getContext(), "mis_35", new MissionHelper.IMissionCallback() {
							@Override
							public void callback(Object parameter) {

							}
						});
						ToastUtil.show(getContext(), "回复成功");
						// Clearing the box fires afterTextChanged, which leaves the send button
						// disabled.
						et_reply.setText("");
					}else{
						ToastUtil.show(getContext(),
								jo.has("error")?jo.getString("error"):"回复失败!");
						btn_reply.setEnabled(true);
					}
				} catch (Exception e) {
					MobclickAgent.reportError(getContext(), e);
					ToastUtil.show(getContext(), "回复失败!");
					btn_reply.setEnabled(true);
				}

			}

			public void onFinish() {
				super.onFinish();

			}

			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				btn_reply.setEnabled(true);
				ToastUtil.show(getContext(),"回复失败!");

			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Any non-empty text enables sending, and clearing the text disables it.
		if(arg0.length()>0){
			btn_reply.setEnabled(true);
		}else{
			btn_reply.setEnabled(false);
		}
	
	}
	/**
	 * Callbacks a host activity can implement so that onAttach stores it as mListener.
	 */
	public interface ReplyFragmentListener {
		public void onStart();
		public void onSuccess();
		public void onFinish();
		public void onFailure();
	}
}
