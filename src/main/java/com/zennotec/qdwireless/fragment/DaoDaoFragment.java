/*
 * Shows a paged, pull-to-refresh list of posts whose replies expand beneath each row, plus an
 * input bar with an emoji grid and reply tagging for writing new posts. refreshDaoDaoList and
 * daodaoListLoadMore both post to the list endpoint. Both pass the response text to
 * handleDaoDaoListData, which fills the shared lvData list that MyDDAdapter reads as groups.
 * Tapping a row's reply toggle calls getReplyList, which stores the replies on that entity as
 * children and expands the group through the expandable item manager. Sending signs the request
 * with getEncryptParams and SHA1 and turns [#id#] markers into reply_to values; on success
 * handleSendMessageResult clears the input and refreshes. Views and the manager are created in
 * onViewCreated and released in onDestroyView.
 */
package com.zennotec.qdwireless.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.zennotec.qdwireless.common.CustomerWebAct;
import com.zennotec.qdwireless.common.ImageGalleryActivity;
import com.zennotec.qdwireless.common.LoginActivity;
import com.zennotec.qdwireless.MeActivity;
import com.zennotec.qdwireless.MyDaoDaoActivity;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.SendImageActivity;
import com.zennotec.qdwireless.SmartApplication;
import com.zennotec.qdwireless.entity.DaoDaoEntity;
import com.zennotec.qdwireless.entity.DaoDaoGongGao;
import app.util.MissionHelper;
import com.zennotec.qdwireless.util.SimpleHttpResponseHandler;
import com.zennotec.qdwireless.view.CheckableImageView;
import com.zennotec.qdwireless.view.MyEditText;
import com.wq.emoj.ChatEmoji;
import com.wq.emoj.EmojHelper;
import com.wq.emoj.ResizeLayout;
import com.wq.wq_lib.DisplayHelper;
import com.zennotec.qdwireless.qdc.entity.JSONParser;
import com.wq.wq_lib.S;
import com.wq.wqutil_lib.SampleHttpClient;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so onClick dispatches by view id for the emoji toggle, the image
 * button, the send button and the ad handle.
 */
