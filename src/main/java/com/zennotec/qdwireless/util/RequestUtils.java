/*
 * Builds and sends the app's HTTP requests for news, forum posts, city data, accounts, missions,
 * favourites and vehicle records. Each public method puts a fixed endpoint and its fields into a
 * RequestParams and passes them to doGet or doPost. Those two pass the URL through
 * ToolsUtil.buildUrl with the stored Context, then dispatch it through SampleHttpClient. Results
 * reach the caller only through the handler it supplies. One shared instance, obtained through
 * SharedInstance, keeps the first Context it was given and a UserModel from which token-bearing
 * calls read the token each time they run.
 */
package com.zennotec.qdwireless.util;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.zhqdjni_lib.ZhqdJni;
import com.wq.wqutil_lib.SampleHttpClient;
import app.util.ToastUtil;

/**
 * 网络请求
 */
public class RequestUtils {

    /**
     * Lazily created singleton; SharedInstance is the only writer, and it never clears it.
     */
    private static RequestUtils requestUtils;
    /**
     * Context captured from the first SharedInstance call and reused by every later request,
     * UserModel lookup and toast for the life of the process.
     */
    private Context context = null;
    /**
     * Per-instance UserModel built in the constructor; changeWzPushState and doMission read their
     * token here, while other methods go through UserModel.sharedInstance instead.
     */
    private UserModel userModel = null;

    /**
     * 网络请求
     *
     * @param context
     */
    private RequestUtils(Context context) {
        // Keeps the given context as-is; the constructor is private, so SharedInstance is the only
        // way to build one.
        this.context = context;
        userModel = new UserModel(context);
    }

    /**
     * 单独实例
     *
     * @param context
     * @return
     */
    public static synchronized RequestUtils SharedInstance(Context context) {
        // Once created, the instance is returned unchanged, so the context argument of every later
        // call is ignored. The method is synchronized, so concurrent first calls still build only
        // one instance.
        if (requestUtils != null) return requestUtils;

        requestUtils = new RequestUtils(context);
        return requestUtils;
    }

    public void getForumList(int type, int page, AsyncHttpResponseHandler handler) {

        // Forum list query: type and page are sent as int values through put rather than as
        // strings.
        String detailUrl = "http://bbs.portal.example/postapi.php";
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("page", page);
        this.doGet(detailUrl, params, handler);
    }


    public void changeWzPushState(String pushUserId, String channel, boolean state, SimpleHttpResponseHandler handler) {
        String URL = "http://app.portal.example/api/wzcxbind.php";
        String token = userModel.getToken();
        // The open or close action travels in the query string appended before buildUrl runs,
        // while the remaining fields go as POST parameters; true yields ?a=open and false yields
        // ?a=close.
        String query = state == true ? "?a=open" : "?a=close";
        RequestParams params = new RequestParams();
        params.put("pushUserId", pushUserId);
        params.put("channel", channel);
        // Token is read at call time, so a logout between calls changes what is sent.
        params.put("token",token);
        params.put("pf","android");
        this.doPost(URL + query, params, handler);

    }

    public void getHomeData(AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/api/index/dataList";
        // Home, medical, house and education data are POSTs with no parameters beyond whatever
        // buildUrl adds to the URL.
        this.doPost(detailUrl, null, handler);

    }

    public void getMedicalData(AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/api/index/medical";
        this.doPost(detailUrl, null, handler);

    }

    public void getHouseData(AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/api/index/house";
        this.doPost(detailUrl, null, handler);

    }

    public void getEducationData(AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/api/index/edu";
        this.doPost(detailUrl, null, handler);

    }

