/*
 * Runs a public chat board screen that reads and posts messages through a feedback HTTP endpoint
 * and shows them in a ListView. Message JSON travels as broadcasts on the chat action, sent by
 * this class's own fetch methods or by other senders, and GetChatMessageReceiver turns each
 * payload into ChatMsgEntity rows in mDataArrays while mirroring the raw maps into the shared
 * DefaultApplication.chatList. The receiver then signals handler_list to bind or refresh the
 * adapter. Sending goes from onClick through sendMessages, which signs the request, and then
 * initLoclListView, which re-fetches the newest messages. Lifecycle callbacks and a connectivity
 * receiver start and stop the polling service, and onResume reads the stored identity through
 * socialJudged before anything is sent.
 */
package com.zennotec.qdwireless.bus;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.basicUtils.StringUtils;
import com.marshalchen.common.commonUtils.fileUtils.PreferencesUtils;
import com.marshalchen.common.commonUtils.logUtils.Logs;
import net.iharder.Base64;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtils;
import com.marshalchen.common.commonUtils.urlUtils.HttpUtilsAsync;
import com.marshalchen.common.commonUtils.urlUtils.TripleDES;
import com.marshalchen.common.ui.ToastUtil;
import com.zennotec.qdwireless.DefaultApplication;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.socialUtils.PullToRefreshView;
import com.zennotec.qdwireless.socialUtils.chat.ChatMsgAdapterss;
import com.zennotec.qdwireless.socialUtils.chat.ChatMsgEntity;
import com.zennotec.qdwireless.socialUtils.chat.ChatRelativeLayout;
import com.zennotec.qdwireless.socialUtils.chat.FaceRelativeLayout;
import com.zennotec.qdwireless.socialUtils.chat.GalHttpRequest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面
 */
