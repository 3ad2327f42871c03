/*
 * Lists the comments of one article page by page and lets the user post, reply to, like, delete or
 * report them. loadMoreComments fetches the next page when scrolling nears the end and turns each
 * JSON comment and its replies into a CommentData inside a CommentItem. Taps inside an item arrive
 * in onItemClick with the item position and, in id, a reply index or a negative value for the main
 * comment. They are routed to toggleAgree, reply mode, showDeleteDialog or reportComment. Each
 * server answer is applied by editing commentList, which the adapter shares, then calling
 * adapter.reserveNextViewTypes().
 */
package com.zennotec.qdwireless.news;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.adapters.DelegateAdapter;
import app.adapters.ItemDelegate;
import app.util.ApiClient;
import app.util.KeyboardWatcher;
import app.util.NavHelper;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.common.BaseActivity;
import com.zennotec.qdwireless.model.StatService;

import http.ResponseHandler;
import data.CommentData;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each CommentItem gets this activity as its click listener, so taps inside any item come back to
 * onItemClick.
 */
public class CommentListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.commentInput)
    EditText commentInput;

    /**
     * Filled from the intent extra "aid" in onCreate, where it becomes null if the extra is
     * absent; it is sent with every page request and every new comment.
     */
    private String articleId = "";
    private DelegateAdapter adapter;
    /**
     * The same list object is handed to the adapter, so its indexes are the positions that
     * onItemClick and the other handlers receive.
     */
    private ArrayList<ItemDelegate> commentList;

    /**
     * Last page number requested. Because totalPages starts at 1, the first call to
     * loadMoreComments asks for page 1, and later calls stop once this reaches the totalPages
     * value the server reported.
     */
    private int currentPage = 0;
    private int totalPages = 1;
    /**
     * True while a page request is outstanding; set by loadMoreComments and cleared in its success
     * and failure callbacks, so scrolling cannot start a second page request on top of it.
     */
    private boolean loadingMore = false;
    /**
     * Id of the main comment being replied to, or 0 when the next post is a top-level comment;
     * sendComment sends it as a string, so 0 goes out as "0".
     */
    private int replyToId = 0;
    /**
     * Index in commentList of the comment being replied to, or -1; kept in step with replyToId by
     * onItemClick, the keyboard listener and a successful post.
     */
    private int replyPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);
        setupTitle("评论列表", null);

        articleId = getIntent().getStringExtra("aid");

        // Final because the scroll listener below reads it on every scroll event.
        final  LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlv.setLayoutManager(layoutManager);
        rlv.setNestedScrollingEnabled(false);
        rlv.setHasFixedSize(true);

        commentList = new ArrayList<>();
        adapter = new DelegateAdapter(this, commentList);
        adapter.useDefaultFooter();
        rlv.setAdapter(adapter);

        // The listener passed here decides, on each scroll, whether the next page should be
        // fetched.
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = recyclerView.getChildCount();//显示数量
                // itemNum and lastItem come from the layout manager and are compared with the
                // number of child views below.
                int itemNum = layoutManager.getItemCount();
                int lastItem = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();

                // load the next page once the end of the list comes near
                if (dy >= 0) {
                    if (!loadingMore) {
                        // Worked example: with itemNum 20 and childCount 8, a lastItem of 10 gives
                        // 12 <= 12 and triggers a load, while a lastItem of 9 gives 12 <= 11 and
                        // does not.
                        if (itemNum - childCount <= lastItem + 2) {
                            // An empty list never triggers a request from scrolling; the first
                            // page is requested from onCreate.
                            if (commentList.size() > 0) {
                                loadMoreComments();
                            }
                        }
                    }
                }
            }
        });

        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int IMEActionID, KeyEvent keyEvent) {

                // Only the send action posts; the handler returns false every time, so the event
                // is never reported as consumed.
                if (IMEActionID == EditorInfo.IME_ACTION_SEND ) {
                    String content = commentInput.getText().toString();
                    sendComment(content);
                }

                return false;
            }
        });

        new KeyboardWatcher(this).setListener(new KeyboardWatcher.KeyboardCallback() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                // Closing the keyboard with the box still empty leaves reply mode and restores the
                // default hint; if text was typed, the reply target is kept for the next send.
                if (replyToId > 0) {
                    if (commentInput.getText().toString().isEmpty()) {
                        replyToId = 0;
                        replyPosition = -1;
                        commentInput.setHint("说点什么吧");
                    }
                }
            }
        });

        // Requests page 1; later pages come only from the scroll listener.
        loadMoreComments();
    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();
    }

    private void loadMoreComments() {
        // Two guards: no request past the last known page, and none while one is outstanding.
        // Example: after page 3 of 3 has loaded, currentPage equals totalPages and the call does
        // nothing.
        if (currentPage < totalPages) {
            if (!loadingMore) {
                // Incremented before the request so the success callback can compare the page just
                // loaded with totalPages.
                currentPage++;
                loadingMore = true;
                ApiClient.getInstance(this).fetchNewsComments(articleId, currentPage, "agree", new ResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                        // Decodes the body with the platform default charset.
                        String json = new String(binaryData);
                        try {
                            JSONObject root = new JSONObject(json);
                            int errcode = root.getInt("errcode");
                            if (errcode == 0) {
                                JSONObject datamap = root.getJSONObject("data");
                                // totalPages is replaced by every successful response, so the
                                // limit checked in the guard above can grow or shrink between
                                // pages.
                                totalPages = datamap.getInt("totalPages");
                                JSONArray dataArr = datamap.getJSONArray("list");
                                for (int i = 0; i < dataArr.length(); i++) {
                                    JSONObject item = dataArr.getJSONObject(i);
                                    // Copies nine fields, three of them from the nested minfo
                                    // object; sendComment, toggleAgree and onItemClick later read
                                    // them back by these keys, all stored as strings.
                                    ContentValues mainComment = new ContentValues();
                                    mainComment.put("id", item.getString("id"));
                                    mainComment.put("content", item.getString("content"));
                                    mainComment.put("agree", item.getString("agree"));
                                    mainComment.put("time", item.getString("time"));
                                    mainComment.put("is_self", item.getString("is_self"));
                                    mainComment.put("is_agree", item.getString("is_agree"));
                                    mainComment.put("mid", item.getJSONObject("minfo").getString("mid"));
                                    mainComment.put("userid", item.getJSONObject("minfo").getString("userid"));
                                    mainComment.put("face", item.getJSONObject("minfo").getString("face"));

                                    CommentData commentData;
                                    int subNum = item.getInt("sub_num");
                                    ArrayList<ContentValues> subCommentArr = new ArrayList<>();
                                    // sub_list is only read when sub_num is positive; otherwise
                                    // the comment gets an empty reply list, which sendComment can
                                    // later add to.
                                    if (subNum > 0) {
                                        JSONArray subArr = item.getJSONArray("sub_list");
                                        for (int s = 0; s < subArr.length(); s++) {
                                            JSONObject subItem = subArr.getJSONObject(s);
                                            ContentValues subComment = new ContentValues();
                                            subComment.put("id", subItem.getString("id"));
                                            subComment.put("content", subItem.getString("content"));
                                            subComment.put("agree", subItem.getString("agree"));
                                            subComment.put("time", subItem.getString("time"));
                                            subComment.put("is_self", subItem.getString("is_self"));
                                            subComment.put("is_agree", subItem.getString("is_agree"));
                                            subComment.put("mid", subItem.getJSONObject("minfo").getString("mid"));
                                            subComment.put("userid", subItem.getJSONObject("minfo").getString("userid"));
                                            subComment.put("face", subItem.getJSONObject("minfo").getString("face"));
                                            subCommentArr.add(subComment);
                                        }
                                    }
                                    commentData = new CommentData(mainComment, subCommentArr);
                                    // Items are appended in response order, after all earlier
                                    // pages.
                                    CommentItem citem = new CommentItem(CommentListActivity.this, commentData);
                                    citem.setItemClickListener(CommentListActivity.this);
                                    commentList.add(citem);
                                }

                                adapter.reserveNextViewTypes();
                            }
                        } catch (Exception e) {
                            // A missing key or bad JSON stops the loop at that comment; comments
                            // already appended stay in commentList, and the flag reset below still
                            // runs.
                            e.printStackTrace();
                        }

                        // Runs after both a parsed page and a caught parse error. The footer
                        // switches to state 0 once the last page is in, e.g. currentPage 3 with
                        // totalPages 3.
                        loadingMore = false;
                        if (currentPage >= totalPages) {
                            adapter.setFooterState(0);
                        }
                    }

                    // A network failure shows a toast and leaves the list unchanged.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                        currentPage--;
                        loadingMore = false;
                        showToast("请求失败，请稍后再试");
                    }
                });
            }
        }
    }

    /**
     * 发布评论
     * @param content 内容
     */
    private void sendComment(String content) {
        // isEmpty checks length only, so text made of spaces is still posted.
        if (content.isEmpty()) {
            showToast("请输入评论内容");
            return;
        }
        // Copied before the request so the callback uses the reply target chosen at send time,
        // even if replyPosition changes while waiting.
        final int n = replyPosition;
        NavHelper.hideKeyboard(CommentListActivity.this);
        showLoading("正在请求", true);
        ApiClient.getInstance(this).postComment(articleId, content, String.valueOf(replyToId),
                new ResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // The loading indicator shown above is hidden on both success and failure.
                        hideLoading();
                        try {
                            String json = new String(bytes);
                            JSONObject root = new JSONObject(json);
                            int errcode = root.getInt("errcode");
                            if (errcode == 0) {
                                // After a successful post, reply mode is cleared and the box
                                // emptied before the local list is updated.
                                replyToId = 0;
                                replyPosition = -1;
                                commentInput.setHint("说点什么吧");
                                commentInput.setText("");
                                showToast(root.getString("errmsg"));

                                // a new top-level comment is only appended locally once all pages are loaded
                                if (n >= 0 || currentPage >= totalPages) {

                                    // A top-level comment appended while pages remain would sit
                                    // before comments that later scrolling appends after it, so it
                                    // is not added then. The response's data object carries the
                                    // new comment in the same shape as a list entry.
                                    JSONObject datamap = root.getJSONObject("data");
                                    ContentValues mainComment = new ContentValues();
                                    mainComment.put("id", datamap.getString("id"));
                                    mainComment.put("content", datamap.getString("content"));
                                    mainComment.put("agree", datamap.getString("agree"));
                                    mainComment.put("time", datamap.getString("time"));
                                    mainComment.put("is_self", datamap.getString("is_self"));
                                    mainComment.put("is_agree", datamap.getString("is_agree"));
                                    mainComment.put("mid", datamap.getJSONObject("minfo").getString("mid"));
                                    mainComment.put("userid", datamap.getJSONObject("minfo").getString("userid"));
                                    mainComment.put("face", datamap.getJSONObject("minfo").getString("face"));

                                    // A reply goes to the end of the parent's sub comments at
                                    // index n, and the item is removed and reinserted at n so the
                                    // list holds it at the same position.
                                    if (n >= 0) {
                                        CommentItem item = (CommentItem) commentList.get(n);
                                        CommentData data = item.getDataSource();
                                        ArrayList<ContentValues> subComments = data.getSubComments();
                                        subComments.add(mainComment);
                                        data.setSubComments(subComments);
                                        item.setDataSource(data);
                                        commentList.remove(n);
                                        commentList.add(n, item);
                                        adapter.reserveNextViewTypes();
                                    } else {
                                        // A top-level comment starts with no replies and is
                                        // appended at the end, after the last page.
                                        ArrayList<ContentValues> subComments = new ArrayList<>();
                                        CommentData commentData = new CommentData(mainComment, subComments);
                                        CommentItem item = new CommentItem(CommentListActivity.this, commentData);
                                        item.setItemClickListener(CommentListActivity.this);
                                        commentList.add(item);
                                        adapter.reserveNextViewTypes();
                                    }

                                }

                            } else {
                                // A non-zero errcode leaves the reply target and typed text in
                                // place so the user can try again.
                                showToast(root.getString("errmsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                        hideLoading();
                        showToast("请求失败，请稍后再试");
                    }
                });

    }

    /**
     * Likes or unlikes the comment at list position and reply index number (negative for the main
     * comment), then applies the server's new count and flips is_agree locally.
     */
    private void toggleAgree(final int position, final int number) {

        CommentItem commentItem = (CommentItem) commentList.get(position);
        CommentData data = commentItem.getDataSource();
        // number >= 0 selects that reply and any negative value the main comment; the same rule is
        // used by deleteComment, reportComment and onItemClick.
        ContentValues item = number >=0 ? data.getSubComments().get(number) : data.getMainComment();
        final CommentData finalData = data;
        final String commentId = item.getAsString("id");
        ApiClient.getInstance(this).agreeNews(commentId, new ResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                try {
                    JSONObject root = new JSONObject(json);
                    int errcode = root.getInt("errcode"); //1表示失败
                    // Here only errcode 1 counts as failure; any other value is taken as success,
                    // unlike loadMoreComments, which requires 0.
                    if (errcode == 1) {
                        showToast(root.getString("errmsg"));
                    } else {
                        if (number >= 0) {
                            ArrayList<ContentValues> subcommentList = finalData.getSubComments();
                            ContentValues toupdate = subcommentList.get(number);
                            // The new like count comes from the response's data.agree rather than
                            // being computed locally.
                            toupdate.put("agree", root.getJSONObject("data").getString("agree"));
                            //是否赞过
                            int isagree = toupdate.getAsInteger("is_agree");
                            // Flips the flag: a value reading as 1 becomes 0 and anything else
                            // becomes 1. getAsInteger parses the string stored from the list, and
                            // a value that cannot be read as an integer ends in the catch below.
                            isagree = isagree == 1 ? 0 : 1;
                            toupdate.put("is_agree", isagree);
                            subcommentList.remove(number);
                            subcommentList.add(number, toupdate);
                            finalData.setSubComments(subcommentList);
                            // A fresh CommentItem wrapping the same CommentData replaces the old
                            // one at position, and reserveNextViewTypes is called after the swap.
                            CommentItem newItem = new CommentItem(CommentListActivity.this, finalData);
                            newItem.setItemClickListener(CommentListActivity.this);
                            commentList.remove(position);
                            commentList.add(position, newItem);
                            adapter.reserveNextViewTypes();
                        } else {
                            ContentValues toupdate = finalData.getMainComment();
                            toupdate.put("agree", root.getJSONObject("data").getString("agree"));
                            // 是否赞过
                            int isagree = toupdate.getAsInteger("is_agree");
                            isagree = isagree == 1 ? 0 : 1;
                            toupdate.put("is_agree", isagree);
                            finalData.setMainComment(toupdate);
                            CommentItem newItem = new CommentItem(CommentListActivity.this, finalData);
                            newItem.setItemClickListener(CommentListActivity.this);
                            commentList.remove(position);
                            commentList.add(position, newItem);
                            adapter.reserveNextViewTypes();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                showToast("操作失败");
                hideLoading();
            }
        });
    }

    /**
     * Deletes the comment at position and reply index number once the user has confirmed in
     * showDeleteDialog, then removes it from the local list on success.
     */
    private void deleteComment(final int position, final int number) {

        CommentItem commentItem = (CommentItem) commentList.get(position);
        CommentData data = commentItem.getDataSource();
        ContentValues item = number >=0 ? data.getSubComments().get(number) : data.getMainComment();
        final CommentData finalData = data;
        final String commentId = item.getAsString("id");
        ApiClient.getInstance(this).deleteComment(commentId, new ResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                try {
                    JSONObject root = new JSONObject(json);
                    int errcode = root.getInt("errcode");
                    // errcode 1 is the only failure value, as in toggleAgree.
                    if (errcode == 1) {
                        showToast(root.getString("errmsg"));
                    } else {
                        if (number >= 0) {
                            ArrayList<ContentValues> subcommentList = finalData.getSubComments();
                            // Removing reply 1 of 3 leaves two replies, with the old reply 2 now
                            // at index 1; the item is rebuilt from the shortened list.
                            subcommentList.remove(number);
                            finalData.setSubComments(subcommentList);
                            CommentItem newItem = new CommentItem(CommentListActivity.this, finalData);
                            newItem.setItemClickListener(CommentListActivity.this);
                            commentList.remove(position);
                            commentList.add(position, newItem);
                            adapter.reserveNextViewTypes();
                        } else {
                            // Deleting a main comment drops the whole item with its replies, and
                            // every later item moves up one position.
                            commentList.remove(position);
                            adapter.reserveNextViewTypes();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                showToast("操作失败");
                hideLoading();
            }
        });
    }

    /**
     * Reports the comment and shows the server's errmsg whatever the errcode, so success and
     * refusal both read from the same field.
     */
    private void reportComment(final int position, final int number) {

        CommentItem commentItem = (CommentItem) commentList.get(position);
        CommentData data = commentItem.getDataSource();
        ContentValues item = number >=0 ? data.getSubComments().get(number) : data.getMainComment();
        final String commentId = item.getAsString("id");
        ApiClient.getInstance(this).reportNews(commentId, new ResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                try {
                    JSONObject root = new JSONObject(json);
                    showToast(root.getString("errmsg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                showToast("操作失败");
                hideLoading();
            }
        });
    }

    /**
     * Asks for confirmation before deleteComment runs; nothing is sent until the 确认 option is
     * tapped.
     */
    private void showDeleteDialog(final int position, final int number) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("操作确认");
        builder.setMessage("确认删除该评论？此操作不能撤销。");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteComment(position, number);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
        // Width example: a screen 1080 pixels wide gives a dialog 1070 pixels wide. Any exception
        // here is printed and the dialog keeps its default layout.
        try {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = getResources().getDisplayMetrics().widthPixels - 10;
            lp.gravity = Gravity.CENTER; // 居中显示
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here and ended in onPause with the same label, so each onPageStart call has a
        // matching onPageEnd.
        StatService.onPageStart(this, "评论列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "评论列表");
    }

    /**
     * position is the item's index in commentList; id is cast to int and used as the reply index,
     * with a negative value meaning the main comment. The tapped view's id picks the action.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (view.getId()) {
            case R.id.agree_btn:
                toggleAgree(position, (int)id);
                break;
            case R.id.btn_reply:
                CommentItem commentItem = (CommentItem) commentList.get(position);
                CommentData data = commentItem.getDataSource();
                ContentValues item = data.getMainComment();
                // Replies always target the item's main comment; its string id is parsed by
                // getAsInteger.
                replyToId = item.getAsInteger("id");
                replyPosition = position;
                // The hint names the replied-to comment's userid; the keyboard listener restores
                // the default hint if the keyboard closes with nothing typed.
                commentInput.setHint(String.format(java.util.Locale.CHINESE, "回复%s", item.getAsString("userid")));
                commentInput.requestFocus();
                NavHelper.showKeyboard(this, commentInput);
                break;
            case R.id.btn_del:
                CommentItem commentItem2 = (CommentItem) commentList.get(position);
                int number2 = (int) id;
                CommentData data2 = commentItem2.getDataSource();
                ContentValues item2 = number2 >=0 ? data2.getSubComments().get(number2) : data2.getMainComment();
                // is_self 1 leads to the delete dialog, any other value straight to reportComment.
                int uid = item2.getAsInteger("is_self");
                if (uid == 1) {
                    showDeleteDialog(position, number2);
                } else {
                    reportComment(position, number2);
                }

                break;

        }
    }
}
