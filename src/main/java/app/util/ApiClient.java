package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zennotec.qdwireless.model.UserModel;
import com.zennotec.zhqdjni_lib.ZhqdJni;

/**
 * The app's back-end calls. Each method builds its URL and parameters and sends them through
 * HttpHelper's shared client; every URL gets NavHelper.buildUrl's device and signature
 * parameters, and the calls made for a logged-in user also send the user's token as "token" (as
 * util/RequestUtils did). Every response is JSON with errcode (0 = done) and errmsg.
 */
public class ApiClient {

    /**
     * Account, mission, car, service-grid and channel APIs (the host util/RequestUtils used).
     */
    private static final String CITY_HOST = "http://city.portal.example/";

    /**
     * The newer content APIs (the v2_/v3_ lists the fragments load).
     */
    private static final String PORTAL_API = "https://portal.example/api/";

    private static ApiClient instance = null;

    private Context context;

    private ApiClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    private String getToken() {
        String token = UserModel.sharedInstance(context).getToken();
        return token == null ? "" : token;
    }

    private RequestParams tokenParams() {
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        return params;
    }

    private void doGet(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        HttpHelper.get(NavHelper.buildUrl(url, context, true), params, handler);
    }

    private void doPost(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        HttpHelper.sendRequest(NavHelper.buildUrl(url, context, true), params, handler);
    }