public class DaoDaoFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Used as Com_num for both list and reply requests. A list page shorter than this sets
	 * ALL_DATA_LOADED, and the scroll listener derives the next page number from lvData.size() /
	 * PAGE_SIZE.
	 */
	public static final int PAGE_SIZE = 20;

	/**
	 * Argument keys written by newInstance and read back in onViewCreated and getRequestParams.
	 */
	public static final String REQUEST_PARAMS = "REQUEST_PARAMS";
	public static final String IS_CAN_PICK_IMG_PARAM = "IS_CAN_PICK_IMG";
	public static final String TAG = DaoDaoFragment.class.getSimpleName();

	protected RecyclerView rlv;
	protected RecyclerView.LayoutManager mLayoutManager;
	protected RecyclerView.Adapter mWrappedAdapter;
	protected RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
	protected MyDDAdapter myItemAdapter;

	protected PullRefreshLayout pullLayout;
	protected ProgressDialog pd;
	protected ProgressLayout progressLayout;
	/**
	 * Set in the load-more request's onStart and cleared in its onFinish, so the scroll listener
	 * starts no second load-more while one is in flight.
	 */
	protected boolean IS_LOADING_MORE = false;
	/**
	 * Set when a page returns fewer than PAGE_SIZE entries and reset only by refreshDaoDaoList;
	 * while true, daodaoListLoadMore shows a toast and sends nothing.
	 */
	protected boolean ALL_DATA_LOADED = false;
	protected ImageView iv_chose_image;

	/**
	 * Shown or hidden by tapping iv_adhandle.
	 */
	protected View ad_content;
	protected ImageView iv_adhandle;

	protected ResizeLayout resizeLayout;
	protected ImageView iv_send;
	protected MyEditText et_content;

	protected RecyclerView emojGridView;
	protected CheckableImageView iv_emoj;

	/**
	 * Request codes for startActivityForResult; this class starts only REQUEST_CODE_SEND_IMG, and
	 * onActivityResult acts only on that code.
	 */
	protected final int REQUEST_CODE_PICK_IMG = 2;
	protected final int REQUEST_CODE_SEND_IMG = 3;
	/**
	 * String hashCode of the last list response that was processed; a response with the same hash
	 * is skipped entirely in handleDaoDaoListData. The value -1 means nothing has been processed
	 * yet.
	 */
	protected int lastFingerprint = -1;
	/**
	 * Maps a post_id to the hashCode of the last reply response for it, so getReplyList can
	 * re-expand without re-parsing an unchanged reply list.
	 */
	protected HashMap<String, Integer> replyListFingerprinter = new HashMap<String, Integer>();

	protected static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";

	/**
	 * Group data for MyDDAdapter; after a refresh it may start with one DaoDaoGongGao notice entry
	 * ahead of the posts.
	 */
	protected List<DaoDaoEntity> lvData = new ArrayList<DaoDaoEntity>();

	/**
	 * Set in onAttach and used during binding to turn post and reply text into emoji spans.
	 */
	protected EmojHelper mEmojHelper = null;

	/**
	 * Message codes sent by the resize listener; shrinking height maps to VISIBALE and any other
	 * change maps to HIDE.
	 */
	protected static final int SOFT_KEYBOARD_HIDE = 0;
	protected static final int SOFT_KEYBOARD_VISIBALE = 1;
	/**
	 * Receives the keyboard messages from the resize listener and only logs them.
	 */
	protected Handler softKeyboardHander = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			S.i(msg.toString());
		}
	};

	/**
	 * The isXiaoQu flag stored here makes list and post requests add SmartApplication.village_id.
	 * The RequestParams instance is the base that refresh and load-more add their paging keys to.
	 */
	public static final DaoDaoFragment newInstance(boolean IS_CAN_PICK_IMG,
			RequestParams requestParams, boolean isXiaoQu)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable(REQUEST_PARAMS, requestParams);
		bundle.putBoolean(IS_CAN_PICK_IMG_PARAM, IS_CAN_PICK_IMG);
		bundle.putBoolean("isXiaoQu", isXiaoQu);
		DaoDaoFragment fragment = new DaoDaoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Needed so the fragment's onCreateOptionsMenu and onOptionsItemSelected are called.
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The progress dialog created here is shared by getReplyList and sendMessage, and each
		// dismisses it in onFinish.
		mEmojHelper = EmojHelper.getInstace(activity);
		pd = new ProgressDialog(activity);
		pd.setMessage(getString(R.string.loading));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_dao_dao, container, false);
		return v;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The layout's root view must be a ProgressLayout; its spinner stays up until the first
		// refresh's onFinish.
		progressLayout = (ProgressLayout) getView();
		progressLayout.init();
		progressLayout.showProgress(true);
		iv_chose_image = (ImageView) getView().findViewById(R.id.iv_chose_image);
		iv_chose_image.setOnClickListener(this);
		// The image button is shown only when newInstance was given IS_CAN_PICK_IMG = true.
		iv_chose_image
				.setVisibility(getArguments().getBoolean(IS_CAN_PICK_IMG_PARAM) ? View.VISIBLE
						: View.GONE);

		pullLayout = (PullRefreshLayout) getView().findViewById(R.id.pullLayout);
		pullLayout.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);
		pullLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Pulling down reloads page 0 and replaces the list.
				refreshDaoDaoList();
			}
		});

		ad_content = getView().findViewById(R.id.ad_content);
		iv_adhandle = (ImageView) getView().findViewById(R.id.iv_adhandle);
		iv_adhandle.setOnClickListener(this);

		resizeLayout = (ResizeLayout) getView().findViewById(R.id.resizeLayout);
		resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener()
		{
			@Override
			public void OnResize(int w, int h, int oldw, int oldh)
			{
				S.i(h + "--" + oldh);
				// A shrinking height is read as the soft keyboard opening, and any other resize as
				// it closing.
				if (h < oldh)
				{
					softKeyboardHander.obtainMessage(SOFT_KEYBOARD_VISIBALE).sendToTarget();
				}
				else
				{
					softKeyboardHander.obtainMessage(SOFT_KEYBOARD_HIDE).sendToTarget();
				}
			}
		});
		iv_send = (ImageView) getView().findViewById(R.id.iv_send);
		iv_send.setOnClickListener(this);
		// Send starts disabled; the watcher below enables it once the text has non-blank content.
		iv_send.setEnabled(false);
		et_content = (MyEditText) getView().findViewById(R.id.et_content);
		et_content.setData(getActivity());
		et_content.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Trimming means input made only of spaces keeps send disabled.
				boolean enabled = s.toString().trim().length() > 0;
				iv_send.setClickable(enabled);
				iv_send.setEnabled(enabled);
			}
		});
		emojGridView = (RecyclerView) getView().findViewById(R.id.grid_recycledview);
		// The emoji grid has seven columns.
		emojGridView.setLayoutManager(new GridLayoutManager(getActivity(), 7));
		rlv = (RecyclerView) getView().findViewById(R.id.rlv);

		mLayoutManager = new LinearLayoutManager(getActivity());

		// Restores the expanded or collapsed group state that onSaveInstanceState stored under the
		// same key.
		final Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState
				.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
		mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
		myItemAdapter = new MyDDAdapter();
		// The manager wraps MyDDAdapter, and the RecyclerView must get this wrapped adapter.
		// Data-change notifications are still sent to myItemAdapter.
		mWrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(myItemAdapter);
		rlv.setLayoutManager(mLayoutManager);
		rlv.setAdapter(mWrappedAdapter);// requires *wrapped* adapter
		rlv.setItemAnimator(new RefactoredDefaultItemAnimator());
		// Attached after the adapter and animator are set on the RecyclerView.
		mRecyclerViewExpandableItemManager.attachRecyclerView(rlv);

		rlv.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
				LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
				// Triggers only when scrolling stops with the last adapter item fully visible,
				// meaning the user has reached the bottom.
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& lm.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter()
								.getItemCount() - 1)
				{
					if (!IS_LOADING_MORE)
					{
						// Integer division gives the next page number. For example, 20 entries
						// request page 1 and 45 entries request page 2.
						int index = lvData.size() / PAGE_SIZE;
						S.i(lvData.size() + "--" + index);
						daodaoListLoadMore(index);
					}
				}
			}

		});

		iv_emoj = (CheckableImageView) getView().findViewById(R.id.iv_emoj);
		iv_emoj.setOnClickListener(this);
		et_content.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Forces the keyboard open, closes the emoji grid and hides the MeActivity area.
				// Returning false lets the edit text still handle the touch for cursor placement.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				iv_emoj.setChecked(false);
				emojGridView.setVisibility(View.GONE);
				if (getActivity() instanceof MeActivity)
					((MeActivity) getActivity()).hideXiaoQu();
				return false;
			}
		});

		Handler handler = new Handler();
		// Posting defers loading the emoji list and attaching the grid adapter until after
		// onViewCreated has returned.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				List<ChatEmoji> data = EmojHelper.getInstace(getActivity()).getEmojis();
				S.i(data.size() + "");
				emojGridView.setAdapter(new EmojAdapter(getActivity(), data));
			}
		});

		// First load. Its onFinish hides the ProgressLayout spinner whether the request succeeded
		// or failed.
		refreshDaoDaoList();

		if (getActivity() instanceof MyDaoDaoActivity)
		{
			// Inside MyDaoDaoActivity the input bar is hidden, so the list is read-only there.
			getView().findViewById(R.id.input_layout).setVisibility(View.GONE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The manager is null once onDestroyView has run, so the null check prevents a crash when
		// state is saved after the view is gone.
		if (mRecyclerViewExpandableItemManager != null)
		{
			outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER,
					mRecyclerViewExpandableItemManager.getSavedState());
		}
	}

	@Override
	public void onDestroyView()
	{

		// Teardown order: release the manager, detach the animator and adapter from the
		// RecyclerView, then release the wrapper chain. Fields are set to null so later code can
		// tell the view is gone.
		if (mRecyclerViewExpandableItemManager != null)
		{
			mRecyclerViewExpandableItemManager.release();
			mRecyclerViewExpandableItemManager = null;
		}

		if (rlv != null)
		{
			rlv.setItemAnimator(null);
			rlv.setAdapter(null);
			rlv = null;
		}

		if (mWrappedAdapter != null)
		{
			WrapperAdapterUtils.releaseAll(mWrappedAdapter);
			mWrappedAdapter = null;
		}
		myItemAdapter = null;
		mLayoutManager = null;

		super.onDestroyView();
	}

	/**
	 * Returns true when it handled the back press by closing an open emoji grid, and false when
	 * the emoji grid was closed and nothing was done.
	 */
	public boolean onBackPressed()
	{
		boolean result = iv_emoj.isChecked();
		if (result)
		{
			iv_emoj.setChecked(false);
			emojGridView.setVisibility(View.GONE);
		}
		return result;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_emoj:
				// The toggle flips the checked state. When the grid closes, the MeActivity area is
				// shown again. The keyboard is hidden in both cases.
				if (getActivity() instanceof MeActivity)
					((MeActivity) getActivity()).hideXiaoQu();
				iv_emoj.setChecked(!iv_emoj.isChecked());
				if (!iv_emoj.isChecked())
				{
					emojGridView.setVisibility(View.GONE);
					if (getActivity() instanceof MeActivity)
						((MeActivity) getActivity()).showXiaoQu();
				}
				else
					emojGridView.setVisibility(View.VISIBLE);
				hideSoftKeyboard();
				break;
			case R.id.iv_chose_image:
				// An empty login token leads to a dialog that offers to open LoginActivity instead
				// of the image sender.
				if (!TextUtils.isEmpty(LoginFragment.getToken(getActivity())))
				{
					Intent intent = new Intent(getActivity(), SendImageActivity.class);
					startActivityForResult(intent, REQUEST_CODE_SEND_IMG);
				}
				else
				{
					new AlertDialog.Builder(getActivity()).setMessage("请先登录")
							.setPositiveButton("登录", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									startActivity(new Intent(getActivity(), LoginActivity.class));
								}
							}).setNegativeButton("取消", null).create().show();
				}
				break;
			case R.id.iv_send:
				// Any exception thrown while building the send request, such as an encoding
				// failure, is printed and the input text is left as it is.
				try
				{
					sendMessage();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case R.id.iv_adhandle:
				// Toggles the ad area between visible and gone.
				ad_content.setVisibility(ad_content.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A picked-image result is ignored. A send-image result carries the server's response text
		// in the "data" extra, which goes through the same result handling as a text post,
		// followed by a mission submit.
		if (requestCode == REQUEST_CODE_PICK_IMG && resultCode == Activity.RESULT_OK)
		{
			// picked images are not handled here
		}
		else
		{
			if (requestCode == REQUEST_CODE_SEND_IMG && resultCode == Activity.RESULT_OK)
			{
				handleSendMessageResult(data.getStringExtra("data"));
				MissionHelper.submitMission(getActivity(), "mis_21", null);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// This menu item is only logged; the base class then handles the selection.
		if (item.getItemId() == R.id.action_daodao_me)
		{
			S.i("我的叨叨");
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Uses et_content's window token, so it must only be called while the view exists.
	 */
	protected final void hideSoftKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
	}

	/**
	 * Reads the serialized params from the arguments, or creates an empty set when none were
	 * given. Refresh and load-more add their own keys to the object this returns.
	 */
	protected RequestParams getRequestParams()
	{
		RequestParams requestParams = (RequestParams) getArguments().getSerializable(REQUEST_PARAMS);
		if (requestParams == null)
		{
			requestParams = new RequestParams();
		}
		return requestParams;
	}

	protected void refreshDaoDaoList()
	{
		// Shows the pull indicator and clears ALL_DATA_LOADED so load-more works again after a
		// refresh.
		pullLayout.setRefreshing(true);
		ALL_DATA_LOADED = false;
		RequestParams requestParams = getRequestParams();
		// Page 0 with post_id 0 and descending sort; the response is handled with isRefresh true,
		// which replaces lvData.
		requestParams.put("post_id", 0);
		requestParams.put("Com_num", PAGE_SIZE);
		requestParams.put("page", 0);
		requestParams.put("sort", "desc");
		if (getArguments().getBoolean("isXiaoQu"))
		{
			requestParams.put("village_id", SmartApplication.village_id);
		}
		S.i(requestParams.toString());
		SampleHttpClient.post("http://news.example/daodao.php", requestParams,
				new AsyncHttpResponseHandler()
				{

					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes)
					{
						String res = new String(bytes);
						S.i(res);
						handleDaoDaoListData(res, true);
					}

					@Override
					public void onFinish()
					{
						super.onFinish();
						// onFinish runs after both success and failure, so both progress
						// indicators always end hidden.
						progressLayout.showProgress(false);
						pullLayout.setRefreshing(false);
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable)
					{
						// On failure the whole ProgressLayout switches to its error view.
						progressLayout.showError();
					}
				});
	}

	/**
	 * Requests the first PAGE_SIZE replies in ascending order, keyed by the entity's id. The
	 * progress dialog is shown after the request is queued and dismissed in onFinish.
	 */
	protected void getReplyList(final DaoDaoEntity entity)
	{
		RequestParams params = new RequestParams();
		params.put("post_id", entity.getId());
		params.put("Com_num", PAGE_SIZE);
		params.put("Com_minid", 0);
		params.put("sort", "asc");
		SampleHttpClient.post("http://news.example/daodao.php", params,
				new AsyncHttpResponseHandler()
				{
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes)
					{
						// The group position is looked up when the response arrives, not when the
						// request was made.
						int index = lvData.indexOf(entity);
						String res = new String(bytes);
						S.i(res);
						int fingerPrinter = res.hashCode();
						String post_id = entity.getPost_id();
						// When this post's last reply response had the same hash and replies are
						// already stored, the group is only expanded and nothing is parsed again.
						if (replyListFingerprinter.get(post_id) != null
								&& replyListFingerprinter.get(post_id).intValue() == fingerPrinter
								&& entity.getReplyList().size() > 0)
						{
							entity.setIsExpand(true);
							mRecyclerViewExpandableItemManager.expandGroup(index);
						}
						else
						{
							// The new hash is stored before parsing, so the next identical
							// response takes the expand-only path once replies are present.
							replyListFingerprinter.put(post_id, fingerPrinter);
							try
							{
								JSONArray array = new JSONObject(res).getJSONArray("data");
								List<ContentValues> resList = JSONParser
										.convertJSONArrayToList(array);
								// The cast requires the parser to return an ArrayList.
								entity.setReplyList((ArrayList<ContentValues>) resList);
								entity.setIsExpand(true);
								lvData.set(index, entity);
								// The adapter is notified before expandGroup, so the manager sees
								// the new child count when it expands the group.
								myItemAdapter.notifyDataSetChanged();
								mRecyclerViewExpandableItemManager.expandGroup(index);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFinish()
					{
						super.onFinish();
						if (pd.isShowing())
							pd.dismiss();
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable)
					{
						Toast.makeText(getActivity(), "获取数据失败，请重新尝试！", Toast.LENGTH_LONG).show();
					}
				});
		pd.show();
	}

	protected void daodaoListLoadMore(final int page)
	{
		// Once a short page has been seen, load-more only shows a toast until the next refresh.
		if (ALL_DATA_LOADED)
		{
			Toast.makeText(getActivity(), "别翻了真的没有了...", Toast.LENGTH_LONG).show();
			return;
		}

		RequestParams requestParams = getRequestParams();
		requestParams.put("Com_num", PAGE_SIZE);
		requestParams.put("page", page);
		if (getArguments().getBoolean("isXiaoQu"))
		{
			requestParams.put("village_id", SmartApplication.village_id);
		}
		S.i(requestParams.toString());
		SampleHttpClient.post("http://news.example/daodao.php", requestParams,
				new AsyncHttpResponseHandler()
				{

					@Override
					public void onStart()
					{
						super.onStart();
						IS_LOADING_MORE = true;
					}

					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes)
					{
						String res = new String(bytes);
						S.i(res);
						// With isRefresh false, new entries are appended after the existing ones.
						handleDaoDaoListData(res, false);
					}

					@Override
					public void onFinish()
					{
						super.onFinish();
						IS_LOADING_MORE = false;
						progressLayout.showProgress(false);
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable)
					{
						progressLayout.showError();
					}
				});
	}

	/**
	 * Parses a list response into lvData and notifies the adapter. A getString on a missing key
	 * throws and ends the loop, and entries already added stay in lvData without a notify. The
	 * error view is shown only for a refresh.
	 */
	protected void handleDaoDaoListData(final String data, boolean isRefresh)
	{

		try
		{
			int currentFingerprint = data.hashCode();
			// When the response text is identical to the previous one, nothing is parsed,
			// including the ALL_DATA_LOADED check.
			if (lastFingerprint != currentFingerprint)
			{
				lastFingerprint = currentFingerprint;

				JSONObject jsonObject = new JSONObject(data);
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// For example, a page of 12 entries marks the list as fully loaded.
				if (jsonArray.length() < PAGE_SIZE)
				{
					ALL_DATA_LOADED = true;
				}

				if (isRefresh)
				{
					lvData.clear();
					// On refresh, every notice is gathered into one DaoDaoGongGao group placed at
					// position 0, ahead of the posts.
					if (jsonObject.has("notice"))
					{
						JSONArray ggArray = jsonObject.getJSONArray("notice");
						DaoDaoGongGao dd = new DaoDaoGongGao();
						for (ContentValues value : JSONParser.convertJSONArrayToList(ggArray))
						{
							dd.add(value);
						}
						lvData.add(dd);
					}
				}

				for (int i = 0; i < jsonArray.length(); i++)
				{
					DaoDaoEntity ddEntity = new DaoDaoEntity();
					JSONObject json = jsonArray.getJSONObject(i);
					ddEntity.setId(json.getString("id"));
					ddEntity.setRefer_id(json.getString("refer_id"));
					ddEntity.setPost_id(json.getString("post_id"));
					ddEntity.setCom_user(json.getString("Com_user"));
					ddEntity.setMid(json.getString("mid"));
					ddEntity.setCom_text(json.getString("Com_text"));
					ddEntity.setCreated_at(json.getString("created_at"));
					ddEntity.setIs_delete(json.getString("is_delete"));
					ddEntity.setLabel(json.getString("label"));
					ddEntity.setReply_num(json.getInt("reply_num"));
					// 用户信息
					String user_info_str = json.getString("user_info");
					if (!TextUtils.isEmpty(user_info_str))
					{
						JSONObject jsonUserInfo = new JSONObject(user_info_str);
						ddEntity.setUser_sns_id(jsonUserInfo.getString("user_sns_id"));
						ddEntity.setUser_avatar(jsonUserInfo.getString("user_avatar"));
					}

					String imageStr = json.getString("images");
					if (!TextUtils.isEmpty(imageStr))
					{
						// The images field is treated as a bracketed list: the first and last
						// characters are dropped, quotes are removed and the rest is split on
						// commas. For example, ["a","b"] gives a and b, and "[]" gives one empty
						// element.
						String[] images = imageStr.substring(1, imageStr.length() - 1)
								.replace("\"", "").split(",");
						ddEntity.setImags(images);
					}
					lvData.add(ddEntity);
				}

				myItemAdapter.notifyDataSetChanged();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (isRefresh)
				progressLayout.showError();
		}
	}

	/**
	 * 通用的请求数据
	 */
	public static final RequestParams getEncryptParams(Context context)
	{
		// Seven values are sorted lexicographically, joined and hashed with SHA-1: a fixed token,
		// the time in seconds, a random nonce, the uid (or "0"), the daodao number, the avatar and
		// the user name. Only the signature, timestamp and nonce are returned; sendMessage adds
		// the user fields itself.
		final String token = "POST_TOKEN_PLACEHOLDER";
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		// nextInt(9999999) returns 0 to 9999998, so the nonce falls between 1360000000 and
		// 1369999998.
		long timeRandom = new SecureRandom().nextInt(9999999) + 1360000000;
		String nonce = String.valueOf(timeRandom);
		String mid = LoginFragment.getUid(context);
		String com_user = SmartApplication.getDaodaoNum(context);
		String user_avatar = LoginFragment.getFace(context);
		String user_sns_id = LoginFragment.getUserName(context);
		String[] arr = new String[]
		{ token, timestamp, nonce,
				TextUtils.isEmpty(mid) ? "0" : mid,
				com_user,
				TextUtils.isEmpty(user_avatar) ? "" : user_avatar,
				TextUtils.isEmpty(user_sns_id) ? "" : user_sns_id };
		// Sorting makes the joined string independent of the order in which the fields were
		// listed.
		Arrays.sort(arr);
		String shaStr = SHA1(arr[0] + arr[1] + arr[2] + arr[3] + arr[4] + arr[5] + arr[6]);
		final RequestParams params = new RequestParams();
		params.add("signature", shaStr);
		params.add("timestamp", timestamp);
		params.add("nonce", nonce);
		return params;
	}

	/**
	 * Each non-greedy [#...#] marker in the text adds its inner id as a reply_to value and is
	 * removed from the text, which is then URL-encoded as UTF-8. For example, "[#42#]hi" sends
	 * reply_to 42 with Com_text "hi".
	 */
	protected void sendMessage() throws Exception
	{
		String replyContent = et_content.getText().toString();
		Pattern p = Pattern.compile("\\[#.+?#\\]");
		Matcher m = p.matcher(replyContent);

		RequestParams params = getEncryptParams(getActivity());
		params.add("a", "post");
		params.add("Com_user", SmartApplication.getDaodaoNum(getActivity()));
		params.add("mid", LoginFragment.getUid(getActivity()));

		while (m.find())
		{
			String reply_to = m.group(0);
			params.add("reply_to", reply_to.replace("[#", "").replace("#]", ""));
			replyContent = replyContent.replace(reply_to, "");
		}
		params.add("user_sns_id", LoginFragment.getUserName(getActivity()));
		params.add("user_avatar", LoginFragment.getFace(getActivity()));
		params.add("Com_text", URLEncoder.encode(replyContent, "UTF-8"));
		params.add("images", "");
		// village_id is added only for the neighbourhood variant, the same as in the list
		// requests.
		if (getArguments().getBoolean("isXiaoQu"))
		{
			params.put("village_id", SmartApplication.village_id);
		}
		S.i(params.toString());
		SampleHttpClient.post("http://news.example/daodaopost.php", params,
				new SimpleHttpResponseHandler()
				{
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes)
					{
						String res = new String(bytes);
						handleSendMessageResult(res);
					}

					@Override
					public void onFinish()
					{
						super.onFinish();
						if (pd.isShowing())
							pd.dismiss();
					}
				});
		pd.show();
	}

	/**
	 * A state of 1 counts as success. The current input text is checked for a reply marker to
	 * choose which mission to submit, then the input is cleared and the list reloaded. The
	 * server's message is shown as a toast whenever the JSON parses.
	 */
	protected void handleSendMessageResult(String res)
	{
		try
		{
			JSONObject json = new JSONObject(res);
			if (json.getInt("state") == 1)
			{
				Pattern p = Pattern.compile("\\[#.+?#\\]");
				Matcher m = p.matcher(et_content.getText().toString());
				if (m.find())
				{
					MissionHelper.submitMission(getActivity(), "mis_15", null);
				}
				else
				{
					MissionHelper.submitMission(getActivity(), "mis_13", null);
				}
				et_content.setText("");
				refreshDaoDaoList();
			}
			Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_LONG).show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	protected void replyUser(DaoDaoEntity entity)
	{
		String at_user = "@"
				+ (TextUtils.isEmpty(entity.getUser_sns_id()) ? ("叨叨:" + entity.getCom_user())
						: entity.getUser_sns_id());
		SpannableString spannableString = new SpannableString("[#" + entity.getId() + "#]");
		Paint paint = new Paint(et_content.getPaint());
		paint.setColor(getResources().getColor(R.color.action_bar_color));
		paint.setTextSize((float) DisplayHelper.sp2px(getActivity(), 14f));
		int padding = DisplayHelper.dp2px(getActivity(), 4);
		// The bitmap is the text size plus two paddings tall, and the text width plus four
		// paddings wide. With a 4px padding and 28px text, the height is 36px.
		int h = (int) (paint.getTextSize() + padding * 2);
		int w = (int) (paint.measureText(at_user) + padding * 4);

		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bmp);
		// The text baseline is placed two paddings above the bottom edge.
		canvas.drawText(at_user, padding, h - padding * 2, paint);
		// 描边
		paint.setStrokeWidth(1f);
		paint.setStyle(Paint.Style.STROKE);
		int boxPadding = DisplayHelper.dp2px(getActivity(), 1);
		spannableString.setSpan(new ImageSpan(getActivity(), bmp), 0, spannableString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et_content.setText(spannableString);
		// Moves the cursor to the end and focuses the input so typing continues after the chip.
		et_content.setSelection(et_content.getText().length());
		et_content.requestFocus();
	}

	/**
	 * 获取SHA1签名
	 */
	public static String SHA1(String s)
	{
		try
		{
			// Hashes the string's bytes in the platform default charset and returns 40 hex
			// characters, or "" if SHA-1 is unavailable.
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();
			return toHexString(messageDigest);
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns null for null input. Each byte is masked to 0 to 255 and written in lowercase base
	 * 16, padded to two digits; for example, 0x0A gives "0a" and -1 gives "ff".
	 */
	public static String toHexString(byte[] keyData)
	{
		if (keyData == null)
		{
			return null;
		}
		int expectedStringLen = keyData.length * 2;
		StringBuilder sb = new StringBuilder(expectedStringLen);
		for (int i = 0; i < keyData.length; i++)
		{
			String hexStr = Integer.toString(keyData[i] & 0x00FF, 16);
			if (hexStr.length() == 1)
			{
				hexStr = "0" + hexStr;
			}
			sb.append(hexStr);
		}
		return sb.toString();
	}

	/**
	 * Groups are lvData entries and each group's children are that entity's reply list.
	 */
	class MyDDAdapter
			extends
			AbstractExpandableItemAdapter<MyDDAdapter.GroupViewHolderBase, MyDDAdapter.ChildViewHolder>
	{

		public MyDDAdapter()
		{
			// Item ids are the positions themselves, as the two id methods below return.
			setHasStableIds(true);
		}

		@Override
		public int getGroupCount()
		{
			return lvData.size();
		}

		@Override
		public int getChildCount(int groupPosition)
		{
			ArrayList<ContentValues> childList = lvData.get(groupPosition).getReplyList();
			// A post with no reply list has zero children.
			return childList != null ? childList.size() : 0;
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public int getGroupItemViewType(int groupPosition)
		{
			// View type 0 is the notice group and 1 is a post; view creation and binding branch on
			// this value.
			return lvData.get(groupPosition) instanceof DaoDaoGongGao ? 0 : 1;
		}

		@Override
		public int getChildItemViewType(int groupPosition, int childPosition)
		{
			return 0;
		}

		@Override
		public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType)
		{
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			GroupViewHolder holder = null;
			// Both types use GroupViewHolder. The notice branch of binding uses only itemView cast
			// to LinearLayout, so the notice layout's root must be a LinearLayout.
			if (viewType == 1)
			{
				View v = inflater.inflate(R.layout.daodao_chat_row, parent, false);
				holder = new GroupViewHolder(v);
			}
			else
			{
				View v = inflater.inflate(R.layout.daodao_gonggao, parent, false);
				holder = new GroupViewHolder(v);
			}
			return holder;
		}

		@Override
		public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType)
		{
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			final View v = inflater.inflate(R.layout.daodao_reply_row_view, parent, false);
			return new ChildViewHolder(v);
		}

		@Override
		public void onBindGroupViewHolder(GroupViewHolderBase holderBase, final int groupPosition,
				int viewType)
		{
			final DaoDaoEntity data = lvData.get(groupPosition);
			if (viewType == 0)
			{
				final LinearLayout container = (LinearLayout) holderBase.itemView;
				DaoDaoGongGao daoDaoGongGao = (DaoDaoGongGao) data;
				// The notice rows are rebuilt on every bind. Each row keeps its ContentValues as a
				// tag and opens CustomerWebAct with that row's link and title.
				container.removeAllViews();
				for (final ContentValues value : daoDaoGongGao.getList())
				{
					ViewGroup itemView = (ViewGroup) getActivity().getLayoutInflater().inflate(
							R.layout.daodao_gonggao_item, null);
					TextView tv = (TextView) itemView.findViewById(R.id.tv);
					tv.setText(value.getAsString("title"));
					itemView.setTag(value);
					itemView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String url = ((ContentValues) v.getTag()).getAsString("link");
							Intent intent = new Intent(v.getContext(), CustomerWebAct.class);
							intent.putExtra("dataUri", url);
							intent.putExtra("actionBarTitle", value.getAsString("title"));
							startActivity(intent);
						}
					});
					container.addView(itemView);
				}
			}
			else
			{
				final GroupViewHolder holder = (GroupViewHolder) holderBase;
				holder.tv_reply_count.setText(data.getReply_num() + "回复");
				// The show-replies toggle is hidden when the reply count is 0.
				holder.tv_show_reply.setVisibility(data.getReply_num() > 0 ? View.VISIBLE
						: View.GONE);
				holder.parentView.setTag(data);
				final String userName = data.getUser_sns_id();
				// One fixed user name gets a fixed label and the super_masks badge; other users
				// get their own label, and an empty label hides the label view.
				final boolean superMask = "示例用户".equals(userName);
				final String label = superMask ? "攻城狮" : data.getLabel();
				holder.itemView.findViewById(R.id.super_masks).setVisibility(
						superMask ? View.VISIBLE : View.GONE);
				holder.label.setText(label);
				holder.label.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
				// Tapping the row body starts a reply to that post through replyUser.
				holder.parentView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						DaoDaoEntity entity = (DaoDaoEntity) v.getTag();
						replyUser(entity);
					}
				});

				holder.iv_more.setTag(data);
				// The more button opens a popup with reply and report actions. Each button reads
				// the entity from its parent's tag, so the buttons must be direct children of the
				// inflated popup root.
				holder.iv_more.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						final DaoDaoEntity tagData = (DaoDaoEntity) v.getTag();
						View v1 = LayoutInflater.from(getActivity()).inflate(
								R.layout.daodao_more_layout, null);
						v1.setTag(tagData);
						final PopupWindow popupWindow = new PopupWindow(v1,
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						popupWindow
								.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.night_biz_tie_comment_orig_pressed));
						v1.findViewById(R.id.btn_reply).setOnClickListener(
								new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										ViewGroup vg = ((ViewGroup) v.getParent());
										DaoDaoEntity de = (DaoDaoEntity) vg.getTag();
										S.i(de.toString());
										replyUser(de);
										popupWindow.dismiss();
									}
								});
						v1.findViewById(R.id.btn_jubao).setOnClickListener(
								new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										ViewGroup vg = ((ViewGroup) v.getParent());
										DaoDaoEntity de = (DaoDaoEntity) vg.getTag();
										ContentValues params = new ContentValues();
										params.put("Com_user", de.getCom_user());
										params.put("post_id", de.getPost_id());
										// A report opens the list endpoint in CustomerWebAct with
										// a ContentValues extra holding the author, the post_id
										// and the report action.
										params.put("a", "report");
										Intent intent = new Intent(getActivity(),
												CustomerWebAct.class);
										intent.putExtra("data", params);
										intent.putExtra("dataUri",
												"http://news.example/daodao.php");
										intent.putExtra("actionBarTitle", "举报");
										intent.putExtra("NOT_SHOW_SHARE_ACTION_BUTTON", false);
										startActivity(intent);
										popupWindow.dismiss();
									}
								});
						int x = DisplayHelper.dp2px(getActivity(), 110);
						int y = DisplayHelper.dp2px(getActivity(), 16);
						S.i(x + "--" + y);

						// The popup is shifted 110dp left and 16dp up from the anchor's
						// bottom-left corner. It is made outside-touchable after it is shown, and
						// update applies the change.
						popupWindow.showAsDropDown(v, -x, -y);
						popupWindow.setOutsideTouchable(true);
						popupWindow.update();
					}
				});
				holder.tv_show_reply.setTag(data);
				holder.tv_show_reply.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						DaoDaoEntity tag = (DaoDaoEntity) v.getTag();
						// When neither the holder flags nor the entity say expanded, the replies
						// are fetched, and the fetch expands the group. Otherwise the entity is
						// marked collapsed and the group at the position captured at bind time is
						// collapsed.
						if ((holder.getExpandStateFlags() & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) == 0
								&& !tag.isExpand())
						{
							getReplyList(tag);
						}
						else
						{
							tag.setIsExpand(false);
							mRecyclerViewExpandableItemManager.collapseGroup(groupPosition);
						}
					}
				});

				holder.tv_user_name.setText(TextUtils.isEmpty(userName) ? "叨叨:" + data.getCom_user()
						: userName);
				holder.tv_date.setText(data.getCreated_at());

				// Image cells are rebuilt on every bind in a three-column grid of 72dp squares
				// with 4dp margins.
				holder.grid_layout.removeAllViews();
				final String[] imgs = data.getImags();
				int gvPadding = DisplayHelper.dp2px(getActivity(), 4);
				int gvItemW = DisplayHelper.dp2px(getActivity(), 72);
				int gvItemH = DisplayHelper.dp2px(getActivity(), 72);
				for (int i = 0; imgs != null && i < imgs.length; i++)
				{
					ImageView imageView = new ImageView(getActivity());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setBackgroundColor(Color.BLACK);
					// Row is i / 3 and column is i % 3; for example, the fifth image (i = 4) lands
					// in row 1, column 1.
					GridLayout.Spec rowSpec = GridLayout.spec(i / 3);
					GridLayout.Spec columnSpec = GridLayout.spec(i % 3);
					GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, columnSpec);
					lp.width = gvItemW;
					lp.height = gvItemH;
					lp.setMargins(gvPadding, gvPadding, gvPadding, gvPadding);
					// Backslashes are stripped from each URL before loading.
					Glide.with(DaoDaoFragment.this).load(imgs[i].replace("\\", ""))
							.error(R.drawable.ic_loading).placeholder(R.drawable.ic_loading)
							.into(imageView);
					// The gallery receives the whole image array and the tapped index.
					Bundle d = new Bundle();
					d.putStringArray("imgs", imgs);
					d.putInt("index", i);
					imageView.setTag(d);
					imageView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Bundle b = (Bundle) v.getTag();
							Intent intent = new Intent(v.getContext(), ImageGalleryActivity.class);
							intent.putExtra("data", b);
							startActivity(intent);
						}
					});
					holder.grid_layout.addView(imageView, lp);
				}

				Glide.with(DaoDaoFragment.this).asBitmap().load(data.getUser_avatar()).fitCenter()
						.error(R.mipmap.touxiang).placeholder(R.mipmap.touxiang)
						.into(holder.iv_logo);

				holder.tv_header.setText(mEmojHelper.parseEmojiToSpan(getActivity(),
						data.getCom_text()));

				// The entity's isExpand flag drives expansion during binding as well as the
				// styling: expanded rows hide the divider, get a white background and show the
				// collapse label.
				if (data.isExpand())
				{
					mRecyclerViewExpandableItemManager.expandGroup(groupPosition);
					holder.divider_line.setVisibility(View.GONE);
					holder.parentView.findViewById(R.id.sub_p).setBackgroundColor(Color.WHITE);
					holder.tv_show_reply.setText("收起回复");
				}
				else
				{
					holder.divider_line.setVisibility(View.VISIBLE);
					holder.parentView.findViewById(R.id.sub_p).setBackgroundColor(
							Color.TRANSPARENT);
					holder.tv_show_reply.setText("展开回复");
				}
			}
		}

		@Override
		public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition,
				int childPosition, int viewType)
		{
			// Each reply's user_info is a JSON string. If it fails to parse, the name stays empty
			// and the label falls back to "叨叨：" plus Com_user.
			ContentValues value = lvData.get(groupPosition).getReplyList().get(childPosition);
			holder.tv_reply.setText(mEmojHelper.parseEmojiToSpan(getActivity(),
					value.getAsString("Com_text")));
			String userName = "";
			try
			{
				JSONObject json = new JSONObject(value.getAsString("user_info"));
				userName = json.getString("user_sns_id");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			holder.tv_name.setText(TextUtils.isEmpty(userName) ? "叨叨：" + value
					.getAsString("Com_user") : userName);
			holder.tv_time.setText(value.getAsString("created_at"));
			// Reply numbers start at 1.
			holder.tv_index.setText("#" + (childPosition + 1));
		}

		@Override
		public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolderBase holderBase,
				int groupPosition, int x, int y, boolean expand)
		{
			S.i("");
			// Returning false stops taps from expanding or collapsing groups directly; only the
			// show-replies toggle and the isExpand flag during binding do that.
			return false;
		}

		public class GroupViewHolderBase extends RecyclerView.ViewHolder implements
				ExpandableItemViewHolder
		{
			/**
			 * Expand flags are written by the manager through setExpandStateFlags and read by the
			 * reply toggle.
			 */
			protected int mExpandStateFlags;

			public GroupViewHolderBase(View v)
			{
				super(v);
			}

			@Override
			public void setExpandStateFlags(int flags)
			{
				mExpandStateFlags = flags;
			}

			@Override
			public int getExpandStateFlags()
			{
				return mExpandStateFlags;
			}

			@Override
			public com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState getExpandState()
			{
				com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState state = new com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState();
				state.setFlags(mExpandStateFlags);
				return state;
			}
		}

		public class GroupViewHolder extends GroupViewHolderBase
		{
			View parentView;
			ImageView iv_more;
			View divider_line;
			GridLayout grid_layout;
			TextView tv_header;
			TextView tv_user_name;
			TextView tv_reply_count;
			TextView tv_date;
			TextView tv_show_reply;
			ImageView iv_logo;
			TextView label;

			public GroupViewHolder(View itemView)
			{
				super(itemView);
				parentView = itemView;
				iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
				divider_line = itemView.findViewById(R.id.divider_line);
				grid_layout = (GridLayout) itemView.findViewById(R.id.grid_layout);
				tv_header = (TextView) itemView.findViewById(R.id.header_text);
				tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
				tv_reply_count = (TextView) itemView.findViewById(R.id.tv_reply_count);
				tv_date = (TextView) itemView.findViewById(R.id.tv_date);
				tv_show_reply = (TextView) itemView.findViewById(R.id.tv_show_reply);
				iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
				label = (TextView) itemView.findViewById(R.id.tv_mark);
			}
		}

		public class ChildViewHolder extends RecyclerView.ViewHolder
		{
			TextView tv_reply;
			TextView tv_name;
			TextView tv_time;
			TextView tv_index;

			public ChildViewHolder(View itemView)
			{
				super(itemView);
				tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
				tv_name = (TextView) itemView.findViewById(R.id.tv_name);
				tv_time = (TextView) itemView.findViewById(R.id.tv_time);
				tv_index = (TextView) itemView.findViewById(R.id.tv_index);
			}
		}
	}

	/**
	 * Shows one 48dp-tall emoji image per cell with 8dp padding. Tapping a cell inserts that
	 * emoji's span at the input's selection start.
	 */
	class EmojAdapter extends RecyclerView.Adapter<EmojAdapter.ViewHolder>
	{

		protected Context context;
		protected List<ChatEmoji> data = new ArrayList<ChatEmoji>();

		public EmojAdapter(Context context, List<ChatEmoji> data)
		{
			this.context = context;
			this.data = data;
		}

		@SuppressWarnings("deprecation")
		@Override
		public EmojAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			ImageView iv = new ImageView(context);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, dip2px(context, 48));
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			int padding = dip2px(context, 8);
			iv.setPadding(padding, padding, padding, padding);
			return new ViewHolder(iv);
		}

		@Override
		public void onBindViewHolder(EmojAdapter.ViewHolder holder, int position)
		{
			ChatEmoji emoj = data.get(position);
			holder.iv.setImageResource(emoj.getId());
			holder.iv.setTag(emoj);
			holder.iv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ChatEmoji em = (ChatEmoji) v.getTag();
					SpannableString spannableString = EmojHelper.getInstace(getActivity())
							.addEmojToSpan(getActivity(), em.getId(), em.getCharacter());
					int index = et_content.getSelectionStart();
					Editable edit = et_content.getText();
					edit.insert(index, spannableString);
				}
			});
		}

		@Override
		public int getItemCount()
		{
			return data.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder
		{
			ImageView iv;

			public ViewHolder(View itemView)
			{
				super(itemView);
				iv = (ImageView) itemView;
			}
		}

		/**
		 * Rounds dp to the nearest pixel; for example, 8dp at density 1.33 gives 10.64 + 0.5,
		 * truncated to 11.
		 */
		protected int dip2px(Context context, float dpValue)
		{
			final float scale = context.getResources().getDisplayMetrics().density;
			return (int) (dpValue * scale + 0.5f);
		}
	}

}