    public void getPlotsList(int page, String area, String cate, String price, String order, String search, AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/api/index/hlist";
        RequestParams params = new RequestParams();
        // Page is always sent; each filter below is added only when non-empty. An empty area, for
        // example, omits the key entirely rather than sending area= with no value.
        params.add("page", String.valueOf(page));
        // isEmpty is called directly, so every filter argument must be non-null; callers pass an
        // empty string to mean no filter.
        if (!area.isEmpty()) {
            params.add("area", area);
        }
        if (!cate.isEmpty()) {
            params.add("cate", cate);
        }
        if (!price.isEmpty()) {
            params.add("price", price);
        }
        if (!order.isEmpty()) {
            params.add("order", order);
        }
        if (!search.isEmpty()) {
            params.add("search", search);
        }

        this.doGet(detailUrl, params, handler);
    }

    /*
      登录
  */
    public void doQqdLogin(String username, String password, AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/Account/UserCorrelation/login/";
        RequestParams params = new RequestParams();
        params.add("username", username);
        params.add("password", password);
        // The product value is fixed here, while doMission and syncUserInfo send a different fixed
        // product value.
        params.add("product", "zhqd");

        this.doGet(detailUrl, params, handler);
    }

    /*
    授权登录
    */
    public void doAuthLogin(ContentValues values, AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/Account/UserCorrelation/login/";
        RequestParams params = new RequestParams();
        // Third-party login reuses the password login endpoint, mapping the ContentValues keys
        // nickname and userImg onto the request names username and face.
        params.add("username", values.getAsString("nickname"));
        params.add("openid", values.getAsString("openid"));
        params.add("sns", values.getAsString("sns"));
        params.add("face", values.getAsString("userImg"));
        params.add("unionid", values.getAsString("unionid"));
        params.add("product", "zhqd");

        // The access key is optional; it is sent only when the key is present, and it is renamed
        // from access_key to accesskey.
        if (values.containsKey("access_key"))
            params.add("accesskey", values.getAsString("access_key"));

        this.doGet(detailUrl, params, handler);
    }

    /*
    完成任务
    */
    public void doMission(String mission, AsyncHttpResponseHandler handler) {

        String token = userModel.getToken();
        // Without a stored token the method returns silently, so the handler receives no callback
        // at all and callers cannot tell the call was skipped.
        if (token == null || token.isEmpty())
            return;

        String detailUrl = "http://city.portal.example/index.php/Account/Mission/missioncomplete";
        RequestParams params = new RequestParams();
        params.add("mission", mission);
        params.add("product", "zhqd540");
        params.add("token", token);

        this.doGet(detailUrl, params, handler);
    }

    /*
      获取验证码
     */
    public void getVerify(String phone, AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/account/Usercorrelation/sendmsgcaptcha";
        // Timestamp in whole seconds, used both as a request field and as input to the signature.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        RequestParams params = new RequestParams();
        params.add("mobile", phone);
        params.add("time", time);

        try {
            String key = ZhqdJni.getApiSignKey();
            // The signed text joins label and values with no separator. For phone 123 and time
            // 1000 it is phone=123time=1000. The field sent is named mobile, but the signed text
            // uses the label phone.
            String sign = "phone=" + phone + "time=" + time;
            // The key comes from the native library and the timestamp is passed as the third
            // argument of desEncrypt. The resulting bytes are turned into a String with the
            // platform default charset.
            String signKey = new String(app.util.DesUtil.desEncrypt(key, sign, time));
            params.add("sign", signKey);
        } catch (Exception e) {
            // Any failure in key lookup or encryption still sends the request, with an empty sign
            // value instead of aborting.
            params.add("sign", "");
        }

        this.doGet(detailUrl, params, handler);

    }

    public void doMobileLogin(String phone, String captcha, AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/Account/UserCorrelation/login/";
        RequestParams params = new RequestParams();
        // SMS-code login shares the login endpoint with doQqdLogin, but sends mobile and
        // msg_captcha in place of a username and password.
        params.add("mobile", phone);
        params.add("msg_captcha", captcha);

        this.doGet(detailUrl, params, handler);

    }

    /*
    注册
    */
    public void doMobileRegist(String phone, String captcha, AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/index.php/Account/UserCorrelation/reg/";
        RequestParams params = new RequestParams();
        params.add("mobile", phone);
        params.add("msg_captcha", captcha);

        this.doGet(detailUrl, params, handler);

    }