    /**
     * GET of a URL the caller made; params may be null.
     */
    public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        doGet(url, params, handler);
    }

    // ---- account ----

    /**
     * SMS captcha for a phone; sign = DesUtil.desEncrypt(api key, "phone=" + phone + "time=" +
     * time, time).
     */
    public void sendSmsCaptcha(String phone, AsyncHttpResponseHandler handler) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("time", time);
        try {
            String key = ZhqdJni.getApiSignKey();
            params.put("sign", new String(DesUtil.desEncrypt(key, "phone=" + phone + "time=" + time, time)));
        } catch (Exception e) {
            params.put("sign", "");
        }
        doGet(CITY_HOST + "account/Usercorrelation/sendmsgcaptcha", params, handler);
    }

    public void loginByCaptcha(String phone, String captcha, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("msg_captcha", captcha);
        doGet(CITY_HOST + "Account/UserCorrelation/login/", params, handler);
    }

    /**
     * values: nickname, openid, sns, userImg, unionid, and optionally access_key.
     */
    public void loginWithThirdParty(ContentValues values, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("username", values.getAsString("nickname"));
        params.put("openid", values.getAsString("openid"));
        params.put("sns", values.getAsString("sns"));
        params.put("face", values.getAsString("userImg"));
        params.put("unionid", values.getAsString("unionid"));
        params.put("product", "zhqd");
        if (values.containsKey("access_key")) {
            params.put("accesskey", values.getAsString("access_key"));
        }
        doGet(CITY_HOST + "Account/UserCorrelation/login/", params, handler);
    }

    /**
     * Binds a phone to the account whose token is signed in signature (see BindPhoneActivity).
     */
    public void bindAccount(String signature, String timestamp, String phone, String captcha, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("msg_captcha", captcha);
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        doGet(CITY_HOST + "account/Usercorrelation/bind/", params, handler);
    }

    /**
     * Deletes the logged-in account after checking the SMS captcha sent to its phone.
     */
    public void destroyAccount(String phone, String captcha, AsyncHttpResponseHandler handler) {
        RequestParams params = tokenParams();
        params.put("mobile", phone);
        params.put("msg_captcha", captcha);
        doPost(CITY_HOST + "account/usercorrelation/destroy", params, handler);
    }

    /**
     * Sets one field (nickname, motto, ...) of the logged-in user.
     */
    public void changeSetting(String key, String value, AsyncHttpResponseHandler handler) {
        RequestParams params = tokenParams();
        params.put(key, value);
        doGet(CITY_HOST + "account/usercorrelation/changesetting/", params, handler);
    }

    /**
     * Sets the logged-in user's avatar to an uploaded image URL.
     */
    public void changeAvatarSetting(String url, AsyncHttpResponseHandler handler) {
        RequestParams params = tokenParams();
        params.put("url", url);
        doGet(CITY_HOST + "account/usercorrelation/changesetting/", params, handler);
    }

    public void fetchScoreRecord(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = tokenParams();
        params.put("page", String.valueOf(page));
        doGet(CITY_HOST + "account/usercorrelation/scorerecord", params, handler);
    }

    /**
     * The user's status and mission list.
     */
    public void fetchMission(String token, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("product", "zhqd540");
        params.put("token", token);
        doGet(CITY_HOST + "index.php/Account/Mission/mission", params, handler);
    }

    /**
     * Sent only for a logged-in user; otherwise nothing is sent and the handler is not called.
     */
    public void completeMission(String mission, AsyncHttpResponseHandler handler) {
        String token = getToken();
        if (token.isEmpty()) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("mission", mission);
        params.put("product", "zhqd540");
        params.put("token", token);
        doGet(CITY_HOST + "index.php/Account/Mission/missioncomplete", params, handler);
    }

    // ---- video, live, vr ----

    public void fetchVideoList(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        doGet(PORTAL_API + "v2_video/list", params, handler);
    }

    public void fetchVideoDetail(String id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        doGet(PORTAL_API + "v2_video/detail", params, handler);
    }

    public void fetchLiveList(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        doGet(PORTAL_API + "v2_live/list", params, handler);
    }

    public void fetchVrsList(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        doGet(PORTAL_API + "v2_vr/list", params, handler);
    }

    // ---- comments ----

    /**
     * Comments of an article or video, one page, ordered by sort ("agree": most liked first).
     */
    public void fetchNewsComments(String aid, int page, String sort, AsyncHttpResponseHandler handler) {
        RequestParams params = tokenParams();
        params.put("aid", aid);
        params.put("page", String.valueOf(page));
        params.put("sort", sort);
        doGet(PORTAL_API + "v2_comment/list", params, handler);
    }

    /**
     * reply is the id of the comment answered, "0" for a new comment.
     */
    public void postComment(String aid, String content, String reply, AsyncHttpResponseHandler handler) {
        RequestParams params = tokenParams();
        params.put("aid", aid);
        params.put("content", content);
        params.put("reply", reply);
        doPost(PORTAL_API + "v2_comment/add", params, handler);
    }

    /**
     * Likes a comment.
     */
    public void agreeNews(String commentId, AsyncHttpResponseHandler handler) {
        RequestParams params = tokenParams();
        params.put("id", commentId);
        doPost(PORTAL_API + "v2_comment/agree", params, handler);
    }

    /**
     * Deletes one of the user's own comments.
     */
    public void deleteComment(String commentId, AsyncHttpResponseHandler handler) {
        RequestParams params = tokenParams();
        params.put("id", commentId);
        doPost(PORTAL_API + "v2_comment/delete", params, handler);
    }

    /**
     * Reports a comment.
     */
    public void reportNews(String commentId, AsyncHttpResponseHandler handler) {
        RequestParams params = tokenParams();
        params.put("id", commentId);
        doPost(PORTAL_API + "v2_comment/report", params, handler);
    }

    // ---- news and channels ----

    public void fetchNewsDetail(String id, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        doGet(CITY_HOST + "api/news/detail", params, handler);
    }

    public void fetchCategories(AsyncHttpResponseHandler handler) {
        doGet(CITY_HOST + "api/index/cat", null, handler);
    }

    /**
     * One page of a news channel (48 medical, 49 education, 50 house, ...).
     */
    public void fetchNews(int page, int type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("type", String.valueOf(type));
        doGet(CITY_HOST + "api/index/news", params, handler);
    }

    public void fetchMedicalIndex(AsyncHttpResponseHandler handler) {
        doPost(CITY_HOST + "api/index/medical", null, handler);
    }

    public void fetchHouseIndex(AsyncHttpResponseHandler handler) {
        doPost(CITY_HOST + "api/index/house", null, handler);
    }

    public void fetchEduIndex(AsyncHttpResponseHandler handler) {
        doPost(CITY_HOST + "api/index/edu", null, handler);
    }

    /**
     * One page of properties; empty filters are left out.
     */
    public void fetchHouseList(int page, String area, String cate, String price, String order, String search, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(area)) {
            params.put("area", area);
        }
        if (!TextUtils.isEmpty(cate)) {
            params.put("cate", cate);
        }
        if (!TextUtils.isEmpty(price)) {
            params.put("price", price);
        }
        if (!TextUtils.isEmpty(order)) {
            params.put("order", order);
        }
        if (!TextUtils.isEmpty(search)) {
            params.put("search", search);
        }
        doGet(CITY_HOST + "api/index/hlist", params, handler);
    }

    // ---- service grid (bmfw) ----

    public void fetchBmfwAll(AsyncHttpResponseHandler handler) {
        doGet(CITY_HOST + "api/bmfw/all", null, handler);
    }

    /**
     * The hot services offered as search words.
     */
    public void fetchHotBmfw(AsyncHttpResponseHandler handler) {
        doGet(CITY_HOST + "api/bmfw/hot", null, handler);
    }

    /**
     * The service grid of the colour home page.
     */
    public void fetchBmfwNindex(AsyncHttpResponseHandler handler) {
        doGet(CITY_HOST + "api/bmfw/nindex", null, handler);
    }

    /**
     * Counts a tap on a service; the answer is not read.
     */
    public void clickBmfw(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        doGet(CITY_HOST + "api/bmfw/click", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    // ---- cars ----

    /**
     * Violation records of a car.
     */
    public void queryCar(String plateNum, String evin, String engine, AsyncHttpResponseHandler handler) {
        RequestParams params = tokenParams();
        params.put("plate_num", plateNum);
        params.put("evin", evin);
        params.put("engine", engine);
        params.put("cartype", "02");
        doPost(CITY_HOST + "api/car/query", params, handler);
    }

    /**
     * Adds a car, or edits the car carId when it is not empty.
     */
    public void saveCar(String carId, String plateNum, String evin, String engine, String carType, AsyncHttpResponseHandler handler) {
        RequestParams params = tokenParams();
        params.put("plate_num", plateNum);
        params.put("evin", evin);
        params.put("engine", engine);
        params.put("cartype", carType);
        if (!TextUtils.isEmpty(carId)) {
            params.put("id", carId);
            doPost(CITY_HOST + "api/car/edit", params, handler);
        } else {
            doPost(CITY_HOST + "api/car/add", params, handler);
        }
    }

    // ---- social security signing ----

    /**
     * Asks for the signing parameters of the social security SDK; the answer's "data" is the SDK
     * page's query string. Only idCard, realName and phone are known fields; the others are
     * sent as arg3..arg9 when not empty (every caller passes "").
     */
    public void signAgreement(String idCard, String realName, String arg3, String arg4, String arg5,
                              String phone, String arg7, String arg8, String arg9, AsyncHttpResponseHandler handler) {
        RequestParams params = tokenParams();
        params.put("idcard", idCard);
        params.put("realname", realName);
        params.put("phone", phone);
        String[] names = {"arg3", "arg4", "arg5", "arg7", "arg8", "arg9"};
        String[] values = {arg3, arg4, arg5, arg7, arg8, arg9};
        for (int i = 0; i < names.length; i++) {
            if (!TextUtils.isEmpty(values[i])) {
                params.put(names[i], values[i]);
            }
        }
        doPost(CITY_HOST + "api/shebao/sign", params, handler);
    }
}
