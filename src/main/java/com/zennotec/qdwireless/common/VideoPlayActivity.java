/*
 * Plays one news video picked by the "nid" intent extra and shows its comment thread. onCreate
 * binds the views and calls init, which starts the video detail request, sets the collect icon,
 * wires the send action and keyboard watcher, and loads the first comments. Each comment row is a
 * CommentItem held in the shared comments list. Agree, delete, report and reply taps reach this
 * activity through onItemClick, which picks a handler from the tapped view's id. Each handler
 * calls ApiClient and, on success, edits or replaces entries in comments before calling the
 * adapter's reserveNextViewTypes.
 */
package com.zennotec.qdwireless.common;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.model.CollectModel;
import com.zennotec.qdwireless.model.StatService;
import com.zennotec.qdwireless.news.CommentItem;
import com.zennotec.qdwireless.news.CommentListActivity;
import com.zennotec.qdwireless.videoview.UniversalMediaController;
import com.zennotec.qdwireless.videoview.UniversalVideoView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.adapters.DelegateAdapter;
import app.adapters.ItemDelegate;

import app.util.ApiClient;
import app.util.CustomToast;
import app.util.DebugLog;
import app.util.KeyboardWatcher;
import app.util.NavHelper;
import app.util.ShareHelper;
import app.util.ToastUtil;

import http.ResponseHandler;
import data.CommentData;
import app.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself on every CommentItem, so onItemClick gets a position that indexes comments and
 * an id that is a reply index, or below zero for the top-level comment.
 */
public class VideoPlayActivity extends BaseActivity implements AdapterView.OnItemClickListener {
  private LoadingDialog progressDialog;

  @BindView(R.id.videoView) UniversalVideoView mVideoView;

  @BindView(R.id.mediaController) UniversalMediaController mMediaController;
  @BindView(R.id.fc) FrameLayout mVideoLayout;
  /**
   * Holds the "extras" value from the detail response and is passed to setVideoPath; it stays
   * empty until that response succeeds.
   */
  String videoPath = "";

  @BindView(R.id.videoTitle) TextView videoTitle;

  @BindView(R.id.videoDate) TextView videoDate;

  @BindView(R.id.collectBtn) ImageView collectBtn;

  @BindView(R.id.headerLayout) RelativeLayout headerLayout;

  @BindView(R.id.bottomLayout) RelativeLayout bottomLayout;
  @BindView(R.id.commentsLayout) LinearLayout commentsLayout;

  @BindView(R.id.rlv) RecyclerView rlv;

  @BindView(R.id.comments_number_txt) TextView commentNumberTxt;
  @BindView(R.id.comments_empty_layout) LinearLayout commentsEmptyLayout;
  @BindView(R.id.comment_input) EditText commentInput;

  private CollectModel collectModel;

  /**
   * Set by the video view's scale callback and read by onKeyDown, so Back leaves fullscreen first
   * instead of closing the screen.
   */
  private boolean isFullscreen;

  String logTag = VideoPlayActivity.class.toString();

  private String newsId = "";

  /**
   * Stays empty until video details load, which makes the collect click do nothing before then;
   * the same key is built in init to check the saved state.
   */
  private String videoLink = "";

  private String videoPageUrl = "http://news.example/app/news/videoplay?id=";

  private String shareTitle = "";

  private String shareContent = null;

  private String shareIcon = null;

  /**
   * Created in init before the first loadComments call, because loadComments reads its size at
   * once.
   */
  private ArrayList<ItemDelegate> comments = null;

  private DelegateAdapter commentAdapter = null;

  /**
   * Passed to startActivityForResult for the comment list screen and checked in onActivityResult
   * to reload comments.
   */
  private final int commentRequestCode = 202;

  /**
   * Zero means a new top-level comment; otherwise it holds the id of the top-level comment being
   * answered and is sent with postComment.
   */
  private int replyToId = 0;

  /**
   * Index in comments of the comment being answered, or -1; postComment uses it to add a new reply
   * to that row locally.
   */
  private int replyPosition = -1;