    public void doBindMobile(String signature, String timestamp, String phone, String captcha, AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/account/Usercorrelation/bind/";
        RequestParams params = new RequestParams();
        params.add("mobile", phone);
        params.add("msg_captcha", captcha);
        // Signature and timestamp are forwarded unchanged from the caller; nothing is computed
        // here.
        params.add("signature", signature);
        params.add("timestamp", timestamp);

        this.doGet(detailUrl, params, handler);

    }

    /*
    同步用户信息，可返回任务列表
    */
    public void syncUserInfo(String accessKey, AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/index.php/Account/Mission/mission";
        RequestParams params = new RequestParams();
        // Only the product value is sent.
        params.add("product", "zhqd540");

        this.doGet(detailUrl, params, handler);

    }

    /*
    金币流水账
    */
    public void getGoldLog(int page, AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/account/usercorrelation/scorerecord";
        RequestParams params = new RequestParams();
        // The page is the only explicit field; no token is added here.
        params.add("page", String.valueOf(page));

        this.doGet(detailUrl, params, handler);

    }

    /**
     * 用户首页广告
     *
     * @param handler
     */
    public void getUserAdContent(AsyncHttpResponseHandler handler) {
        String detailUrl = "http://app.portal.example/api/user.php";
        this.doGet(detailUrl, null, handler);
    }

    /**
     * 更改个人头像
     * @param userFace 文件
     * @param handler 回调
     */
    public void updateUserFace(String userFace,AsyncHttpResponseHandler handler){
        String detailUrl = "http://city.portal.example/account/usercorrelation/changesetting/";
        RequestParams params = new RequestParams();
        // Avatar change and updateUserInfo hit the same settings endpoint. The new image location
        // is sent under the name url.
        params.add("token", UserModel.sharedInstance(context).getToken());
        params.add("url",userFace);
        this.doGet(detailUrl,params,handler);
    }

    /**
     * 更新用户数据
     * @param key 修改字段key
     * @param value 修改字段值
     * @param handler 回调
     */
    public void updateUserInfo(String key, String value, AsyncHttpResponseHandler handler){
        String detailUrl = "http://city.portal.example/account/usercorrelation/changesetting/";
        RequestParams params = new RequestParams();
        params.add("token", UserModel.sharedInstance(context).getToken());
        // The caller chooses the field name, so one method can change any setting the endpoint
        // accepts.
        params.add(key,value);
        this.doGet(detailUrl,params,handler);
    }

    /**
     * 获取邀请信息
     *
     * @param handler
     */
    public void getInviteInfo(AsyncHttpResponseHandler handler) {

        String URL = "http://city.portal.example/account/usercorrelation/invidationlist/";
        RequestParams params = new RequestParams();
        params.add("token", UserModel.sharedInstance(context).getToken());
        this.doGet(URL, params, handler);

    }

    /**
     * 提交邀请码
     *
     * @param handler
     */
    public void submitInviteCode(String inviteCode, AsyncHttpResponseHandler handler) {

        String URL = "http://city.portal.example/account/usercorrelation/invite/";
        RequestParams params = new RequestParams();
        params.add("token", UserModel.sharedInstance(context).getToken());
        params.add("code", inviteCode);
        this.doGet(URL, params, handler);

    }

    /**
     * 违章查询
     *
     * @param plateNum     车牌号
     * @param evin         发动机后6位
     * @param engine       车架号后6位
     * @param handler      回调
     */
    public void wxcx(String plateNum, String evin, String engine, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        String detailUrl = "http://city.portal.example/api/car/query";
        params.add("plate_num",plateNum);
        params.add("evin",evin);
        params.add("engine",engine);
        // The vehicle type is fixed to 02 for lookups, whereas wzaddcar and wzeditcar take it from
        // the caller.
        params.add("cartype","02");

        this.doPost(detailUrl, params, handler);
    }

