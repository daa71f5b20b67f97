/*
 * Turns each app action into a Request without sending it; only uploadImage sends, and it blocks.
 * Server calls go through post, which starts from commonParams, appends the call's own parameters,
 * sends nulls as empty strings and form-encodes everything under BASE_URL plus the path.
 * commonParams is read from LoginManager, the package and the device at build time. WeChat calls
 * instead build GET urls with query parameters and carry no common parameters. Callers execute the
 * returned requests themselves.
 */
package com.evrovan.baby.net;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.evrovan.baby.AppConfig;
import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.db.gen.User;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.util.CommonUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds every request the app sends to its server (form POSTs under BASE_URL, answered as JSON
 * with a "ret" code) and to WeChat's sign-in API (GETs under WX_URL). Each request carries the
 * common parameters account, logintype, token, version, systemver and channel. Lists of ids or
 * keys go as one parameter joined by ",".
 */
public class ApiRequestFactory {

    /**
     * Paths given to post are appended directly, so they must not start with a slash.
     */
    public static final String BASE_URL = "http://api.babyapp.example/api/";
    public static final String WX_URL = "https://api.weixin.example/sns/";
    public static final String UPLOAD_URL = "https://pic.babyapp.example/pic/upload_pic.jsp";
    /**
     * Only the code exchange sends the secret; the refresh call sends the app id alone.
     */
    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /** 最新: the full id index plus the content of its first ids. */
    public static Request buildLatestRequest() {
        return post("latest/index");
    }

    /** 最新: the content of the given ids. */
    public static Request buildLatestDataRequest(String[] ids) {
        return post("latest/data", new QueryParam("ids", join(ids)));
    }

    /** 精选: the id index, the content of its first ids, the tools and the banner. */
    public static Request buildSelectedIndexRequest() {
        return post("selected/index");
    }

    /** 精选: the content of the given ids. */
    public static Request buildSelectedDataRequest(String[] ids) {
        return post("selected/data", new QueryParam("ids", join(ids)));
    }

    /** 清单: the key index of one category (all categories for an empty classkey) and the categories. */
    public static Request buildWxListRequest(String classkey) {
        return post("list/index", new QueryParam("classkey", classkey));
    }

    /** 清单: the content of the given keys. */
    public static Request buildWxListDataRequest(String[] keys) {
        return post("list/data", new QueryParam("keys", join(keys)));
    }

    /** The current user's collections, pages from 1. */
    public static Request buildCollectListRequest(int page) {
        return post("collect/list", new QueryParam("page", String.valueOf(page)));
    }

    /** The current user's likes, pages from 1. */
    public static Request buildAgreeListRequest(int page) {
        return post("agree/list", new QueryParam("page", String.valueOf(page)));
    }

    /** The current user's comments, pages from 1. */
    public static Request buildCommentListRequest(int page) {
        return post("comment/list", new QueryParam("page", String.valueOf(page)));
    }

    /** The current user's recommendations, pages from 1. */
    public static Request buildRecommendListRequest(int page) {
        return post("recommend/list", new QueryParam("page", String.valueOf(page)));
    }

    /** The recommendations of the user userid, pages from 1. */
    public static Request buildRecommendListByUserRequest(int page, String userId) {
        return post("recommend/listbyuser", new QueryParam("page", String.valueOf(page)),
                new QueryParam("userid", userId));
    }

    /** The public profile of the user userid. */
    public static Request buildUserShowRequest(String userId) {
        return post("user/show", new QueryParam("userid", userId));
    }

    /** The current user's counts of recommendations, comments and likes. */
    public static Request buildUserActionRequest() {
        return post("user/action");
    }

    /** The home page's topic tabs. */
    public static Request buildIndexTopicRequest() {
        return post("index/topic");
    }

    public static Request buildAgreeAddRequest(String url, String key, String authorId) {
        return post("agree/add", new QueryParam("url", url), new QueryParam("k", key),
                new QueryParam("authorid", authorId));
    }

    public static Request buildAgreeDeleteRequest(String url, String key, String authorId) {
        return post("agree/delete", new QueryParam("url", url), new QueryParam("k", key),
                new QueryParam("authorid", authorId));
    }

    /**
     * collect/add also sends the key k, while collect/delete needs only pid and authorid.
     */
    public static Request buildCollectAddRequest(String pid, String k, String authorid) {
        return post("collect/add", new QueryParam("pid", pid), new QueryParam("k", k),
                new QueryParam("authorid", authorid));
    }