  @OnClick({ R.id.go_back_btn, R.id.collect_btn, R.id.similar_layout, R.id.comment_layout })
  public void btnClick(View v) {
    switch (v.getId()) {
      case R.id.go_back_btn:
        finish();
        break;
      case R.id.collect_btn:
        if (videoLink.isEmpty()) {
          break;
        }
        // When the key exists the tap removes it, so the icon shows uncollected; when it does not
        // exist the item is added and the icon shows collected.
        boolean status = collectModel.isExist(videoLink);
        if (status) {
          collectModel.del(videoLink);
        } else {
          collectModel.add(shareTitle, videoLink);
        }
        collectBtn.setImageResource(!status ? R.drawable.icon_collect : R.drawable.icon_uncollect);
        break;
      case R.id.similar_layout:
        try {
          ShareHelper shareHelper = new ShareHelper(this);
          shareHelper.setListener(new ShareHelper.ShareCallback() {
            @Override public void onShareStatus(int status, SHARE_MEDIA share_media) {
              if (status == 0) {
                ToastUtil.showShortToast(VideoPlayActivity.this, "分享成功");
              }
            }
          });
          // When the detail response gave no share content, the page link is used as the share
          // text.
          shareHelper.shareWeb(videoPageUrl, shareTitle, shareContent == null ? videoPageUrl : shareContent,
              shareIcon).openShareBoard();
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case R.id.comment_layout:
        Intent intent = new Intent(this, CommentListActivity.class);
        intent.putExtra("aid", newsId);
        // The result is handled in onActivityResult, which reloads the list whatever result code
        // comes back.
        startActivityForResult(intent, commentRequestCode);
        break;
      default:
        break;
    }
  }

  //加载评论列表
  private void loadComments(final boolean showProgress) {
    //清空评论列表
    if (comments.size() > 0) {
      // Emptying the list first makes a failed or non-zero response leave the list empty, so the
      // empty-state layout is shown afterwards.
      comments.clear();
      commentAdapter.reserveNextViewTypes();
    }

    if (showProgress) {
      showLoading("加载中", false);
    }

    // Fetches with 1 and "agree" as the fixed extra arguments, so only that one result set is
    // shown and reloads replace it.
    ApiClient.getInstance(this).fetchNewsComments(newsId, 1, "agree", new ResponseHandler() {
      @Override public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        hideLoading();
        showToast("请求失败，请稍后再试");
      }

      @Override public void onSuccess(int i, Header[] headers, byte[] bytes) {
        hideLoading();
        String result = new String(bytes);
        try {
          JSONObject resultData = new JSONObject(result);
          // A non-zero errcode skips parsing, so the count text keeps its old value and the list
          // stays empty.
          if (resultData.getInt("errcode") == 0) {
            JSONObject data = resultData.getJSONObject("data");
            commentNumberTxt.setText(data.getString("count"));
            JSONArray list = data.getJSONArray("list");
            // Every field is read with a throwing JSON getter, so one missing key stops the loop;
            // rows parsed before it stay in the list and the catch block still updates the adapter
            // and the empty state.
            for (int index = 0; index < list.length(); index++) {
              JSONObject row = list.getJSONObject(index);
              ContentValues comment = new ContentValues();
              comment.put("id", row.getString("id"));
              comment.put("content", row.getString("content"));
              comment.put("agree", row.getString("agree"));
              comment.put("time", row.getString("time"));
              comment.put("is_self", row.getString("is_self"));
              comment.put("is_agree", row.getString("is_agree"));
              comment.put("mid", row.getJSONObject("minfo").getString("mid"));
              comment.put("userid", row.getJSONObject("minfo").getString("userid"));
              comment.put("face", row.getJSONObject("minfo").getString("face"));
              //子评论列表
              int subNum = row.getInt("sub_num");
              ArrayList<ContentValues> subList = new ArrayList<>();
              // sub_list is read only when sub_num is above zero; otherwise the comment gets an
              // empty reply list, which later reply posts append to.
              if (subNum > 0) {
                //获取子评论列表
                JSONArray subItems = row.getJSONArray("sub_list");
                for (int subIndex = 0; subIndex < subItems.length(); subIndex++) {
                  JSONObject subRow = subItems.getJSONObject(subIndex);
                  ContentValues subComment = new ContentValues();
                  subComment.put("id", subRow.getString("id"));
                  subComment.put("content", subRow.getString("content"));
                  subComment.put("agree", subRow.getString("agree"));
                  subComment.put("time", subRow.getString("time"));
                  subComment.put("is_self", subRow.getString("is_self"));
                  subComment.put("is_agree", subRow.getString("is_agree"));
                  subComment.put("mid", subRow.getJSONObject("minfo").getString("mid"));
                  subComment.put("userid", subRow.getJSONObject("minfo").getString("userid"));
                  subComment.put("face", subRow.getJSONObject("minfo").getString("face"));
                  subList.add(subComment);
                }
              }
              CommentData commentData = new CommentData(comment, subList);
              CommentItem commentItem = new CommentItem(VideoPlayActivity.this, commentData);
              commentItem.setItemClickListener(VideoPlayActivity.this);
              comments.add(commentItem);
            }
            commentAdapter.reserveNextViewTypes();
          }
          //显示暂无评论信息
          commentsEmptyLayout.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
        } catch (Exception ex) {
          ex.printStackTrace();
          // Runs the same adapter call and empty check as the normal path, so the rows parsed
          // before the error are still handled.
          commentAdapter.reserveNextViewTypes();
          commentsEmptyLayout.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
        }
      }
    });
  }