public class ChatsFragment extends Fragment implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private View mView;
    private ListView mListView;
    private Button mBtnSend;
    private EditText mEditTextContent;
    private ChatMsgAdapterss mAdapter;
    /**
     * Rows shown by the adapter; the adapter holds this same list, so every add here becomes
     * visible after notifyDataSetChanged. Rows are appended for new data, inserted at the front
     * for older pages, and the pull-down history fetch stops once 800 rows are held.
     */
    private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();

    private Bitmap bluredBitmap;
    private boolean isBluredStarted;
    private ImageView backgroundImageView;
    private ViewPager viewPager;
    private RelativeLayout mainRelativeLayout;
    public static String latestTimeStamp = "";
    public static String lastTempTimestamp = "";
    private Bitmap userAvatar;
    public static int loginState = 0;

    private Handler mTencentHandler;
    private Context mCon;
    /**
     * Wall-clock millis of the last successful send, set first in onCreateView, so the 3-second
     * throttle in onClick also applies right after the view is created.
     */
    private Long lastPostTime;
    public static String userType = "";
    /**
     * Static flag set by the keyboard listener when the soft keyboard appears and cleared by the
     * list touch listener or by the hide event.
     */
    public static boolean if_keyboard_show;
    /**
     * Server clock in seconds, as a string, taken from the "now" field of parsed items and used to
     * label message ages relative to the server instead of the phone.
     */
    public static String serverTime = "0";
    /**
     * Local seconds minus server seconds; changeTimes subtracts it from the phone clock to
     * estimate the current server time.
     */
    public static String fixTime = "0";
    private Parcelable state;
    /**
     * Service state marker: 1 after this fragment starts the polling service, 2 after it stops it.
     */
    public static int isServicesRefreshStates = 0;
    private int scrolledX;
    private int scrolledY;
    private ProgressDialog proDialog;
    /**
     * Identity compared with each message's "user" and "user_sns_id" fields to mark the current
     * user's own messages; it is also one of the signed send parameters.
     */
    private String user_sns_id = "";
    private String userid;
    private GetStateBroadcastReceiver getStateBroadcastReceiver;
    /**
     * Action listened to by GetStateBroadcastReceiver between onResume and onPause.
     */
    private String broadcastString = "com.fss.qdbus.chatbroadcast";
    private GetChatMessageReceiver getChatMessageReceiver;
    /**
     * Action for chat data broadcasts; the fetch methods here send on it and
     * GetChatMessageReceiver consumes it, reading a "JSON" extra and a "state" extra.
     */
    private String GetChatMessageReceiverString = "com.fss.qdbus.chatmsg";
    boolean if_refresh = true;
    boolean if_async = false;
    boolean is_async = false;
    boolean is_first_in = true;
    /**
     * Buffer filled by the worker thread of getChatJsons and then read on that same thread to
     * build the broadcast.
     */
    StringBuffer getChatJsonsStringBuffer;
    /**
     * Becomes true after the first setAdapter in initListView, so later calls only notify the
     * adapter instead of rebinding it.
     */
    private boolean isFirstBindAdapter;
    public SharedPreferences socialSharedPreferences;
    private String uid;
    private String listUrl;
    private String pidanName;
    private String postUsername;
    private String postImageUrl;
    private String weiboUserName;
    private String weiboImageurl;
    private String tencentImageUrl1;
    private String tencentImageUrl2;
    /**
     * Set to true once the first data, the init state or a timeout has arrived; while it stays
     * false, socialJudged may show the loading overlay.
     */
    private boolean show_proDiaglog;
    private String tencentUserName;
    private ProgressBar sendMessageProgressBar;
    /**
     * Result of the last send attempt, written by the send thread and read by initLoclListView to
     * choose between refreshing and showing an error.
     */
    private boolean isSendSuccess;
    /**
     * Text being sent. onClick collapses its whitespace on the UI thread, and then the send thread
     * rewrites emoji codes in place.
     */
    String contString = "";
    /**
     * Set after a successful send so that the next non-empty data broadcast clears the input box,
     * restores the send button and hides the error views.
     */
    private boolean isSendSuccessReceiver;
    /**
     * True while the last list item is visible; initListView scrolls to the end on new data only
     * in that case, so a user reading older messages is not pulled down.
     */
    private boolean is_bottom;
    private ChatRelativeLayout chatRelativeLayout;
    private RelativeLayout loadingRelativeLayout;
    private LayoutInflater inflater;
    ImageView daodaoHeadBackButton;
    private boolean if_login;
    private GalHttpRequest request;
    private Boolean isLogined = false;
    private boolean isLoginedSuccess = false;
    private String TAG = "ChatTag";
    public int loginDialogState = 0;
    private ChatMsgEntity chatMsgEntity_local = new ChatMsgEntity();
    private List<ChatMsgEntity> mDataArrays_local = new ArrayList<ChatMsgEntity>();
    AlertDialog alertDialog = null;
    /**
     * Highest numeric Com_id seen so far, kept as a string; items whose Com_id is "00" are given
     * this value.
     */
    private String latestComid = "0";
    /**
     * Scratch flag shared by the three dedup loops in GetChatMessageReceiver, reset before and
     * after each item.
     */
    private boolean isMessageRepeated = false;

    @Override
    public void onStop() {
        Log.d("ChatTag", "onononstop-------");
        try {
            // Stops the polling service only when it appears in the running-service list, and any
            // failure is logged so that onStop still reaches super.onStop.
            if (serviceIsRunning(getActivity(), "com.qingdaonews.utils.GetMessageServices")) {
                getActivity().stopService(getMessageServicesIntent);
            }
        } catch (Exception e) {
            Logs.traceStack();
            e.printStackTrace();
        }
        isServicesRefreshStates = 2;
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("ChatTag", "onstop---oncreateview---");
        View inputV = getActivity().getCurrentFocus();
        mView = inflater.inflate(R.layout.chat_fragment_new, null);
        this.inflater = inflater;

        //打开对应的service
        getMessageServicesIntent = new Intent(getActivity(), GetMessageServices.class);
        lastPostTime = System.currentTimeMillis();
        mCon = mView.getContext();
        setHasOptionsMenu(true);

        // tempList refers to the same list object as chat_list, not to a copy.
        tempList = chat_list;
        listUrl = "http://feedback.example/feedbacklist.php?Com_news_id=114452&Com_text=";
        if (!checkNetwork()) {
            checkNet();
        }
        // Must run before the receiver registration below, because findviewById is where
        // getChatMessageReceiver and getNetWorkStateReceiver are created; registering first would
        // pass null receivers.
        findviewById();
        //初始化监听
        if (!isGetMessageReceverRegistered) {
            IntentFilter intentFilter_ChatMessage = new IntentFilter();
            intentFilter_ChatMessage.addAction(GetChatMessageReceiverString);
            getActivity().registerReceiver(getChatMessageReceiver, intentFilter_ChatMessage);
        }
        isGetMessageReceverRegistered = true;
        // Empties the shared list so it starts in step with the fresh, empty mDataArrays of this
        // view; otherwise later size checks on it would treat old messages as already loaded.
        if (DefaultApplication.chatList != null) {
            DefaultApplication.chatList.clear();
        } else {
            DefaultApplication.chatList = new ArrayList<>();
        }

        //注册接收网络状态广播
        IntentFilter intentFilter_GetNetWorkState = new IntentFilter();
        intentFilter_GetNetWorkState.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered for the fragment's whole view lifetime and unregistered in onDestroy, so
        // connectivity changes can start and stop the service even while paused.
        getActivity().registerReceiver(getNetWorkStateReceiver, intentFilter_GetNetWorkState);
        // checkNetworkType returns 1 only for a connected or connecting mobile or wifi network;
        // with no network the loading overlay is hidden so the screen does not wait on data that
        // cannot arrive.
        if (checkNetworkType(mCon) == 1) {

        } else {
            Log.e("ChatTag", "checkNetworkType(mCon) != 1");
            if (proDialog != null && proDialog.isShowing()) {
                proDialog.dismiss();
            }
            loadingRelativeLayout.setVisibility(View.GONE);
        }
        // These three install listeners on views found by findviewById, so they must come after
        // it.
        initChatData();
        ifKeyBoardShow();
        getLocation();
        if (checkNetworkType(mCon) == 1) {
            Log.e("ChatTag", "checkNetworkType(mCon) == 1");
        } else {
            Log.e("ChatTag", "checkNetworkType(mCon) != 1");
            if (proDialog != null && proDialog.isShowing()) {
                proDialog.dismiss();
            }
            loadingRelativeLayout.setVisibility(View.GONE);
        }
        return mView;
    }

    private void getCurrentLocation() {
        int index = mListView.getFirstVisiblePosition();
        View v = mListView.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();
        Parcelable p = mListView.onSaveInstanceState();

    }

    /**
     * Adds the scroll listener that keeps is_bottom current and records the scroll offsets
     * whenever scrolling stops.
     */
    private void getLocation() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mDataArrays != null) {
                        scrolledX = mListView.getScrollX();
                        scrolledY = mListView.getScrollY();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last item is visible when first visible plus visible count reaches the
                // total; for example first 5, 10 visible and 15 total gives is_bottom true, while
                // first 4 gives false.
                if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
                    is_bottom = true;
                } else {
                    is_bottom = false;
                }
            }
        });
    }

    /**
     * Reacts to keyboard events reported by the chat layout: when the keyboard opens from a hidden
     * state with more than 10 rows, the list jumps to the last message.
     */
    private void ifKeyBoardShow() {

        chatRelativeLayout.setOnKeyboardStateChangedListener(new ChatRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    case ChatRelativeLayout.KEYBOARD_STATE_SHOW:
                        //移动到最后一个
                        if (!if_keyboard_show) {
                            if (mDataArrays != null) {
                                if (mDataArrays.size() > 10) {
                                    if (mAdapter != null) {
                                        if (mAdapter.getCount() > 10) {
                                            if (mListView != null) {
                                                if (mListView.getCount() > 10) {
                                                    Log.d("ChatTag", "show~~~~");
                                                    // Posted so the selection runs after the layout has
                                                    // resized for the keyboard.
                                                    mListView.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mListView.clearFocus();
                                                            mListView.setSelection(mListView.getCount() > 0 ? mDataArrays.size() - 1 : 0);
                                                        }
                                                    });
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        if_keyboard_show = true;
                        break;
                    case ChatRelativeLayout.KEYBOARD_STATE_HIDE:
                        if_keyboard_show = false;
                        Log.d("ChatTag", "隐藏~~~~");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * toggleSoftInput flips the keyboard state, so this hides it only when the keyboard is
     * currently shown, as in the touch listener that calls it; it also closes the emoji panel
     * through FaceRelativeLayout's static views.
     */
    private void hiddenKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        Log.d("ChatTag", "hiddening");
        FaceRelativeLayout.faceView.setVisibility(View.GONE);
        FaceRelativeLayout.ibt_face.setImageResource(R.drawable.chat_ico_talk_emoji);
    }

    /**
     * Uses the same toggle call as hiddenKeyBoard, so it shows the keyboard only when the keyboard
     * is currently hidden.
     */
    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //通过设备id向服务器申请叨叨号，成功后保存为pd类型用户
    void getDaoDaoNumber() {
        // The device id is sent as the uid parameter; the response body is taken whole as the
        // assigned number.
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String uid = tm.getDeviceId();
        String url = "http://feedback.example/feedbackuser.php?a=new&uid=" + uid;
        HttpUtilsAsync.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String daodaonum = new String(bytes);
                // Both values are stored triple-DES encrypted in the "socialDate" preferences, the
                // same file and keys socialJudged reads; on failure nothing is stored, so the next
                // socialJudged call with an empty type requests again.
                if (BasicUtils.judgeNotNull(daodaonum)) {
                    PreferencesUtils.putString(getActivity(), "socialDate", "switchType", TripleDES.encrypts("pd"));
                    PreferencesUtils.putString(getActivity(), "socialDate", "pduserid", TripleDES.encrypts(daodaonum));
                }
                Logs.d("daodaonum----" + daodaonum);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });


    }

    /**
     * 读取已保存的登录类型和用户id
     */
    public void socialJudged() {
        // Reads the login type and user ids into userType, user_sns_id and userid, which
        // changeTypeNames and sendMessages later use.
        socialSharedPreferences = this.getActivity().getSharedPreferences("socialDate", Context.MODE_PRIVATE);
        String type = "";
        type = socialSharedPreferences.getString("switchType", "");
        //如果之前在sharedprefence没有选择登录类型，此处手动选择为pd。
        if (!BasicUtils.judgeNotNull(type)) {
            // The request is asynchronous, so this call continues with an empty type; userType
            // stays empty and onClick refuses to send until a later call finds the stored type.
            getDaoDaoNumber();
        }
        // Stored values are encrypted; if decrypting throws, type keeps the raw stored string.
        try {
            type = TripleDES.decrypts(type);
            Logs.d("type------" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //网络条件满足的情况下，刚进入界面
        if (!show_proDiaglog && type != null && type != "" && checkNetwork()) {
            loadingRelativeLayout.setVisibility(View.VISIBLE);
        }
        userType = type;
        String pidan_id = "";
        SharedPreferences sp = getActivity().getSharedPreferences("socialDate", Context.MODE_PRIVATE);
        String tempidan = "";
        try {
            // The "pduserid" value supplies all three ids.
            tempidan = sp.getString("pduserid", "");
            if (tempidan != "") {
                tempidan = TripleDES.decrypts(sp.getString("pduserid", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (tempidan != "") {
            user_sns_id = tempidan;
            pidan_id = tempidan;
            userid = tempidan;
        }
        try {
            // A stored "userid" value replaces pidan_id, and the assignment after this block
            // copies pidan_id into user_sns_id, so "userid" wins over "pduserid" for user_sns_id
            // while userid keeps the "pduserid" value.
            if (socialSharedPreferences.getString("userid", "") != "") {
                if (TripleDES.decrypts(socialSharedPreferences.getString("userid", "")) != "") {
                    user_sns_id = TripleDES.decrypts(socialSharedPreferences.getString("userid", ""));
                    pidan_id = TripleDES.decrypts(socialSharedPreferences.getString("userid", ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        user_sns_id = pidan_id;

        Log.d("ChatTag", "pduserid-----" + user_sns_id + "   " + pidan_id + "  userid  " + userid);

    }

    /**
     * Besides finding views, creates the two Handler-free receivers and the network receiver that
     * onCreateView and onResume register, and wires the pull-to-refresh, retry and back buttons.
     */
    private void findviewById() {
        mTencentHandler = new Handler();
        chatRelativeLayout = (ChatRelativeLayout) mView.findViewById(R.id.layout_chat);
        mListView = (ListView) mView.findViewById(R.id.chatListview);
        mListView.setFastScrollEnabled(false);
        mBtnSend = (Button) mView.findViewById(R.id.btn_send);
        mEditTextContent = (EditText) mView.findViewById(R.id.et_sendmessage);
        mEditTextContent.clearFocus();
        mBtnSend.setOnClickListener(this);
        getStateBroadcastReceiver = new GetStateBroadcastReceiver();
        getChatMessageReceiver = new GetChatMessageReceiver();
        sendMessageProgressBar = (ProgressBar) mView.findViewById(R.id.sendMessageProgressBar);
        backgroundImageView = (ImageView) mView.findViewById(R.id.backgroundImageview);
        //只用于获取网络变化的监听
        //网络广播注册放在onCreateView方法当中，
        getNetWorkStateReceiver = new GetNetWorkStateReceiver();
        mPullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        chat_net_error_textview = (TextView) mView.findViewById(R.id.chat_tv_error);
        chat_net_error_button = (Button) mView.findViewById(R.id.chat_btn_refresh);
        chat_net_error_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updataChatData does blocking HTTP, so it runs on a new thread; its result comes
                // back as a broadcast to GetChatMessageReceiver.
                new Thread() {
                    @Override
                    public void run() {
                        updataChatData();
                    }
                }.start();
                // Message 2 tells netErrorHandler to hide the error text and retry button at once,
                // before the fetch finishes.
                Message msg = new Message();
                msg.what = 2;
                netErrorHandler.sendMessage(msg);
            }
        });
        loadingRelativeLayout = (RelativeLayout) mView.findViewById(R.id.chatFtagmentLoadingReaLayout);

        daodaoHeadBackButton = (ImageView) mView.findViewById(R.id.daodaoHeadBackButton);
        daodaoHeadBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onPause() {
        // Unregisters the state receiver that onResume registers, so the two calls stay paired on
        // each pause and resume.
        getActivity().unregisterReceiver(getStateBroadcastReceiver);
        if_refresh = false;
        Log.d("ChatTag", "onononpause");
        // Polling stops while the screen is paused, and onResume starts it again.
        getActivity().stopService(getMessageServicesIntent);
        isServicesRefreshStates = 2;
        StatService.onPageEnd(getActivity(), "聊天页面");
        super.onPause();

    }

    @Override
    public void onResume() {
        // Runs first so that userType and the ids are current before any send or receive in this
        // resume.
        socialJudged();
        if_refresh = true;
        Log.d(TAG, "onononresume");
        StatService.onPageStart(getActivity(), "聊天页面");
        IntentFilter intentFilter_Chat = new IntentFilter();
        intentFilter_Chat.addAction(broadcastString);
        getActivity().registerReceiver(getStateBroadcastReceiver, intentFilter_Chat);
        IntentFilter intentFilter_Come = new IntentFilter();
        intentFilter_Come.addAction("pd_come");
        // Keeps the soft keyboard hidden when the screen comes back.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Log.d("ChatTag", "is first=====" + is_first_in);
        if (is_first_in) {
            is_first_in = false;
        }

        // After a 500 ms pause, a worker thread starts the service only when it is not already
        // listed as running; any failure, such as the fragment no longer being attached, is
        // caught.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(500);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.e("ChatTag", "isservices---" + serviceIsRunning(getActivity(), "com.qingdaonews.utils.GetMessageServices"));
                try {
                    if (!serviceIsRunning(getActivity(), "com.qingdaonews.utils.GetMessageServices")) {
                        getActivity().startService(getMessageServicesIntent);
                        isServicesRefreshStates = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
        super.onResume();
    }

    /**
     * Reads the device id used as uid in the send signature and URL, and installs the touch and
     * click handlers that close the keyboard and emoji panel.
     */
    private void initChatData() {
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        uid = tm.getDeviceId();
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard when it is up, otherwise closes an open emoji panel; both
                // paths end with the panel hidden and its icon reset.
                if (if_keyboard_show) {
                    hiddenKeyBoard();
                    mEditTextContent.clearFocus();
                    if_keyboard_show = false;
                } else if (FaceRelativeLayout.face_state) {
                    FaceRelativeLayout.faceView.setVisibility(View.GONE);
                    FaceRelativeLayout.face_state = false;
                }
                FaceRelativeLayout.faceView.setVisibility(View.GONE);
                FaceRelativeLayout.ibt_face.setImageResource(R.drawable.chat_ico_talk_emoji);
                // Returning false leaves the touch unconsumed, so the list still scrolls.
                return false;
            }
        });
        mEditTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaceRelativeLayout.faceView.setVisibility(View.GONE);
                FaceRelativeLayout.ibt_face.setImageResource(R.drawable.chat_ico_talk_emoji);
            }
        });
    }

    public void OverTimeTips() {
        Toast.makeText(mView.getContext(), "网路不够给力哦亲", Toast.LENGTH_LONG).show();
    }

    /**
     * Binds mDataArrays to the list at most once and afterwards only notifies the adapter; it is
     * called from handler_list on MESSAGE_MAINTAIN.
     */
    public synchronized void initListView() {
        Log.d(TAG, "mDataArrays长度-----" + mDataArrays.size());
        try {
            if (mDataArrays.size() > 0) {
                //加上一个判断，如果已经注册过则不在注册，同时使用notifyDataSetChanged方法，可以做到
                if (mAdapter == null || mAdapter.isEmpty() || mAdapter.getCount() == 0) {
                    mAdapter = new ChatMsgAdapterss(mView.getContext(), mDataArrays);
                }
                Log.d("ChatTag", "running-----" + mAdapter.getCount());
                if (!isFirstBindAdapter) {
                    mListView.setAdapter(mAdapter);
                }
                isFirstBindAdapter = true;
                if (!mAdapter.isEmpty()) {
                    mAdapter.notifyDataSetChanged();
                }
                // Asks for the position equal to the row count, moving the list to its end, and
                // only when the user was already at the bottom.
                if (is_bottom) {
                    mListView.setSelection(mAdapter.getCount());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ChatTag", "initListView error---" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Collapses each run of spaces to one space and each run of newlines to one
                // newline; for example "a   b\n\n\nc" becomes "a b\nc".
                if (mEditTextContent.getText().toString().length() > 0) {
                    contString = mEditTextContent.getText().toString();
                    contString = contString.replaceAll(" {1,}", " ");
                    contString = contString.replaceAll("\n{1,}", "\n");

                    //如果去掉空格和回车之后为空，则不发送
                    if (mEditTextContent.getText().toString().length() > 0 && contString.replaceAll("\\s{1,}", "").length() > 0) {
                        Logs.d("user----" + userType + "   " + user_sns_id + "  " + userid);
                        // Refuses to send while the identity is incomplete: a wb or qq type
                        // without a user name, or no type at all; socialJudged is called so a
                        // retry may succeed.
                        if (("wb".equals(userType) && (weiboUserName == null || weiboUserName.equals(""))) || ("qq".equals(userType) && (tencentUserName == null || tencentUserName.equals(""))) || ("".equals(userType))) {
                            socialJudged();
                            Toast.makeText(getActivity(), "正在获取用户名，请重试", Toast.LENGTH_LONG).show();
                            break;
                        }
                        //3秒内只允许发送一条消息
                        if ((lastPostTime - System.currentTimeMillis()) > -3000) {
                            Toast.makeText(mView.getContext(), "请勿在3秒内发送哦亲", Toast.LENGTH_SHORT).show();
                        } else {
                            // The send button is hidden until sendSuccessHandler, the error path
                            // in initLoclListView, MESSAGE_OVERTIME or the no-network branch of
                            // sendMessages shows it again.
                            mBtnSend.setVisibility(View.INVISIBLE);
                            socialJudged();
                            sendMessages();
                            sendMessageProgressBar.setVisibility(View.VISIBLE);
                            StatService.onEvent(getActivity(), "talk_add_talk", "用户发送留言");
                        }
                    } else {
                        Toast.makeText(getActivity(), "请勿发送空消息哦", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * With a network, builds, signs and sends the message on a worker thread and reports through
     * initLoclListView; without one, shows the settings dialog and restores the send button.
     */
    private void sendMessages() {
        //发送消息
        if (checkNetwork()) {
            //开启子线程，进行顺势操作
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Network I/O runs on this thread; the UI is touched only through
                    // runOnUiThread and initLoclListView.
                    getActivity().getSharedPreferences("socialDate", Context.MODE_PRIVATE);
                    //把[xxxx]形式的表情编码转换成对应字符
                    Pattern p = Pattern.compile("\\[[a-f0-9]{4,5}\\]");
                    Matcher m = p.matcher(contString);
                    // The matcher keeps scanning the original text while contString is rewritten,
                    // and each found code is replaced at every place it occurs.
                    while (m.find()) {
                        String emjoi = m.group(0);
                        String hex_em = emjoi.substring(1, emjoi.length() - 1);
                        String convert_str = String.valueOf(Character.toChars(Integer.parseInt(hex_em, 16)));
                        contString = contString.replaceAll("\\[" + hex_em + "\\]", convert_str);
                    }
                    Log.d("ChatTag", "constring----" + contString + contString.length());
                    try {
                        String appkey = "QDBUS_MSG_POST_TOKEN";
                        // Unix time in seconds, signed and sent as the timestamp parameter.
                        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                        Random random = new Random();
                        // nextInt(9999999) yields 0 to 9,999,998, so the nonce falls between
                        // 1,360,000,000 and 1,369,999,998.
                        long timerandom = (random.nextInt(9999999) + 1360000000);
                        String nonce = String.valueOf(timerandom);
                        // Fills postUsername and postImageUrl for the current type and turns null
                        // ids into empty strings, so the array below holds no null for
                        // Arrays.sort.
                        changeTypeNames();
                        Log.d("ChatTag", "run userid---" + userid + "  ss  " + user_sns_id);
                        //参数排序后拼接做SHA1签名
                        String[] arr = {appkey, timestamp, nonce, uid, postUsername, userType, postImageUrl, user_sns_id};
                        Arrays.sort(arr);
                        Log.d(TAG, "排序：" + arr[0] + "----" + arr[1] + "----" + arr[2] + "----" + arr[3] + "----" + arr[4] + "----" + arr[5] + "----" + arr[6] + "----" + arr[7]);
                        String shatest = arr[0] + arr[1] + arr[2] + arr[3] + arr[4] + arr[5] + arr[6] + arr[7];
                        String returnstr = StringUtils.SHA1(shatest);
                        if (userType.equals("pd") && userid != null && userid != "") {
                            Log.d("ChatTag", "userid   " + userid);
                            String[] strings = userid.split("叨叨");
                            for (int i = 0; i < strings.length; i++) {
                                Log.d("ChatTag", "userid sizes  " + strings[i]);
                            }
                            Log.d("ChatTag", "userid size  " + strings.length);
                            Log.d("ChatTag", "userid   " + userid);
                        }
                        Logs.d("ChatTag", "useridsss   " + userid);
                        if (userid != null && !userid.equals("")) {

                        }
                        Logs.d("url--new------------" + contString + "   " + URLEncoder.encode(contString, "utf-8") + "   " + Base64.encodeBytes(contString.getBytes()));
                        // Only the text and user name are URL-encoded as UTF-8; the other values
                        // are appended as they are.
                        String url = "http://feedback.example/feedbackadd.php?Com_news_id=114452&Com_text=" + URLEncoder.encode(contString, "utf-8") + "&token=" + appkey + "&Com_user=" + URLEncoder.encode(postUsername, "utf-8") + "&signature=" + returnstr + "&timestamp=" + timestamp + "&nonce=" + nonce + "&uid=" + uid + "&user_type=" + userType + "&user_avatar=" + postImageUrl + "&user_sns_id=" + user_sns_id;
                        Log.d("ChatTag", "return url_new----" + url);
                        // Blocking GET; a null result is reported on the UI thread as the
                        // poor-network toast.
                        String return_info = HttpUtils.getResponseFromGetUrl(url, "");
                        Log.d("ChatTag", "return info----" + return_info);
                        Log.d(TAG, "连接地址：" + url);

                        if (return_info == null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    OverTimeTips();
                                }
                            });
                        } else {
                            //进行json解析返回的信息
                            if (return_info.equals("net_ex")) {
                                Log.e("ChatTag", "net_ex");
                            } else {
                                try {
                                    JSONObject rootObject = new JSONObject(return_info);
                                    String status = rootObject.getString("status");
                                    // On success the server returns the user name; a pd user
                                    // without an id adopts it as userid and user_sns_id and stores
                                    // both encrypted, so later sends and own-message detection use
                                    // it.
                                    if (status.equals("success")) {
                                        //获取用户名，获取userid
                                        String getsUsername = rootObject.getString("username");
                                        Log.d("ChatTag", "post status----" + getsUsername + "   " + status + "  userid " + userid + "  usersnsid");
                                        if (userType.equals("pd") && userid.equals("")) {
                                            userid = getsUsername;
                                            user_sns_id = getsUsername;
                                            postUsername = "叨叨" + getsUsername;
                                            SharedPreferences sp1 = getActivity().getSharedPreferences("socialDate", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sp1.edit();
                                            editor.putString("userid", TripleDES.encrypts(userid));
                                            editor.putString("pduserid", TripleDES.encrypts(user_sns_id));
                                            editor.commit();
                                        } else if (userType.equals("pd") && !userid.equals("")) {
                                            postUsername = "叨叨" + getsUsername;
                                        }
                                        // lastPostTime is updated only here, so the 3-second
                                        // throttle counts from the last accepted message.
                                        isSendSuccess = true;
                                        initLoclListView();
                                        lastPostTime = System.currentTimeMillis();

                                    } else {
                                        // On a non-success status, initLoclListView sees
                                        // isSendSuccess false, shows the error toast and brings
                                        // back the send button.
                                        isSendSuccess = false;
                                        initLoclListView();
                                        Log.e("ChatTag", "post status----faild---" + status);
                                        return;
                                    }
                                    Log.i(TAG, "返回json:" + return_info);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        String returnString = "-[{\"Com_id\":\"" + latestComid + "\",\"Com_text\":\"" + contString + "\",\"Com_user\":\"sample_user\",\"user_avatar\":\"http:\\/\\/tp4.sinaimg.cn\\/1000000001\\/50\\/1000000002\\/1\",\"Com_news_id\":\"11066\",\"arctitle\":{\"user_type\":\"wb\",\"user_sns_id\":\"1000000001\"},\"user_sns_id\":\"1000000001\",\"user_type\":\"wb\",\"Com_news_time\":\"1377069115\"}]";
                        Log.d("ChatTag", "jsonsssstring---" + returnString);
                    } catch (Exception e) {
                        Log.e(TAG, "异常信息：e4" + e.toString());
                        e.printStackTrace();
                        initLoclListView();
                    }
                }
            }.start();
        } else {
            checkNet();
            sendMessageProgressBar.setVisibility(View.GONE);
            mBtnSend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the name and avatar sent with the message: wb and qq use their profile fields, pd
     * and qd use userid with no avatar, and any other type leaves both values unchanged.
     */
    private void changeTypeNames() {
        if (user_sns_id == null || user_sns_id == "") {
            user_sns_id = "";
        }
        if (uid == null || uid == "") {
            uid = "";
        }
        if (userType.equals("wb")) {
            postUsername = weiboUserName != null ? weiboUserName : "";
            postImageUrl = weiboImageurl != null ? weiboImageurl : "";
        } else if (userType.equals("qq")) {
            postUsername = tencentUserName != null ? tencentUserName : "";
            postImageUrl = tencentImageUrl1 != null ? tencentImageUrl1 : "";
        } else if (userType.equals("pd")) {
            if (userid != null && userid != "") {
                postUsername = userid;
            } else {
                postUsername = "";
            }
            postImageUrl = "";
        } else if (userType.equals("qd")) {
            if (userid != null && userid != "") {
                postUsername = userid;
            } else {
                postUsername = "";
            }
            postImageUrl = "";
        }
        if (userid == null) {
            userid = "";
        }
    }


    /**
     * Posts to the UI thread because the AsyncTask is created and executed there; it reports an
     * error or, on success, re-fetches the newest messages.
     */
    private void initLoclListView() {
        Log.d("ChatTag", "initLoclListView  " + postUsername);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void, String, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        String return_status;
                        // On success it marks isSendSuccessReceiver and fetches the new messages
                        // in the background, so the broadcast that follows clears the input box.
                        if (!isSendSuccess) {
                            return_status = "error";
                        } else {
                            isSendSuccessReceiver = true;
                            updataChatData();
                            return_status = "success";
                        }
                        return return_status;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        Log.d("ChatTag", "initloc onPostExecute" + result);
                        if (result.equals("error")) {
                            Toast.makeText(getActivity(), "网路连接异常", Toast.LENGTH_LONG).show();
                            sendMessageProgressBar.setVisibility(View.GONE);
                            mBtnSend.setVisibility(View.VISIBLE);
                        }
                        // Reset so that the next send starts from a failed state until the server
                        // confirms it.
                        isSendSuccess = false;
                    }
                }.execute();
            }
        });
    }

    /**
     * Appends each char's hex code with no padding or separator; for example "A\n" gives "41" then
     * "a", making "41a".
     */
    public static String toHexString(String s) {
        String str = "";
        for (int i = 0; i < s.length(); i++) {
            int ch = (int) s.charAt(i);
            String hex = Integer.toHexString(ch);
            str = str + hex;
        }
        return str;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers registered in onCreateView and clears the flag so a new view
        // registers the chat receiver again.
        if (isGetMessageReceverRegistered) {
            getActivity().unregisterReceiver(getChatMessageReceiver);
        }
        getActivity().unregisterReceiver(getNetWorkStateReceiver);
        isGetMessageReceverRegistered = false;
    }

    /**
     * Relabels every row's date relative to the estimated server time.
     */
    private void changeTimes() {
        for (int l = 0; l < mDataArrays.size(); l++) {
            if (serverTime == null || serverTime == "") {
                serverTime = String.valueOf(System.currentTimeMillis());
            }
            String dataArrayTime = mDataArrays.get(l).getDtime();
            try {
                // Estimated server now is phone seconds minus fixTime; for example phone 1,000,100
                // with fixTime 100 gives 1,000,000, so a row at 999,970 is 30 s old and shows
                // "刚刚", and one at 998,800 is 1,200 s old and shows "20分钟前".
                String nowTime = String.valueOf((System.currentTimeMillis() / 1000) - Long.parseLong(fixTime));
                if ((Long.parseLong(nowTime) - Long.parseLong(dataArrayTime)) < 61) {
                    mDataArrays.get(l).setDate("刚刚");
                } else if ((Long.parseLong(nowTime) - Long.parseLong(dataArrayTime)) < 3600) {
                    Long seconds = (Long.parseLong(nowTime) - Long.parseLong(dataArrayTime));
                    Long minutes = seconds / 60;
                    mDataArrays.get(l).setDate(minutes + "分钟前");
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String sdftime = sdf.format(new Date(Long.parseLong(dataArrayTime) * 1000));
                    mDataArrays.get(l).setDate(sdftime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<HashMap<String, String>> tempList;
    /**
     * Turns a JSON array of messages into maps keyed as the receiver expects; anything that does
     * not start with "[" or is exactly "[]", such as "over_time" or "", yields an empty list.
     */
    public ArrayList<HashMap<String, String>> getChatDataFromJson(String jsonString) {
        ArrayList<HashMap<String, String>> tempLists = new ArrayList<HashMap<String, String>>();
        if (jsonString.toString().startsWith("[") && (!jsonString.toString().equals("[]"))) {
            JSONArray rootArray = null;
            try {
                Logs.d("ssss-----" + jsonString);
                rootArray = new JSONArray(jsonString.toString());
                tempLists = new ArrayList<HashMap<String, String>>();
                for (int i = 0; rootArray != null && i < rootArray.length(); i++) {
                    JSONObject jobj = rootArray.getJSONObject(i);
                    Log.d("ChatTag", "json item--" + jobj.toString());
                    HashMap<String, String> map = new HashMap<String, String>();
                    // An id of "00" gets the highest id seen so far; other ids raise latestComid
                    // when numerically larger, for example "120" then "125" gives "125", and a
                    // later "00" item also gets "125".
                    if (jobj.get("Com_id").toString().equals("00")) {
                        map.put("Com_id", latestComid);
                    } else {
                        map.put("Com_id", jobj.get("Com_id").toString());
                        try {
                            if (Integer.parseInt(jobj.get("Com_id").toString()) > Integer.parseInt(latestComid)) {
                                latestComid = jobj.get("Com_id").toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    map.put("text", jobj.get("Com_text").toString());
                    map.put("user", jobj.get("Com_user").toString());
                    map.put("Com_news_id", jobj.get("Com_news_id").toString());
                    map.put("time", jobj.get("Com_news_time").toString());
                    try {
                        String dtime = jobj.getString("dtime");
                        // serverTime moves forward only when this item's "now" is not older, and
                        // fixTime becomes phone seconds minus server seconds; for example phone
                        // 1,000,050 and now 1,000,000 gives "50".
                        if ((Long.parseLong(jobj.get("now").toString())) >= Long.parseLong(serverTime)) {
                            serverTime = jobj.get("now").toString();
                            fixTime = (System.currentTimeMillis() / 1000) - Long.parseLong(serverTime) + "";
                        }
                        String str = jobj.get("dtime").toString();
                        // The engineering-notation string of dtime becomes "bdtime", the key the
                        // receiver uses with the name to drop duplicate messages.
                        BigDecimal db = new BigDecimal(str);

                        try {
                            String bdtime = db.toEngineeringString();
                            map.put("bdtime", bdtime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Long currentTime = System.currentTimeMillis();
                        // Messages under 61 s old show "刚刚" and those under 3600 s show whole
                        // minutes, for example 150 s gives "2分钟前"; older messages keep
                        // Com_news_time.
                        if ((Long.parseLong(serverTime) - Long.parseLong(dtime)) < 61) {
                            map.put("time", "刚刚");
                        } else if ((Long.parseLong(serverTime) - Long.parseLong(dtime)) < 3600) {
                            Long seconds = (Long.parseLong(serverTime) - Long.parseLong(dtime));
                            Long minutes = seconds / 60;
                            map.put("time", minutes + "分钟前");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // These reads sit outside the inner try, so a missing field throws to the
                    // outer catch, which ends the loop while keeping items already added;
                    // serverTime ends up as the last item's "now".
                    map.put("dtime", jobj.getString("dtime"));
                    serverTime = jobj.get("now").toString();
                    map.put("servertime", serverTime);
                    map.put("user_type", jobj.get("user_type").toString());
                    map.put("user_avatar", jobj.get("user_avatar").toString());
                    map.put("user_sns_id", jobj.get("user_sns_id").toString());
                    tempLists.add(map);
                }
            } catch (Exception e) {
                Log.e("ChatTag", "e1:" + e.getMessage());
                e.printStackTrace();
                Log.e("ChatTag", "e1 finish");
            }
        }
        return tempLists;
    }

    /**
     * Applies chat broadcasts to the list: the "state" extra chooses between rebuilding from the
     * shared list, appending new items or inserting older ones, and then tells handler_list how to
     * refresh the view.
     */
    public class GetChatMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String jsonString = intent.getExtras().getString("JSON");
            String stateString = intent.getExtras().getString("state");

            Log.d("ChatTag", "onreceive----" + jsonString);
            if (DefaultApplication.chatList != null)
                Log.d("ChatTag", "onreceive----  state--" + stateString + "  " + DefaultApplication.chatList.size());

            // The init state ends the first load, hiding the loading overlay and bringing back the
            // send button.
            if ((stateString != null) && stateString.equals("init")) {
                if (proDialog != null) {
                    proDialog.dismiss();
                }
                loadingRelativeLayout.setVisibility(View.GONE);
                sendMessageProgressBar.setVisibility(View.GONE);
                mBtnSend.setVisibility(View.VISIBLE);
                show_proDiaglog = true;
            }

            // Needs a state of "first"; the over_time broadcasts built in this class carry no
            // state, so this branch does not fire for them.
            if ((jsonString != null) && (stateString != null))
                if (jsonString.equals("over_time") && stateString.equals("first")) {
                    Message msg_listData = new Message();
                    msg_listData.what = MESSAGE_OVERTIME;
                    handler_list.sendMessage(msg_listData);
                    show_proDiaglog = true;
                }


            //如果是第一次取出聊天数据，则返回相应的详细数据到mDataArrays当中
            if (stateString != null && stateString.equals("firstin") && DefaultApplication.chatList != null && DefaultApplication.chatList.size() > 2) {
                page_list = DefaultApplication.chatList;
                Logs.d("ChatTag", "first in static ---list size---" + page_list.size() + "   " + DefaultApplication.chatList.size());
                ChatMsgEntity entity = new ChatMsgEntity();
                try {
                    Logs.d("time------" + System.currentTimeMillis() / 100);
                    if (page_list != null && page_list.size() > 0) {
                        for (HashMap<String, String> hashMap : page_list) {
                            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                            chatMsgEntity.setAvatarUrl(hashMap.get("user_avatar"));
                            chatMsgEntity.setDate(hashMap.get("time"));
                            // Maps of type pd or with an empty type get the "叨叨" prefix on the
                            // display name, and a fixed weibo account name gets the admin flag.
                            if (!hashMap.get("user_type").toString().equals("pd") && !hashMap.get("user_type").toString().equals("")) {
                                chatMsgEntity.setName(hashMap.get("user"));
                            } else {
                                chatMsgEntity.setName("叨叨" + hashMap.get("user"));
                            }
                            if (hashMap.get("user_type").toString().equals("wb") && hashMap.get("user").toString().equals("青岛公交查询")) {
                                chatMsgEntity.setAdmin("true");
                            }
                            chatMsgEntity.setDtime(hashMap.get("dtime"));
                            chatMsgEntity.setServerTime(hashMap.get("servertime"));
                            chatMsgEntity.setText(hashMap.get("text"));
                            chatMsgEntity.setUserType(hashMap.get("user_type"));
                            chatMsgEntity.setBdtime(hashMap.get("bdtime"));
                            Logs.d("judge info ---" + user_sns_id + " hashMap.get(\"user\") " + hashMap.get("user") + "text    " + hashMap.get("text") + "  haspusersnsid----" + hashMap.get("user_sns_id"));
                            Logs.d("judgeinfo---" + user_sns_id + " ss " + hashMap.get("user") + "   " + hashMap.get("user_sns_id"));
                            // A row counts as the user's own when user_sns_id matches either its
                            // "user" or its "user_sns_id" field; setMsgType(false) marks it.
                            if (user_sns_id != null && user_sns_id != "" && user_sns_id.equals(hashMap.get("user"))) {
                                chatMsgEntity.setMsgType(false);
                            }
                            if (user_sns_id != null && user_sns_id != "" && user_sns_id.equals(hashMap.get("user_sns_id"))) {
                                chatMsgEntity.setMsgType(false);
                            }
                            isMessageRepeated = false;
                            if (mDataArrays.size() > 0) {
                                Log.d("ChatTag", "cc----" + mDataArrays.get(mDataArrays.size() - 1).getBdtime() + "  " + chatMsgEntity.getBdtime() + "  " + mDataArrays.get(mDataArrays.size() - 1).getName() + "  " + chatMsgEntity.getName());
                                // A row with the same bdtime and name as the last row is skipped;
                                // TextUtils.equals treats two nulls as equal and does not throw.
                                if (TextUtils.equals(mDataArrays.get(mDataArrays.size() - 1).getBdtime(), chatMsgEntity.getBdtime()) && TextUtils.equals(mDataArrays.get(mDataArrays.size() - 1).getName(), chatMsgEntity.getName())) {
                                    Log.d("ChatTag", "be continute--------" + chatMsgEntity.getBdtime());
                                    isMessageRepeated = true;
                                    continue;
                                }
                            }
                            // With more than 2 and fewer than 800 rows, the whole list is also
                            // searched for the same bdtime and name; for example a new row
                            // matching row 5 of 40 is dropped.
                            if (mDataArrays.size() > 2 && (mDataArrays.size() < 800)) {
                                for (int i = 0; i < mDataArrays.size(); i++) {
                                    if (chatMsgEntity.getBdtime().equals(mDataArrays.get(i).getBdtime()) && (chatMsgEntity.getName().equals(mDataArrays.get(i).getName()))) {
                                        isMessageRepeated = true;
                                        break;
                                    }
                                }
                            }
                            if (!isMessageRepeated) {
                                mDataArrays.add(chatMsgEntity);
                            }
                            isMessageRepeated = false;

                        }
                    }

                    Logs.d("time-----" + System.currentTimeMillis() / 100);
                    changeTimes();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "异常信息：e1" + e.toString());
                }
            } else if (stateString != null && !stateString.equals("getbefore")) {
                Log.d("ChatTag", "json string-----" + jsonString);
                if (jsonString != null && jsonString.equals("")) {

                }
                page_list = getChatDataFromJson(jsonString);
                // A usable payload, or more than two shared maps, counts as success; otherwise
                // message 1 asks netErrorHandler to show the retry views, which it does only when
                // the shared list is not empty.
                if ((jsonString != null && !jsonString.equals("") && !jsonString.equals("over_time")) || (DefaultApplication.chatList != null && DefaultApplication.chatList.size() > 2)) {
                    if (page_list != null && page_list.size() > 0) {
                        // Only the first non-empty data after a successful send clears the input
                        // and restores the send button, since the flag is reset here.
                        if (isSendSuccessReceiver) {
                            Log.d("ChatTag", "sendsuccesshandler---");
                            Message msg = new Message();
                            msg.what = 2;
                            netErrorHandler.sendMessage(msg);
                            sendSuccessHandler.sendEmptyMessage(1);
                            isSendSuccessReceiver = false;
                        }
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    netErrorHandler.sendMessage(msg);
                }
                try {
                    if (page_list != null && page_list.size() > 0) {
                        for (HashMap<String, String> hashMap : page_list) {
                            ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                            chatMsgEntity.setAvatarUrl(hashMap.get("user_avatar"));
                            chatMsgEntity.setDate(hashMap.get("time"));
                            if (!hashMap.get("user_type").equals("pd") && !hashMap.get("user_type").equals("")) {
                                chatMsgEntity.setName(hashMap.get("user"));
                            } else {
                                chatMsgEntity.setName("叨叨" + hashMap.get("user"));
                            }
                            if (hashMap.get("user_type").toString().equals("wb") && hashMap.get("user").toString().equals("青岛公交查询")) {
                                chatMsgEntity.setAdmin("true");
                            }
                            chatMsgEntity.setDtime(hashMap.get("dtime"));
                            chatMsgEntity.setServerTime(hashMap.get("servertime"));
                            chatMsgEntity.setText(hashMap.get("text"));
                            chatMsgEntity.setUserType(hashMap.get("user_type"));
                            chatMsgEntity.setBdtime(hashMap.get("bdtime"));
                            Logs.d("judge info ---" + user_sns_id + " hashMap.get(\"user\") " + hashMap.get("user") + "text    " + hashMap.get("text") + "  haspusersnsid----" + hashMap.get("user_sns_id") + "  " + hashMap.get("user_type"));
                            Logs.d("judgeinfo---" + user_sns_id + " ss " + hashMap.get("user") + "   " + hashMap.get("user_sns_id"));
                            if (user_sns_id != null && user_sns_id != "" && user_sns_id.equals(hashMap.get("user"))) {
                                chatMsgEntity.setMsgType(false);
                            }
                            if (user_sns_id != null && user_sns_id != "" && user_sns_id.equals(hashMap.get("user_sns_id"))) {
                                chatMsgEntity.setMsgType(false);
                            }
                            isMessageRepeated = false;
                            if (mDataArrays.size() > 0) {
                                Log.d("ChatTag", "cc----" + mDataArrays.get(mDataArrays.size() - 1).getBdtime() + "  " + chatMsgEntity.getBdtime() + "  " + mDataArrays.get(mDataArrays.size() - 1).getName() + "  " + chatMsgEntity.getName());
                                if (TextUtils.equals(mDataArrays.get(mDataArrays.size() - 1).getBdtime(), chatMsgEntity.getBdtime()) && TextUtils.equals(mDataArrays.get(mDataArrays.size() - 1).getName(), chatMsgEntity.getName())) {
                                    Log.d("ChatTag", "be continute--------" + chatMsgEntity.getBdtime());
                                    isMessageRepeated = true;
                                    continue;
                                }
                            }
                            if (mDataArrays.size() > 2 && (mDataArrays.size() < 800)) {
                                for (int i = 0; i < mDataArrays.size(); i++) {
                                    if (chatMsgEntity.getBdtime().equals(mDataArrays.get(i).getBdtime()) && (chatMsgEntity.getName().equals(mDataArrays.get(i).getName()))) {
                                        isMessageRepeated = true;
                                        break;
                                    }
                                }
                            }
                            if (!isMessageRepeated) {
                                mDataArrays.add(chatMsgEntity);
                            }
                            isMessageRepeated = false;
                        }
                    }
                    // The raw maps are appended to the shared list, whose last Com_id
                    // updataChatData uses for the next fetch; this happens even for items that
                    // dedup kept out of mDataArrays.
                    if (page_list != null && page_list.size() > 0) {
                        if (DefaultApplication.chatList == null) {
                            DefaultApplication.chatList = new ArrayList<HashMap<String, String>>();
                        }
                        DefaultApplication.chatList.addAll(page_list);
                        Logs.d("DefaultApplication.chatList   " + DefaultApplication.chatList.size() + "   " + page_list.size());
                    }

                    changeTimes();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "异常信息：e2" + e.getMessage());
                }
            } else if (stateString != null && stateString.equals("getbefore")) {
                Log.d("ChatTag", "json string-----" + jsonString);
                if (jsonString != null && jsonString.equals("")) {

                }
                page_list = getChatDataFromJson(jsonString);
                if ((jsonString != null && !jsonString.equals("") && !jsonString.equals("over_time")) || (DefaultApplication.chatList != null && DefaultApplication.chatList.size() > 2)) {
                    if (page_list != null && page_list.size() > 0) {
                        if (isSendSuccessReceiver) {
                            Log.d("ChatTag", "sendsuccesshandler---");
                            Message msg = new Message();
                            msg.what = 2;
                            netErrorHandler.sendMessage(msg);
                            sendSuccessHandler.sendEmptyMessage(1);
                            isSendSuccessReceiver = false;
                        }
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    netErrorHandler.sendMessage(msg);
                }
                chatMsgEntityBefore = new ChatMsgEntity();
                try {
                    // The insertion is posted to the list's message queue, so it runs after this
                    // onReceive returns and reads page_list at that moment.
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (page_list != null && page_list.size() > 0) {
                                int insertIndex = 0;
                                for (HashMap<String, String> hashMap : page_list) {
                                    chatMsgEntityBefore = new ChatMsgEntity();
                                    chatMsgEntityBefore.setAvatarUrl(hashMap.get("user_avatar"));
                                    chatMsgEntityBefore.setDate(hashMap.get("time"));
                                    if (!hashMap.get("user_type").equals("pd") && !hashMap.get("user_type").equals("")) {
                                        chatMsgEntityBefore.setName(hashMap.get("user"));
                                    } else {
                                        chatMsgEntityBefore.setName("叨叨" + hashMap.get("user"));
                                    }
                                    if (hashMap.get("user_type").toString().equals("wb") && hashMap.get("user").toString().equals("青岛公交查询")) {
                                        chatMsgEntityBefore.setAdmin("true");
                                    }
                                    chatMsgEntityBefore.setDtime(hashMap.get("dtime"));
                                    chatMsgEntityBefore.setServerTime(hashMap.get("servertime"));
                                    chatMsgEntityBefore.setText(hashMap.get("text"));
                                    chatMsgEntityBefore.setUserType(hashMap.get("user_type"));
                                    chatMsgEntityBefore.setBdtime(hashMap.get("bdtime"));
                                    Log.d("ChatTag", "judge info ---" + user_sns_id + " hashMap.get(\"user\") " + hashMap.get("user") + "text    " + hashMap.get("text") + "  haspusersnsid----" + hashMap.get("user_sns_id") + "  " + hashMap.get("user_type"));
                                    if (user_sns_id != null && user_sns_id != "" && user_sns_id.equals(hashMap.get("user"))) {
                                        chatMsgEntityBefore.setMsgType(false);
                                    }
                                    if (user_sns_id != null && user_sns_id != "" && user_sns_id.equals(hashMap.get("user_sns_id"))) {
                                        chatMsgEntityBefore.setMsgType(false);
                                    }
                                    isMessageRepeated = false;
                                    if (mDataArrays.size() > 0) {
                                        Log.d("ChatTag", "cc----" + mDataArrays.get(mDataArrays.size() - 1).getBdtime() + "  " + chatMsgEntityBefore.getBdtime() + "  " + mDataArrays.get(mDataArrays.size() - 1).getName() + "  " + chatMsgEntityBefore.getName());
                                        if (TextUtils.equals(mDataArrays.get(mDataArrays.size() - 1).getBdtime(), chatMsgEntityBefore.getBdtime()) && TextUtils.equals(mDataArrays.get(mDataArrays.size() - 1).getName(), chatMsgEntityBefore.getName())) {
                                            Log.d("ChatTag", "be continute--------" + chatMsgEntityBefore.getBdtime());
                                            isMessageRepeated = true;
                                            continue;
                                        }
                                    }
                                    if (mDataArrays.size() > 2 && (mDataArrays.size() < 800)) {
                                        for (int i = 0; i < mDataArrays.size(); i++) {
                                            if (chatMsgEntityBefore.getBdtime().equals(mDataArrays.get(i).getBdtime()) && (chatMsgEntityBefore.getName().equals(mDataArrays.get(i).getName()))) {
                                                isMessageRepeated = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!isMessageRepeated) {
                                        // insertIndex keeps the page's order at the front; for
                                        // example a page a, b, c with b a duplicate puts a at 0
                                        // and c at 1 ahead of the existing rows.
                                        mDataArrays.add(insertIndex++, chatMsgEntityBefore);
                                    }
                                    isMessageRepeated = false;
                                }
                            }

                            changeTimes();
                            // With a page of 20 older rows, position 20 is roughly the row that
                            // was on top before, so the view does not jump.
                            mListView.setSelection(20);

                        }
                    });

                    mListView.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // smoothScrollToPositionFromTop needs API level 11, so older systems
                            // jump with setSelection instead; this runs 500 ms after the insertion
                            // was posted.
                            if (TripleDES.judgeVerionOfSdk() >= 11) {
                                mListView.smoothScrollToPositionFromTop(19, 0);
                            } else {
                                mListView.setSelection(19);
                            }
                        }
                    }, 500);

                    if (page_list != null && page_list.size() > 0) {
                        if (DefaultApplication.chatList == null) {
                            DefaultApplication.chatList = new ArrayList<HashMap<String, String>>();
                        }
                        // Prepending keeps the oldest message at index 0 of the shared list, which
                        // getBeforeChatData reads for the next older page.
                        DefaultApplication.chatList.addAll(0, page_list);
                        Logs.d("DefaultApplication.chatList   " + DefaultApplication.chatList.size() + "   " + page_list.size() + "   " + DefaultApplication.chatList.get(0).get("Com_id") + "   " + page_list.get(0).get("Com_id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "异常信息：e2" + e.getMessage());
                }
            }
            Logs.d("stateString---" + stateString);
            // init and firstin rebind the adapter through MESSAGE_FIRST, maintain and refresh
            // notify it through MESSAGE_MAINTAIN, and getbefore sends nothing here.
            if (stateString != null && stateString.equals("init")) {
                Message msg_listData = new Message();
                msg_listData.what = MESSAGE_FIRST;
                handler_list.sendMessage(msg_listData);
            } else if (stateString != null && stateString.equals("maintain")) {
                Message msg_listData = new Message();
                msg_listData.what = MESSAGE_MAINTAIN;
                handler_list.sendMessage(msg_listData);
            } else if (stateString != null && stateString.equals("firstin")) {
                Message msg_listData = new Message();
                msg_listData.what = MESSAGE_FIRST;
                handler_list.sendMessage(msg_listData);
            } else if (stateString != null && stateString.equals("refresh")) {
                Message msg_listData = new Message();
                msg_listData.what = MESSAGE_MAINTAIN;
                handler_list.sendMessage(msg_listData);
            }
        }
    }

    /**
     * On the broadcastString action, hides the background image.
     */
    public class GetStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Broadcast Receiver");
            backgroundImageView.setVisibility(View.GONE);
        }
    }

    private GetNetWorkStateReceiver getNetWorkStateReceiver;

    private boolean isGetMessageReceverRegistered = false;
    /**
     * Message codes for handler_list; code 11 is also handled there and only hides the loading
     * views.
     */
    public final int MESSAGE_MAINTAIN = 1;
    public final int MESSAGE_FIRST = 2;
    public final int MESSAGE_OVERTIME = 3;

    /**
     * Scans at most 50 running services for an exact class-name match, and any exception counts as
     * not running.
     */
    public static boolean serviceIsRunning(Context c, String serviceName) {
        try {
            ActivityManager myManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(50);
            for (int i = 0; i < runningService.size(); i++) {
                if (runningService.get(i).service.getClassName().toString().equals(serviceName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Blocking GET with 6-second connect and read timeouts that joins the body lines without
     * newlines; a non-200 reply returns "" and any exception returns "over_time".
     */
    public String getChatJson(String url) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
            }
        };
        StringBuffer sb = new StringBuffer();
        try {
            HttpGet httpRequest = new HttpGet(url);

            HttpParams httpParameters = new BasicHttpParams();
// Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 6000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
// Set the default socket timeout (SO_TIMEOUT)
// in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 6000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
            try {
                HttpResponse httpResponse = httpclient.execute(httpRequest); //取得HttpResponse
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                    BufferedReader in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
       /* 读取内容 */
                    String inputLine = "";
                    try {
                        while ((inputLine = in.readLine()) != null) {
                            sb.append(inputLine);
                        }
                    } finally {
                        in.close();
                    }
                }
            } finally {
                // The connection manager is shut down in finally, so the client is released on
                // errors too.
                httpclient.getConnectionManager().shutdown();
            }
            if (sb != null) {
                if (sb.length() > 2) {
                    Logs.d("JOSN数据为：" + sb);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.d("ChatTag", "e11 finish" + e1.getMessage());
            return "over_time";
        }
        if (sb == null) {
            return "over_time";
        }
        return sb.toString();

    }

    Intent getMessageServicesIntent;

    /**
     * Same fetch as getChatJson but on its own thread; a result other than "[]" or over_time is
     * broadcast with state getbefore, and getBeforeHandler is always signalled to end the
     * pull-down spinner.
     */
    public void getChatJsons(final String url) {
        getChatJsonsStringBuffer = new StringBuffer();
        Thread thread = new Thread() {
            @Override
            public void run() {

                super.run();
                try {
                    HttpGet httpRequest = new HttpGet(url);

                    HttpParams httpParameters = new BasicHttpParams();
// Set the timeout in milliseconds until a connection is established.
                    int timeoutConnection = 6000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
// Set the default socket timeout (SO_TIMEOUT)
// in milliseconds which is the timeout for waiting for data.
                    int timeoutSocket = 6000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                    DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
                    try {
                        HttpResponse httpResponse = httpclient.execute(httpRequest); //取得HttpResponse
                        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                            BufferedReader in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
       /* 读取内容 */
                            String inputLine = "";
                            try {
                                while ((inputLine = in.readLine()) != null) {
                                    getChatJsonsStringBuffer.append(inputLine);
                                }
                            } finally {
                                in.close();
                            }
                        }
                    } finally {
                        httpclient.getConnectionManager().shutdown();
                    }
                    if (getChatJsonsStringBuffer != null) {
                        if (getChatJsonsStringBuffer.length() > 2) {
                            Logs.d(url);
                        }
                    }
                    Logs.d("JOSN数据为：" + getChatJsonsStringBuffer);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.d("ChatTag", "e11 finish" + e1.getMessage());
                    getChatJsonsStringBuffer = new StringBuffer();
                    getChatJsonsStringBuffer.append("over_time");
                }
                try {
                    String jsonString = getChatJsonsStringBuffer.toString();
                    Logs.d("is send success--------" + jsonString);
                    // The over_time broadcast carries no state extra.
                    if (jsonString.equals("over_time")) {
                        Intent ints = new Intent(GetChatMessageReceiverString);
                        ints.putExtra("JSON", "over_time");
                        getActivity().sendBroadcast(ints);
                    } else if (!jsonString.equals("[]")) {
                        Log.d("ChatTag", "getbefore---json--" + jsonString);
                        Intent ints = new Intent(GetChatMessageReceiverString);
                        ints.putExtra("JSON", jsonString);
                        ints.putExtra("state", "getbefore");
                        getActivity().sendBroadcast(ints);
                    }
                    Message message = new Message();
                    message.what = 1;
                    getBeforeHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logs.e(e, "");
                }
            }

        };
        thread.start();
    }

    private int lastItem;
    private PullToRefreshView mPullToRefreshView;
    private boolean is_first = false;

    /**
     * Two seconds after a pull-up, ends the footer animation and fetches newer messages on a
     * worker thread.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
                new Thread() {
                    @Override
                    public void run() {
                        updataChatData();
                    }
                }.start();
                Logs.d("11111");
            }
        }, 2000);
    }

    /**
     * 100 ms after a pull-down, loads an older page while fewer than 800 rows are held; otherwise
     * shows a toast and ends the header animation at once.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mDataArrays != null && mDataArrays.size() < 800) {
                    getBeforeChatData();
                } else {
                    ToastUtil.showLong(getActivity(), "已经看到不少东西了，别查看之前了吧");
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
            }
        }, 100);
    }

    /**
     * Requests 20 messages in ascending order from 21 below the oldest known Com_id; for example
     * an oldest id of 500 gives Com_minid=479. With an empty shared list nothing is requested.
     */
    public void getBeforeChatData() {
        try {
            if (DefaultApplication.chatList != null && DefaultApplication.chatList.size() > 0) {
                String listUrls = "http://feedback.example/feedbacklist.php?Com_news_id=114452&Com_num=20&sort=asc&Com_minid=";
                Logs.d("list---" + DefaultApplication.chatList.get(0).get("Com_id") + "   " + DefaultApplication.chatList.size());
                getChatJsons(listUrls + (Integer.valueOf(DefaultApplication.chatList.get(0).get("Com_id")) - 21));
                Logs.d("list----" + listUrls + (Integer.valueOf(DefaultApplication.chatList.get(0).get("Com_id")) - 21) + "    " + DefaultApplication.chatList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e, "");
        }

    }
    private Button chat_net_error_button;
    /**
     * Blocking, so it must run off the UI thread; it fetches newer messages and hands them to
     * GetChatMessageReceiver as a broadcast.
     */
    public void updataChatData() {
        if (DefaultApplication.chatList != null) {
            Log.e("ChatTag", "Common chatlist ----size" + DefaultApplication.chatList.size());
        }
        try {
            String jsonString;
            // With more than 19 shared maps, the newest Com_id is appended to listUrl; an
            // over_time result is broadcast without a state and "[]" is not broadcast.
            if ((DefaultApplication.chatList != null) && (DefaultApplication.chatList.size() > 19)) {
                jsonString = getChatJson(listUrl + DefaultApplication.chatList.get(DefaultApplication.chatList.size() - 1).get("Com_id"));
                Log.d("ChatTag", "is send success--------" + jsonString);
                if (jsonString.equals("over_time")) {

                    Intent ints = new Intent(GetChatMessageReceiverString);
                    ints.putExtra("JSON", "over_time");
                    getActivity().sendBroadcast(ints);
                } else if (!jsonString.equals("[]")) {
                    Intent ints = new Intent(GetChatMessageReceiverString);
                    ints.putExtra("JSON", jsonString);
                    ints.putExtra("state", "maintain");
                    getActivity().sendBroadcast(ints);
                }
            } else {
                // With fewer maps, listUrl is fetched as it is; the state is maintain when some
                // maps exist and init when none do, and this broadcast is sent even for over_time,
                // which the receiver then treats as a failed load.
                jsonString = getChatJson(listUrl);
                Log.e("ChatTag", "json    " + jsonString);
                if (!jsonString.equals("[]")) {
                    Intent ints = new Intent(GetChatMessageReceiverString);
                    ints.putExtra("JSON", jsonString);
                    if (DefaultApplication.chatList != null && DefaultApplication.chatList.size() > 0)
                        ints.putExtra("state", "maintain");
                    else
                        ints.putExtra("state", "init");
                    getActivity().sendBroadcast(ints);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView chat_net_error_textview;
    /**
     * Returns 1 when the mobile or wifi network is connected or connecting, otherwise 0; any
     * exception, such as a device reporting no mobile network info, also yields 0.
     */
    public int checkNetworkType(Context mContext) {
        int netType = 0;
        try {
            ConnectivityManager connMgr = null;
            Log.d("ChatTag", "checkNetworkType");
            connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            NetworkInfo.State wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                netType = 1;
            } else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                netType = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ChatTag", "printStackTrace-" + e.getMessage());
        }
        return netType;
    }

    /**
     * True only when there is an active network in the connected state.
     */
    private boolean checkNetwork() {
        Context c = mView.getContext();
        Context context = mView.getContext();
        /**
         * 连接管理器
         **/
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        /**
         * 获取网络的连接情况
         **/
        NetworkInfo net = conn.getActiveNetworkInfo();

        if (net != null && net.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the network dialog only when checkNetwork finds no connection.
     */
    private void checkNet() {
        if (!checkNetwork()) {
            ifSettingNet();
        }
    }

    /**
     * Hides the loading views, then shows a dialog whose OK button opens the system wireless
     * settings and whose cancel button only closes it.
     */
    public void ifSettingNet() {
        try {
            if (proDialog != null) {
                if (proDialog.isShowing()) {
                    proDialog.dismiss();
                }
            }
            loadingRelativeLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(e, "");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mView.getContext());
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("网络连接失败");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                /**
                 * 进入手机自带网络设置界面
                 **/
                Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                startActivity(intent);
            }
        });

        builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Re-reads the stored identity on any message.
     */
    Handler socialJudgedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            socialJudged();
        }
    };


    private Handler handler_list = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Builds a new adapter over mDataArrays, binds it and jumps to the end, then
                // removes the loading views and marks the first load as done.
                case MESSAGE_FIRST:
                    is_async = true;
                    //此处有可能出现空指针异常，所以加了一个判断
                    if (chat_list != null) {
                        mAdapter = new ChatMsgAdapterss(mView.getContext(), mDataArrays);
                        mListView.destroyDrawingCache();
                        if (!mAdapter.isEmpty()) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mListView.setAdapter(mAdapter);
                        mListView.requestLayout();
                        mListView.setSelection(mAdapter.getCount());
                    }
                    if (proDialog != null) {
                        proDialog.dismiss();
                    }
                    loadingRelativeLayout.setVisibility(View.GONE);
                    show_proDiaglog = true;
                    break;
                // Delegates to initListView, which keeps the existing adapter and scrolls only if
                // the user was at the bottom.
                case MESSAGE_MAINTAIN:
                    is_async = false;
                    if (chat_list != null) {
                        initListView();
                    }
                    break;
                // Ends loading, shows the poor-network toast and restores the send button.
                case MESSAGE_OVERTIME:
                    if (proDialog != null) {
                        proDialog.dismiss();
                    }
                    loadingRelativeLayout.setVisibility(View.GONE);
                    OverTimeTips();
                    sendMessageProgressBar.setVisibility(View.GONE);
                    mBtnSend.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    if (proDialog != null) {
                        proDialog.dismiss();
                    }
                    loadingRelativeLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears the input box and swaps the progress bar back to the send button after a sent message
     * has appeared.
     */
    Handler sendSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mEditTextContent.setText("");
            mBtnSend.setVisibility(View.VISIBLE);
            sendMessageProgressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Message 1 shows the error text and retry button only when some messages are already loaded;
     * message 2 hides them.
     */
    Handler netErrorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && DefaultApplication.chatList != null && DefaultApplication.chatList.size() > 0) {
                chat_net_error_button.setVisibility(View.VISIBLE);
                chat_net_error_textview.setVisibility(View.VISIBLE);
            } else if (msg.what == 2) {
                chat_net_error_button.setVisibility(View.GONE);
                chat_net_error_textview.setVisibility(View.GONE);
            }
        }
    };

    /**
     * What 1 stores the image URL and name from the message data, then posts what 2 from a new
     * thread; what 2 rebuilds the options menu.
     */
    Handler changeViewHandler = new Handler() {
        Bitmap bitmap;
        String imageUrl;
        String userName;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    imageUrl = msg.getData().getString("imageurl");
                    userName = msg.getData().getString("name");
                    Log.d("ChatTag", imageUrl + "    imageurl");
                    Log.d("ChatTag", userName + "    name");
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            Message message = new Message();
                            message.what = 2;
                            changeViewHandler.sendMessage(message);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {
                Log.d("ChatTag", "userAvatar---!-");
                try {
                    getActivity().invalidateOptionsMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Ends the pull-down refresh animation; getChatJsons signals it after each older-page fetch.
     */
    Handler getBeforeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPullToRefreshView.onHeaderRefreshComplete();
            Logs.d("111111");
        }
    };

    /**
     * Last parsed or rebuilt page of maps; the posted insertion in the getbefore branch reads
     * whatever list this holds when it runs.
     */
    public volatile ArrayList<HashMap<String, String>> page_list = new ArrayList<HashMap<String, String>>();
    public volatile ArrayList<HashMap<String, String>> chatMainList = new ArrayList<HashMap<String, String>>();
    public ArrayList<HashMap<String, String>> temp_List;
    private ArrayList<HashMap<String, String>> chat_list = new ArrayList<HashMap<String, String>>();

    /**
     * Scratch entity reused by the getbefore insertion loop.
     */
    ChatMsgEntity chatMsgEntityBefore = new ChatMsgEntity();


    /**
     * On each connectivity change, starts the polling service when a network is available and
     * stops it when none is, updating isServicesRefreshStates to match.
     */
    public class GetNetWorkStateReceiver extends BroadcastReceiver {
        private ConnectivityManager connectivityManager;
        private NetworkInfo info;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                Log.d("ChatTag", "网路状态已经改变");
                connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    Log.d("ChatTag", "当前网络名称：" + name);
                    if (!serviceIsRunning(getActivity(), "com.qingdaonews.utils.GetMessageServices")) {
                        getActivity().startService(getMessageServicesIntent);
                        isServicesRefreshStates = 1;
                        Log.d("ChatTag", "网路开启，进行刷新");
                    }
                } else {
                    Log.d("ChatTag", "没有可用网络");
                    if (serviceIsRunning(getActivity(), "com.qingdaonews.utils.GetMessageServices")) {
                        getActivity().stopService(getMessageServicesIntent);
                        isServicesRefreshStates = 2;
                        Log.d("ChatTag", "网路关闭，暂停刷新");
                    }
                }
            }
        }

    }

}