    public static Request buildCollectDeleteRequest(String pid, String authorid) {
        return post("collect/delete", new QueryParam("pid", pid), new QueryParam("authorid", authorid));
    }

    /**
     * Add and delete of a follow both send the id, the name and the picture.
     */
    public static Request buildFollowAddRequest(String userId, String userName, String userPic) {
        return post("follow/add", new QueryParam("followingid", userId),
                new QueryParam("followingname", userName), new QueryParam("followingpic", userPic));
    }

    public static Request buildFollowDeleteRequest(String userId, String userName, String userPic) {
        return post("follow/delete", new QueryParam("followingid", userId),
                new QueryParam("followingname", userName), new QueryParam("followingpic", userPic));
    }

    /** Counts one share of the item pid. */
    public static Request buildShareAddRequest(String pid) {
        return post("share/add", new QueryParam("pid", pid));
    }

    public static Request buildCommentAddRequest(String pid, String content, String key) {
        return post("comment/add", new QueryParam("pid", pid), new QueryParam("content", content),
                new QueryParam("k", key));
    }

    public static Request buildFeedbackRequest(String content, String contact) {
        return post("feedback", new QueryParam("content", content), new QueryParam("contact", contact));
    }

    /** Phone sign-in; the answer's token is the user's token. */
    public static Request buildLoginRequest(String phone, String passcode) {
        return post("user/login", new QueryParam("phone", phone), new QueryParam("passcode", passcode));
    }

    /**
     * The SMS code goes under the form key code, as it does in buildForgetRequest.
     */
    public static Request buildRegisterRequest(String phone, String smsCode, String passcode) {
        return post("user/register", new QueryParam("phone", phone), new QueryParam("code", smsCode),
                new QueryParam("passcode", passcode));
    }

    /** Sets a new password with an SMS code. */
    public static Request buildForgetRequest(String phone, String smsCode, String passcode) {
        return post("user/forget", new QueryParam("phone", phone), new QueryParam("code", smsCode),
                new QueryParam("passcode", passcode));
    }

    /** Sends an SMS code to the phone. */
    public static Request buildUserSendRequest(String phone) {
        return post("user/sendcode", new QueryParam("phone", phone));
    }

    /** Tells the server about a sign-in; the answer's token is the user's token. */
    public static Request notifyLoginRequest(User user) {
        // All four identity fields are sent whatever the sign-in type, and any null is sent as an
        // empty value.
        return post("user/notifylogin", new QueryParam("openid", user.getOpenid()),
                new QueryParam("access_token", user.getAccess_token()),
                new QueryParam("unionid", user.getUnionid()),
                new QueryParam("phone", user.getPhone_number()));
    }

    public static Request updateUserInfoRequest(String headimgurl, String nickname) {
        return post("user/update", new QueryParam("headimgurl", headimgurl),
                new QueryParam("nickname", nickname));
    }

    /** The product behind a shop url. */
    public static Request buildProductRequest(String productUrl) {
        return post("product/info", new QueryParam("url", productUrl));
    }

    /** Publishes a recommendation; query, x and y tell where a searched photo was tapped. */
    public static Request buildPublishRequest(String productUrl, String reason, String productKey,
                                              String requestSource, String uploadFlag, String query,
                                              Float x, Float y) {
        // x and y are sent via Float.toString, so 0.5f becomes "0.5". A null Float, like a null
        // query, is sent as an empty value.
        return post("recommend/publish", new QueryParam("url", productUrl),
                new QueryParam("reason", reason), new QueryParam("k", productKey),
                new QueryParam("requestsource", requestSource),
                new QueryParam("uploadflag", uploadFlag), new QueryParam("query", query),
                new QueryParam("x", x == null ? null : x.toString()),
                new QueryParam("y", y == null ? null : y.toString()));
    }

    /** The hot products offered for a quick recommendation. */
    public static Request buildHotRecommendRequest() {
        return post("recommend/hot");
    }