    /**
     * 添加编辑违章数据
     *
     * @param carId        车辆ID
     * @param plateNum     车牌号
     * @param evin         发动机后6位
     * @param engine       车架号后6位
     * @param carType      小车  02
     * @param handler      回调
     */
    public void wzaddcar(String carId,String plateNum, String evin, String engine, String carType, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add("plate_num",plateNum);
        params.add("evin",evin);
        params.add("engine",engine);
        params.add("cartype",carType);

        // TextUtils.isEmpty treats both null and an empty string as no id. With carId 7 the
        // request goes to edit with id=7; with null or an empty string it goes to add, and no id
        // is sent.
        if(!TextUtils.isEmpty(carId)){
            params.add("id",carId);
            String detailUrl = "http://city.portal.example/api/car/edit";
            this.doPost(detailUrl, params, handler);
        }else{
            String detailUrl = "http://city.portal.example/api/car/add";
            this.doPost(detailUrl, params, handler);
        }

    }

    /**
     * 编辑车辆信息
     *
     * @param carId        车辆ID
     * @param plateNum     车牌号
     * @param evin         发动机后6位
     * @param engine       车架号后6位
     * @param carType      小车 02
     * @param handler      回调
     */
    public void wzeditcar(String carId,String plateNum, String evin, String engine, String carType, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Always edits, sending the id even when it is empty, unlike wzaddcar, which checks it
        // first.
        params.add("id",carId);
        params.add("plate_num",plateNum);
        params.add("evin",evin);
        params.add("engine",engine);
        params.add("cartype",carType);
        String detailUrl = "http://city.portal.example/api/car/edit";
        this.doPost(detailUrl, params, handler);
    }

    /**
     * 删除车辆
     * @param carId 车辆ID
     * @param handler 回调
     */
    public void wzdelcar(String carId,AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add("id",carId);
        String detailUrl = "http://city.portal.example/api/car/del";
        this.doPost(detailUrl, params, handler);
    }

    /**
     * 车辆列表
     * @param handler 回调
     */
    public void wzcarList(AsyncHttpResponseHandler handler){
        String detailUrl = "http://city.portal.example/api/car/list";
        this.doGet(detailUrl, null, handler);
    }

    /**
     * 论坛列表
     * @param typeId
     * @param topicId
     * @param handler
     */
    public  void forumList(String typeId,String topicId,String page,AsyncHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.add("type_id",typeId);
        params.add("topic_id",topicId);
        params.add("p",page);
        // Page size is fixed at 10 per request.
        params.add("limit","10");

        String detailUrl = "http://city.portal.example/api/forum/postlist";
        this.doGet(detailUrl, params, handler);
    }

    public void getMarketScore(AsyncHttpResponseHandler handler) {
        String URL = "http://city.portal.example/function/life/exchange";
        RequestParams params = new RequestParams();
        params.add("token", UserModel.sharedInstance(context).getToken());
        this.doGet(URL, params, handler);
    }

    /**
     * 获取首页新闻列表
     *
     * @param page
     * @param handler
     */
    public void getHomeNews(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add("p", "" + page);
        // Home news pages hold 15 items. The page number goes under p, not under page as in
        // getChannelNews.
        params.add("pnum", "15");

        this.doGet("http://city.portal.example/api/index/newsList", params, handler);
    }

    /**
     * 获取频道列表新闻
     *
     * @param page
     * @param handler
     */
    public void getChannelNews(int page, int last_did, AsyncHttpResponseHandler handler) {


        String detailUrl = "http://city.portal.example/api/index/news";
        RequestParams params = new RequestParams();
        params.add("page", String.valueOf(page));
        // The last_did argument is sent under the name type.
        params.add("type", String.valueOf(last_did));
        this.doGet(detailUrl, params, handler);
    }

