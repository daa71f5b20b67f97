/*
 * Keeps the app's single login session: it stores the wx, qq or phone user through DbManager,
 * restores and refreshes that session at startup, and signs the user out. A wx or qq login starts
 * a chain in which fetchPersonalInfo asks the provider for the profile. The profile callback then
 * saves a UserInfo and calls notifyServerLogin, and NotifyServerCallback writes the server token,
 * nickname and head image URL back into this object. State lives in the database rows plus the
 * in-memory token, nickname and headImageUrl fields, which the package's callbacks write directly.
 * init must run first, since the login, logout and qq calls use the context it sets.
 */
package com.evrovan.baby.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.db.DbManager;
import com.evrovan.baby.db.MessageCache;
import com.evrovan.baby.db.gen.User;
import com.evrovan.baby.db.gen.UserInfo;
import com.evrovan.baby.msg.PullMessageService;
import com.evrovan.baby.msg.ServiceAlarmScheduler;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.UserState;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.util.BabyAgeUtils;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handle login status and everything related
 */
public class LoginManager implements HttpJobCallback {

    private final static String TAG = LoginManager.class.getSimpleName();

    /**
     * Set only by init; sendBroadcast and the qq calls dereference it, so calling them before init
     * throws.
     */
    Context context;
    /**
     * Both values are held in memory only and are filled by NotifyServerCallback after a
     * successful server notify; until then they stay empty.
     */
    String headImageUrl = "";
    String nickname = "";
    /**
     * Server token from the last successful notify; it is cleared on each new wx or qq login so
     * the profile callbacks do not copy the previous session's token into the new UserInfo.
     */
    String token;
    /**
     * Ids returned by addJob for the latest token refresh and server notify requests.
     */
    private long refreshTokenJobId;
    private long notifyJobId;


    private LoginManager() {

    }