    /** WeChat: exchanges the code of the last WeChat sign-in for an access token. */
    public static Request buildWeixinAccessTokenRequest() {
        // The code is read from AppConfigPreferences when the request is built, so it must already
        // be stored there.
        HttpUrl url = HttpUrl.parse(WX_URL + "oauth2/access_token").newBuilder()
                .addQueryParameter("appid", WX_APP_ID)
                .addQueryParameter("secret", WX_APP_SECRET)
                .addQueryParameter("code", AppConfigPreferences.getWxLoginCode())
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        return new Request.Builder().url(url).get().build();
    }

    /** WeChat: renews the access token of the stored WeChat user. */
    public static Request refreshWxTokenRequest(User user) {
        // nonNull sends a missing refresh token as an empty value instead of null.
        HttpUrl url = HttpUrl.parse(WX_URL + "oauth2/refresh_token").newBuilder()
                .addQueryParameter("appid", WX_APP_ID)
                .addQueryParameter("grant_type", "refresh_token")
                .addQueryParameter("refresh_token", nonNull(user.getRefresh_token()))
                .build();
        return new Request.Builder().url(url).get().build();
    }

    /** WeChat: the profile of the stored WeChat user. */
    public static Request wxUserInfoRequest(User user) {
        HttpUrl url = HttpUrl.parse(WX_URL + "userinfo").newBuilder()
                .addQueryParameter("access_token", nonNull(user.getAccess_token()))
                .addQueryParameter("openid", nonNull(user.getOpenid()))
                .build();
        return new Request.Builder().url(url).get().build();
    }

    /**
     * Uploads a picture (re-encoded as JPEG, quality 80) as the multipart part "pic_path", with the
     * product key infok. Blocks; returns the answer's body, or "" on any failure.
     */
    public static String uploadImage(File file, String infok) {
        try {
            // 1000 is passed to CommonUtils.decodeSampledBitmap as its size bound. A null result
            // throws at compress, and the catch then returns "".
            Bitmap bitmap = CommonUtils.decodeSampledBitmap(file.getAbsolutePath(), 1000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Re-encoding as JPEG makes the part always match the declared image/jpeg type,
            // whatever the source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            // Once the bytes are in out the pixels are no longer needed, so the bitmap is freed
            // before the network step.
            bitmap.recycle();
            RequestBody body = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("infok", nonNull(infok))
                    .addFormDataPart("pic_path", file.getName(),
                            RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()))
                    .build();
            Request request = new Request.Builder().url(UPLOAD_URL).post(body).build();
            // execute blocks until the answer arrives, so this must run off Android's main thread,
            // which throws NetworkOnMainThreadException. The call uses the shared client from
            // HttpClientManager.
            Response response = HttpClientManager.getInstance().getOkHttpClient().newCall(request).execute();
            // A non-2xx answer falls through to "", the same value an exception yields, so ""
            // means either kind of failure.
            if (response.isSuccessful()) {
                return response.body().string().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Common parameters come first and the call's own follow. A name present in both is sent
     * twice, not replaced.
     */
    private static Request post(String path, QueryParam... params) {
        List<QueryParam> list = commonParams();
        for (QueryParam qp : params) {
            list.add(qp);
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (QueryParam qp : list) {
            // nonNull sends a null value as an empty field instead of dropping the key, so the
            // server always receives every name.
            builder.add(qp.name, nonNull(qp.value));
        }
        return new Request.Builder().url(BASE_URL + path).post(builder.build()).build();
    }

    /**
     * Read on every build, so a request built before a sign-in or token change still carries the
     * old account and token; build it just before sending.
     */
    private static List<QueryParam> commonParams() {
        List<QueryParam> list = new ArrayList<QueryParam>();
        LoginManager login = LoginManager.getInstance();
        list.add(new QueryParam("account", login.getAccount()));
        // The numeric login type is sent as text, for example 2 as "2".
        list.add(new QueryParam("logintype", String.valueOf(login.getLoginType())));
        list.add(new QueryParam("token", login.getSogouToken()));
        list.add(new QueryParam("version", versionName()));
        list.add(new QueryParam("systemver", Build.VERSION.RELEASE));
        list.add(new QueryParam("channel", AppConfig.channel));
        return list;
    }

    /**
     * Looks up the installed package's versionName. Any failure yields "" instead of failing the
     * request.
     */
    private static String versionName() {
        try {
            BabyApplication app = BabyApplication.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static String join(String[] values) {
        // For example {"3","7","9"} becomes "3,7,9". An empty array gives "", just as null does.
        return values == null ? "" : TextUtils.join(",", values);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