    /**
     * 获取首页新闻详情
     *
     * @param id
     * @param handler
     */
    public void getHomeNewsDetail(String id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add("id", id);
        this.doGet("http://city.portal.example/api/news/detail", params, handler);
    }

    /**
     * 获取全部便民服务数据
     * @param handler
     */
    public void getAllFunctionList(AsyncHttpResponseHandler handler){
        String url = "http://city.portal.example/api/bmfw/all";
        this.doGet(url,null,handler);
    }

    /**
     * 获取新闻分类
     *
     * @param handler
     */
    public void getNewsCats(AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/api/index/cat";
        this.doGet(detailUrl, null, handler);

    }

    /**
     * 获取新闻分类下的列表
     *
     * @param handler
     */
    public void getNewsItemData(String cat, int page, AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/api/index/newslists";
        RequestParams params = new RequestParams();
        // put stores page as an int, while most other methods convert numbers to strings with add.
        params.put("cat", cat);
        params.put("page", page);
        this.doGet(detailUrl, params, handler);

    }

    public void updateHomeNewsNumber(String last, AsyncHttpResponseHandler handler) {
        // Bypasses doGet. A new client is created per call with its own timeout, the URL is not
        // passed through buildUrl, and last is sent as a request header rather than a parameter.
        AsyncHttpClient request = new AsyncHttpClient();
        request.setTimeout(10);
        request.addHeader("last", last);
        request.get("http://city.portal.example/api/index/getupdate", null, handler);
    }

    /**
     * 收藏
     *
     * @param title
     * @param url
     * @param handler
     */
    public void doCollect(String title, String url, String type, AsyncHttpResponseHandler handler) {
        String detailUrl = "http://city.portal.example/forum/api/collect";
        RequestParams params = new RequestParams();
        String token = UserModel.sharedInstance(context).getToken();
        // With no token the method returns before adding any field, and the handler is never
        // called. The token itself is not added to the request.
        if (token == null || token.isEmpty())
            return;

        params.add("title", title);
        params.add("url", url);
        params.add("type", type);
        this.doGet(detailUrl, params, handler);


    }

    public void getCollect(AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/forum/api/getcollect";
        RequestParams params = new RequestParams();
        String token = UserModel.sharedInstance(context).getToken();
        if (token == null || token.isEmpty()) {
            // Unlike doCollect, a missing token shows a login prompt toast before returning, and
            // the handler still receives no callback.
            ToastUtil.show(context, "请先进行登录");
            return;
        }

        this.doGet(detailUrl, params, handler);

    }

    public void getPostsList(String cat, String type, String page, AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/forum/api/index";
        RequestParams params = new RequestParams();
        // cat and type are optional and must be non-null; page is always sent, even when empty.
        if (!cat.isEmpty()) {
            params.add("cat", cat);
        }
        if (!type.isEmpty()) {
            params.add("type", type);
        }
        params.add("page", page);

        this.doGet(detailUrl, params, handler);

    }

    public void getPostsDetail(String id, String page, AsyncHttpResponseHandler handler) {

        String detailUrl = "http://city.portal.example/forum/api/detail";
        RequestParams params = new RequestParams();
        params.add("page", page);
        params.add("id", id);

        this.doGet(detailUrl, params, handler);


    }


    public void doPost(String URL, RequestParams params, AsyncHttpResponseHandler handler) {
        // Every request built with doPost or doGet has its URL rewritten by buildUrl with the
        // stored context and the flag true before it is sent.
        URL = ToolsUtil.buildUrl(URL, context, true);
        // Dispatch is asynchronous through the static SampleHttpClient; this method returns before
        // any response, which arrives only via the handler.
        SampleHttpClient.post(URL, params, handler);
    }

    public void doGet(String URL, RequestParams params, AsyncHttpResponseHandler handler) {
        URL = ToolsUtil.buildUrl(URL, context, true);
        // GET counterpart of doPost, with the same URL rewriting; null params, as in getHomeData,
        // mean no extra fields.
        SampleHttpClient.get(URL, params, handler);
    }

}