    /**
     * Init with context, then refresh the stored session and the user's personal information.
     */
    public void init(Context context) {
        // Order matters: the qq session must be restored before fetchPersonalInfo, because
        // requestQqUserInfo only proceeds when the Tencent session is valid.
        this.context = context;
        refreshWxToken();
        restoreQqSession();
        fetchPersonalInfo();
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public boolean loginWithQq(QQLoginResult result) {
        // The SDK token is filled in before saving, because saveLoginInfo fetches the qq profile
        // and that request needs a valid session.
        QQToken qqToken = BabyApplication.getTencent().getQQToken();
        qqToken.setOpenId(result.getOpenid());
        qqToken.setAccessToken(result.getAccess_token(), result.getExpires_in());
        return saveLoginInfo(result, 2);
    }

    public boolean loginWithWx(WXAccessToken accessToken) {
        return saveLoginInfo(accessToken, 1);
    }

    public void loginWithPhone(String phoneNumber, String password, String sogouToken) {
        // Phone logins store type 3, replace any stored UserInfo with one that holds only the
        // given sogou token, push it to the server and broadcast action_login. fetchPersonalInfo
        // is not called because it ignores type 3.
        User u = new User();
        u.setLogin_type(3);
        u.setPhone_number(phoneNumber);
        u.setPwd(password);
        u.setUpdate_time(getCurrentTime());
        DbManager.getInstance().saveUser(u);
        DbManager.getInstance().clearUserInfo();
        UserInfo info = new UserInfo();
        info.setSogou_token(sogouToken);
        saveUserInfo(info);
        updateServerUserInfo(info);
        Intent intent = new Intent();
        intent.setAction("action_login");
        context.sendBroadcast(intent);
    }

    // loginType: 1 = wx, 2 = qq
    private boolean saveLoginInfo(Object info, int loginType) {
        // Builds a fresh User row from the provider result. info must match loginType or the cast
        // throws ClassCastException, and any other type returns false without fetching or
        // broadcasting.
        User u = new User();
        boolean success = true;
        switch (loginType) {
            case 1:
                WXAccessToken wx = (WXAccessToken) info;
                u.setLogin_type(1);
                u.setAccess_token(wx.getAccess_token());
                u.setExpires_in(wx.getExpires_in());
                u.setRefresh_token(wx.getRefresh_token());
                u.setOpenid(wx.getOpenid());
                u.setScope(wx.getScope());
                u.setUnionid(wx.getUnionid());
                u.setUpdate_time(getCurrentTime());
                DbManager.getInstance().saveUser(u);
                break;
            case 2:
                QQLoginResult qq = (QQLoginResult) info;
                u.setLogin_type(2);
                u.setAccess_token(qq.getAccess_token());
                u.setExpires_in(qq.getExpires_in());
                u.setMsg(qq.getMsg());
                u.setOpenid(qq.getOpenid());
                u.setPay_token(qq.getPay_token());
                u.setPf(qq.getPf());
                u.setPfkey(qq.getPfkey());
                u.setRet(qq.getRet());
                u.setUpdate_time(getCurrentTime());
                DbManager.getInstance().saveUser(u);
                break;
            default:
                success = false;
        }

        if (success) {
            // Drop the previous session's server token before the profile chain starts, so the
            // coming notify sets a new one.
            token = null;
            fetchPersonalInfo();
            Intent intent = new Intent();
            intent.setAction("action_login");
            context.sendBroadcast(intent);
        }
        return success;
    }


    private void fetchPersonalInfo() {
        // Starts the profile chain only for wx (1) and qq (2); with no user or a phone user (3) it
        // does nothing.
        User u = getUser();
        if (u != null) {
            switch (u.getLogin_type()) {
                case 2:
                    requestQqUserInfo(new QqUserInfoListener(this));
                    break;
                case 1:
                    requestWxUserInfo(new WxUserInfoCallback(this));
                    break;
            }
        }
    }

    /**
     * Request wx user personal information
     *
     * @param callback callback of the request
     */
    public void requestWxUserInfo(HttpJobCallback callback) {
        User u = getUser();
        // Silently skipped when there is no wx user or the network is down, and the callback then
        // never fires.
        if (u != null && u.getLogin_type() == 1 && NetStatusReceiver.isConnected()) {
            HttpJob job = new HttpJob(ApiRequestFactory.wxUserInfoRequest(u), callback);
            HttpClientManager.getInstance().addJob(job);
        }
    }

    /**
     * Refresh wx token of the stored wx user
     */
    public void refreshWxToken() {
        User u = getUser();
        if (u != null && u.getLogin_type() == 1 && NetStatusReceiver.isConnected()) {
            // The result goes to WxTokenCallback, which writes the new tokens into the stored
            // User.
            HttpJob job = new HttpJob(ApiRequestFactory.refreshWxTokenRequest(u), new WxTokenCallback(this));
            refreshTokenJobId = HttpClientManager.getInstance().addJob(job);
        }
    }

    /**
     * Restore tencent session from the stored qq user
     */
    public void restoreQqSession() {
        User u = getUser();
        // Only the SDK's in-memory token is set; nothing is requested over the network.
        if (u != null && u.getLogin_type() == 2) {
            QQToken qqToken = BabyApplication.getTencent().getQQToken();
            qqToken.setOpenId(u.getOpenid());
            qqToken.setAccessToken(u.getAccess_token(), u.getExpires_in());
        }
    }

    /**
     * Request QQ user personal information
     *
     * @param listener callback listener
     */
    public void requestQqUserInfo(IUiListener listener) {
        User u = getUser();
        if (u != null && u.getLogin_type() == 2) {
            Tencent tencent = BabyApplication.getTencent();
            // With an invalid or expired session the listener is never called, so no profile is
            // saved and no server notify happens.
            if (tencent.isSessionValid()) {
                com.tencent.connect.UserInfo qqUserInfo = new com.tencent.connect.UserInfo(context, tencent.getQQToken());
                qqUserInfo.getUserInfo(listener);
            }
        }
    }

    /**
     * Get current time, format is yyyy-MM-dd HH:mm:ss
     *
     * @return formatted time
     */
    public String getCurrentTime() {
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(now);
    }


    /**
     * Return current user, null if not logged in
     */
    public User getUser() {
        // Reads the database on every call, so callers such as getLoginType and isLoggedIn each
        // trigger a load.
        return DbManager.getInstance().loadUser();
    }

    /**
     * Log out the current user and clear the stored user data
     */
    public void logout() {
        // logoutQq must run before clearUser: it checks getLoginType, which returns 0 once the
        // stored user is gone, and would then skip the SDK logout.
        logoutQq();
        DbManager.getInstance().clearUser();
        DbManager.getInstance().clearUserInfo();
        // Rebuilds the stored UserState cookie string after the user rows are cleared.
        refreshUserState();
        Intent intent = new Intent();
        intent.setAction("action_logout");
        context.sendBroadcast(intent);
        // Stops the scheduled PullMessageService and empties MessageCache after the logout
        // broadcast.
        ServiceAlarmScheduler.cancelService(context, PullMessageService.class, "com.evrovan.baby.msg.PullMessageService");
        MessageCache.getInstance().clearAll();
    }

    /**
     * Logout qq terminal
     */
    public void logoutQq() {
        if (getLoginType() == 2) {
            BabyApplication.getTencent().logout(context);
        }
    }


    /**
     * Whether user is logged in
     *
     * @return true if logged in
     */
    public boolean isLoggedIn() {
        User user = getUser();
        if (user == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Get account for specified user. For wx and qq user will be openid, for phone user will be phonenumber.
     */
    public String getAccount() {
        // Returns null when no user is stored, and an empty string when the user has no value for
        // its type or has an unknown login type.
        String account = null;
        User u = getUser();
        if (u != null) {
            switch (u.getLogin_type()) {
                case 1:
                case 2:
                    account = u.getOpenid();
                    break;
                case 3:
                    account = u.getPhone_number();
                    break;
            }
            if (TextUtils.isEmpty(account)) {
                account = "";
            }
        }
        return account;
    }

    public String getDisplayName() {
        String name = null;
        User u = getUser();
        if (u != null) {
            switch (u.getLogin_type()) {
                case 1:
                case 2:
                    // For wx and qq the name is the in-memory nickname, which stays empty until
                    // the server notify succeeds.
                    name = nickname;
                    break;
                case 3:
                    // Expects an 11-character number: for 13812345678 the head is 138 and the tail
                    // 5678, giving the prefix plus 138****5678. A shorter number throws
                    // StringIndexOutOfBoundsException.
                    String phoneHead = u.getPhone_number().substring(0, 3);
                    String phoneTail = u.getPhone_number().substring(7, 11);
                    name = "\u5B9D\u5988" + phoneHead + "****" + phoneTail;
                    break;
            }
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
        }
        return name;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public int getLoginType() {
        User u = getUser();
        // 0 means no user; otherwise 1 is wx, 2 is qq and 3 is phone, as set by the login methods.
        if (u == null) {
            return 0;
        } else {
            return u.getLogin_type();
        }
    }

    public void notifyServerLogin() {
        User u = getUser();
        // Sends the stored User to the server, and NotifyServerCallback handles the reply that
        // completes the login chain. Skipped when offline or logged out.
        if (u != null && NetStatusReceiver.isConnected()) {
            //update info to server
            HttpJob job = new HttpJob(ApiRequestFactory.notifyLoginRequest(u), new NotifyServerCallback(this));
            notifyJobId = HttpClientManager.getInstance().addJob(job);
        }

    }

    @Override
    public void onSuccess(HttpJob job, Reader result) {
        if (job.getHttpId() == refreshTokenJobId || job.getHttpId() != notifyJobId) {

        }
    }

    void saveSogouToken(String token) {
        UserInfo userInfo = getUserInfo();
        // Only updates an existing UserInfo row; with no stored row or a null token nothing is
        // written.
        if (userInfo != null && token != null) {
            userInfo.setSogou_token(token);
            DbManager.getInstance().updateUserInfo(userInfo);
        }
    }

    public String getSogouToken() {
        UserInfo userInfo = getUserInfo();

        // Empty when no UserInfo is stored.
        return userInfo == null ? "" : userInfo.getSogou_token();
    }

    @Override
    public void onFailure(HttpJob job) {

    }

    @Override
    public void onJobCancelled(HttpJob job) {

    }

    void saveUserInfo(UserInfo info) {
        // Every save is followed by refreshUserState so the stored UserState's web view cookie
        // string is regenerated.
        DbManager.getInstance().saveUserInfo(info);
        refreshUserState();
    }


    public UserInfo getUserInfo() {
        return DbManager.getInstance().loadUserInfo();
    }

    final void refreshUserState() {
        UserState userState = AppConfigPreferences.getUserState();
        // Does nothing when no UserState has been stored yet.
        if (userState != null) {
            userState.creatCookieStrForWebView();
            AppConfigPreferences.setUserState(userState);
        }
    }

    void updateServerUserInfo(UserInfo info) {
        // Pushes the head image URL and nickname to the server; skipped when offline or for null
        // info, and the reply goes to HeadImageUpdateCallback.
        if (info != null && NetStatusReceiver.isConnected()) {
            HttpJob job = new HttpJob(ApiRequestFactory.updateUserInfoRequest(info.getHeadimgurl(), info.getNickname()), new HeadImageUpdateCallback(this));
            HttpClientManager.getInstance().addJob(job);
        }
    }

    public String getStatusText(UserState userState) {
        String text = "";
        String type = userState.getType();
        // An empty or missing type is treated as 0.
        if (TextUtils.isEmpty(type)) {
            type = "0";
        }
        switch (type) {
            case "0":
                text = "备孕中";
                break;
            case "1":
                // For type 1 the birthday must be yyyy-MM-dd. A parse failure falls back to a
                // fixed label, while an empty birthday leaves the text empty.
                try {
                    if (!TextUtils.isEmpty(userState.getBirthday())) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date bornDay = dateFormat.parse(userState.getBirthday());
                        // The day count comes from BabyAgeUtils.daysBetween, with today as the
                        // first argument and the birthday as the second.
                        text = "离宝宝破壳还有" + BabyAgeUtils.daysBetween(new Date(), bornDay) + "天";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    text = "怀孕";
                }
                break;
            case "2":
                // Type 2 formats the age from the birthday string, or uses a fixed label when the
                // birthday is empty; any other type returns an empty string.
                if (!TextUtils.isEmpty(userState.getBirthday())) {
                    text = BabyAgeUtils.formatBabyAge(userState.getBirthday());
                } else {
                    text = "未知";
                }
                break;
        }
        return text;
    }


}