  //加载视频信息
  private void loadVideoInfo() {
    // progressDialog is made non-cancelable in onCreate, so the screen stays blocked until one of
    // the two callbacks dismisses it.
    progressDialog.show();
    // Appends the id to the base share URL; this method is called only once from init, so the id
    // is added once.
    videoPageUrl += newsId;
    ApiClient.getInstance(this).fetchVideoDetail(newsId, new ResponseHandler() {
      @Override public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        progressDialog.dismiss();
        CustomToast.showToast(VideoPlayActivity.this, "获取失败，请检查网络后重试");
      }

      @Override public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String result = new String(bytes);
        progressDialog.dismiss();
        try {
          JSONObject resultData = new JSONObject(result);
          if (resultData.getInt("errcode") == 0) {
            JSONObject data = resultData.getJSONObject("data");
            // Playback starts here, before the title and share fields are read; if a later field
            // is missing the video still plays but videoLink stays empty and the collect click is
            // ignored.
            videoPath = data.getString("extras");
            setupVideoView();
            shareTitle = data.getString("title");
            shareIcon = data.getString("share_icon");
            videoLink = "zhqd://video?id=" + newsId;
            videoTitle.setText(data.getString("title"));

            // Builds text like "1200播放 | <create_time>" from the click count and creation time.
            videoDate.setText(String.format(Locale.CHINESE, "%s播放 | %s", data.getString("click"),
                data.getString("create_time")));
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
  }

  /**
   * Called after each successful detail response; it attaches the controller, registers the scale
   * callback and starts playback of videoPath.
   */
  private void setupVideoView() {
    mVideoView.setMediaController(mMediaController);
    mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
      @Override public void onScaleChange(boolean isFullscreen) {
        VideoPlayActivity.this.isFullscreen = isFullscreen;
        // Fullscreen lets the video frame fill its parent; otherwise it goes back to full width
        // and a fixed height of 340 dp converted to pixels.
        if (isFullscreen) {
          ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
          layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
          layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
          mVideoLayout.setLayoutParams(layoutParams);
        } else {
          ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
          layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
          layoutParams.height = NavHelper.dpToPx(VideoPlayActivity.this, 340.0F);
          mVideoLayout.setLayoutParams(layoutParams);
        }
        // The header, comment area and bottom bar are hidden in fullscreen and shown again when it
        // ends.
        headerLayout.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        commentsLayout.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        bottomLayout.setVisibility(!isFullscreen ? View.VISIBLE : View.GONE);
      }

      @Override public void onPause(MediaPlayer mediaPlayer) {
        Log.d(logTag, "onPause UniversalVideoView callback");
      }

      @Override public void onStart(MediaPlayer mediaPlayer) {
        Log.d(logTag, "onStart UniversalVideoView callback");
      }

      @Override public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d(logTag, "onBufferingEnd UniversalVideoView callback");
      }

      @Override public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d(logTag, "onBufferingStart UniversalVideoView callback");
      }
    });
    mVideoView.setVideoPath(videoPath);
    mVideoView.start();
  }

  /**
   * Order matters: the detail request starts first, then collectModel is created before the
   * collect icon is checked, and comments with its adapter exist before loadComments runs.
   */
  private void init() {
    loadVideoInfo();
    //设置收藏按钮状态
    collectModel = new CollectModel(this);
    // Uses the same key format that loadVideoInfo later stores in videoLink, so the icon matches
    // what a collect tap would add or remove.
    boolean isCollect = collectModel.isExist("zhqd://video?id=" + newsId);
    collectBtn.setImageResource(isCollect ? R.drawable.icon_collect : R.drawable.icon_uncollect);

    //设置评论发送事件
    commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the IME send action posts; returning false still lets the default editor action
        // run.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
          String content = commentInput.getText().toString();
          postComment(content);
        }
        return false;
      }
    });
    //评论列表
    LinearLayoutManager lm = new LinearLayoutManager(this);
    rlv.setLayoutManager(lm);
    rlv.setNestedScrollingEnabled(false);//禁止嵌套滚动
    rlv.setHasFixedSize(true);
    comments = new ArrayList<>();
    commentAdapter = new DelegateAdapter(this, comments);
    rlv.setAdapter(commentAdapter);
    loadComments(true);

    //监听键盘显示
    KeyboardWatcher keyboardWatcher = new KeyboardWatcher(this);
    keyboardWatcher.setListener(new KeyboardWatcher.KeyboardCallback() {
      @Override public void onKeyboardHidden(int keyboardHeight) {
        DebugLog.log(VideoPlayActivity.this, "隐藏了");
        // If the keyboard closes with nothing typed, a pending reply is cancelled and the input
        // goes back to its top-level hint.
        if (replyToId > 0 && commentInput.getText().toString().isEmpty()) {
          replyToId = 0;
          replyPosition = -1;
          commentInput.setHint("说点什么吧");
        }
      }

      @Override public void onKeyboardShown(int keyboardHeight) {
        DebugLog.log(VideoPlayActivity.this, "显示了");
      }
    });
  }

  //评论的点赞、删除、举报
  private void toggleAgree(final int commentPos, final int replyPos) {
    final CommentItem cItem = (CommentItem) comments.get(commentPos);
    final CommentData commentData = cItem.getDataSource();
    ContentValues dataItem = replyPos < 0 ? commentData.getComment() : commentData.getReplies().get(replyPos);
    String commentId = dataItem.getAsString("id");
    ApiClient.getInstance(this).agreeNews(commentId, new ResponseHandler() {
      @Override public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        showToast("操作失败");
        hideLoading();
      }

      @Override public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String result = new String(bytes);
        try {
          JSONObject resultData = new JSONObject(result);
          // Only an errcode of 1 counts as failure here; any other value updates the counts.
          if (resultData.getInt("errcode") == 1) {//失败
            showToast(resultData.getString("errmsg"));
          } else {
            if (replyPos < 0) { //是顶级评论
              ContentValues commentItem = commentData.getComment();
              commentItem.put("agree", resultData.getJSONObject("data").getString("agree"));
              // Takes the agree count from the server and flips is_agree locally: stored 1 becomes
              // 0, anything else becomes 1, so "0" turns into 1.
              commentItem.put("is_agree", commentItem.getAsInteger("is_agree") == 1 ? 0 : 1);
              commentData.setComment(commentItem);
              CommentItem obj = new CommentItem(VideoPlayActivity.this, commentData);
              obj.setItemClickListener(VideoPlayActivity.this);
              // A new CommentItem wrapping the same CommentData replaces the old one at the same
              // index, so positions of later rows stay the same.
              comments.remove(commentPos);
              comments.add(commentPos, obj);
              commentAdapter.reserveNextViewTypes();
            } else {//子评论
              ArrayList<ContentValues> replyComments = commentData.getReplies();
              ContentValues replyItem = replyComments.get(replyPos);
              replyItem.put("agree", resultData.getJSONObject("data").getString("agree"));
              replyItem.put("is_agree", replyItem.getAsInteger("is_agree") == 1 ? 0 : 1);
              replyComments.remove(replyPos);
              replyComments.add(replyPos, replyItem);
              commentData.setReplies(replyComments);
              CommentItem obj = new CommentItem(VideoPlayActivity.this, commentData);
              obj.setItemClickListener(VideoPlayActivity.this);
              comments.remove(commentPos);
              comments.add(commentPos, obj);
              commentAdapter.reserveNextViewTypes();
            }
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
  }

  /**
   * Removes the comment on the server first and changes the local list only after a success
   * response that is not errcode 1.
   */
  private void deleteComment(final int commentPos, final int replyPos) {
    final CommentItem commentItem = (CommentItem) comments.get(commentPos);
    final CommentData commentData = commentItem.getDataSource();
    ContentValues dataItem = replyPos < 0 ? commentData.getComment() : commentData.getReplies().get(replyPos);

    String commentId = dataItem.getAsString("id");
    ApiClient.getInstance(this).deleteComment(commentId, new ResponseHandler() {
      @Override public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        showToast("操作失败");
        hideLoading();
      }

      @Override public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String result = new String(bytes);
        try {
          JSONObject resultData = new JSONObject(result);
          if (resultData.getInt("errcode") == 1) {//失败
            showToast(resultData.getString("errmsg"));
          } else {
            if (replyPos < 0) {
              // Removing a top-level row shifts every later row up by one, so positions kept
              // elsewhere, such as replyPosition, can point to another comment afterwards.
              comments.remove(commentPos);
              commentAdapter.reserveNextViewTypes();
              if (comments.size() <= 0) {
                //显示暂无评论信息
                commentsEmptyLayout.setVisibility(View.VISIBLE);
              }
            } else {
              ArrayList<ContentValues> replyComments = commentData.getReplies();
              // Removing a reply keeps the top-level row in place but rebuilds its CommentItem
              // from the shortened reply list.
              replyComments.remove(replyPos);
              commentData.setReplies(replyComments);
              CommentItem obj = new CommentItem(VideoPlayActivity.this, commentData);
              obj.setItemClickListener(VideoPlayActivity.this);

              comments.remove(commentPos);
              comments.add(commentPos, obj);
              commentAdapter.reserveNextViewTypes();
            }
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
  }

  private void reportComment(final int commentPos, final int replyPos) {
    CommentItem commentItem = (CommentItem) comments.get(commentPos);
    CommentData commentData = commentItem.getDataSource();
    ContentValues dataItem = replyPos < 0 ? commentData.getComment() : commentData.getReplies().get(replyPos);
    String commentId = dataItem.getAsString("id");
    ApiClient.getInstance(this).reportNews(commentId, new ResponseHandler() {
      @Override public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        showToast("操作失败");
        hideLoading();
      }

      @Override public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String result = new String(bytes);
        try {
          JSONObject resultData = new JSONObject(result);
          // Shows the server's errmsg whatever the errcode, so success and failure both reach the
          // user as the server's own text.
          showToast(resultData.getString("errmsg"));
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
  }

  /**
   * Called only for the user's own comments, so deleting always needs confirmation; the cancel
   * button just closes the dialog.
   */
  private void showDeleteDialog(final int commentPos, final int replyPos) {
    AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
    dlgBuilder.setTitle("操作确认");
    dlgBuilder.setMessage("确认删除该评论？此操作不能撤销。");
    dlgBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        deleteComment(commentPos, replyPos);
      }
    });
    dlgBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
      }
    });
    Dialog dlg = dlgBuilder.create();
    dlg.show();
    // The window size is changed after show, with a width of the screen width minus 10 px, for
    // example 1080 becomes 1070; any exception, such as a missing window, is only logged.
    try {
      WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
      DisplayMetrics dm = getResources().getDisplayMetrics();
      lp.width = dm.widthPixels - 10;
      lp.gravity = Gravity.CENTER;
      dlg.getWindow().setAttributes(lp);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Empty text stops here with a toast and no request; text with only spaces is still sent.
   */
  private void postComment(String text) {
    if (text.isEmpty()) {
      showToast("请输入评论内容");
      return;
    }
    // Copies the reply target before the async call, so the success handler uses the row chosen
    // when the comment was sent.
    final int targetPosition = replyPosition;
    NavHelper.hideKeyboard(VideoPlayActivity.this);
    showLoading("正在请求", true);
    // replyToId is sent as a string, so a top-level comment goes out as "0".
    ApiClient.getInstance(this).postComment(newsId, text, String.valueOf(replyToId), new ResponseHandler() {
      @Override public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        hideLoading();
        showToast("请求失败，请稍后再试");
      }

      @Override public void onSuccess(int i, Header[] headers, byte[] bytes) {
        hideLoading();
        try {
          String result = new String(bytes);
          JSONObject jsonObject = new JSONObject(result);
          if (jsonObject.getInt("errcode") == 0) {
            // A success clears the input and the reply state and restores the top-level hint
            // before the list is updated.
            commentInput.setText("");
            replyToId = 0;
            replyPosition = -1;
            commentInput.setHint("说点什么吧");
            showToast(jsonObject.getString("errmsg"));
            // Replies are always added locally; a new top-level comment is added only while fewer
            // than 10 rows are shown, for example 9 rows gives a tenth, while 10 rows leaves the
            // list unchanged until the next reload.
            if (targetPosition >= 0 || comments.size() < 10) {
              JSONObject data = jsonObject.getJSONObject("data");
              ContentValues comment = new ContentValues();
              comment.put("id", data.getString("id"));
              comment.put("content", data.getString("content"));
              comment.put("agree", data.getString("agree"));
              comment.put("time", data.getString("time"));
              comment.put("is_self", data.getString("is_self"));
              comment.put("is_agree", data.getString("is_agree"));
              comment.put("mid", data.getJSONObject("minfo").getString("mid"));
              comment.put("userid", data.getJSONObject("minfo").getString("userid"));
              comment.put("face", data.getJSONObject("minfo").getString("face"));

              if (targetPosition >= 0) {
                //插入到某个评论下面
                CommentItem commentItem = (CommentItem) comments.get(targetPosition);
                CommentData commentData = commentItem.getDataSource();
                ArrayList<ContentValues> replyComments = commentData.getReplies();
                // The reply goes at the end of the target's reply list and the same CommentItem is
                // put back at its index.
                replyComments.add(comment);
                commentData.setReplies(replyComments);
                commentItem.setDataSource(commentData);
                comments.remove(targetPosition);
                comments.add(targetPosition, commentItem);
                commentAdapter.reserveNextViewTypes();
              } else {
                //顶级评论
                //隐藏暂无评论布局
                commentsEmptyLayout.setVisibility(View.GONE);

                ArrayList<ContentValues> list = new ArrayList<>();
                CommentData commentData = new CommentData(comment, list);
                CommentItem commentItem = new CommentItem(VideoPlayActivity.this, commentData);
                commentItem.setItemClickListener(VideoPlayActivity.this);
                comments.add(commentItem);
                commentAdapter.reserveNextViewTypes();
              }
            }
          } else {
            showToast(jsonObject.getString("errmsg"));
          }
        } catch (Exception ex) {
          DebugLog.log(VideoPlayActivity.this, ex.toString());
        }
      }
    });
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_play);
    ButterKnife.bind(this);
    progressDialog = new LoadingDialog(this);
    progressDialog.setMessage(getString(R.string.btn_loading));
    progressDialog.setCancelable(false);

    initStatusBar();
    setStatusBarColor(Color.BLACK);

    setupTitle("视频播放", null);

    // newsId comes only from the "nid" extra, and every request and key in this screen is built
    // from it.
    newsId = getIntent().getStringExtra("nid");
    init();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Clears the view reference once the activity is destroyed.
    mVideoView = null;
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // In fullscreen, Back only leaves fullscreen and consumes the key; the scale callback then
    // restores the normal layout.
    if (keyCode == KeyEvent.KEYCODE_BACK && isFullscreen) {
      mVideoView.setFullscreen(false);
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * Ends the page statistic opened in onResume, using the same page name so the two calls match.
   */
  @Override protected void onPause() {
    super.onPause();
    StatService.onPageEnd(this, "视频播放");
  }

  @Override protected void onResume() {
    super.onResume();
    StatService.onPageStart(this, "视频播放");
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    int viewId = view.getId();
    switch (viewId) {
      case R.id.agree_btn:
        toggleAgree(position, (int) id);
        break;
      case R.id.btn_del: {
        CommentItem commentItem = (CommentItem) comments.get(position);
        CommentData commentData = commentItem.getDataSource();
        ContentValues data = null;
        // The id gives the reply index within the comment at position; a value below zero picks
        // the top-level comment itself.
        if ((int) id < 0) {
          data = commentData.getComment();
        } else {
          ArrayList<ContentValues> replyComments = commentData.getReplies();
          data = replyComments.get((int) id);
        }
        // The delete button deletes the user's own entries after confirmation and reports anyone
        // else's at once without a dialog.
        if (data.getAsInteger("is_self") == 1) {
          showDeleteDialog(position, (int) id);
        } else {
          reportComment(position, (int) id);
        }
        break;
      }
      case R.id.btn_reply: {
        //回复总是指向顶级评论
        ContentValues item = ((CommentItem) comments.get(position)).getDataSource().getComment();
        replyToId = item.getAsInteger("id");
        replyPosition = position;
        // The hint names the userid being answered, and the keyboard opens so the send action can
        // post the reply.
        commentInput.setHint(String.format(Locale.CHINESE, "回复%s", item.getAsString("userid")));
        commentInput.requestFocus();
        NavHelper.showKeyboard(VideoPlayActivity.this, commentInput);
        break;
      }
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the comment list screen's request code triggers a reload, done without the loading
    // dialog.
    if (requestCode == commentRequestCode) {
      //重新获取评论列表
      loadComments(false);
    }
  }
}
