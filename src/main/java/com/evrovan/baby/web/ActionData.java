/*
 * Holds one page action as a flat set of mostly string fields: its kind in type, the page data
 * (url, title, summary, image), a parallel set of share fields, and user, baby and follow profile
 * fields. isOK decides whether the fields that the given type requires are present. The hide and
 * whole-image checks turn "1" flags into booleans, and toString writes the object back out as JSON
 * through Gson. Apart from these, every accessor is a plain read or write with no checks.
 */
package com.evrovan.baby.web;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Every field is a String or a primitive boolean, both serializable, so default Java serialization
 * covers the whole object.
 */
public class ActionData implements Serializable {
    /**
     * Fixed version id: Java deserialization compares it with the stored one, so changing it makes
     * previously serialized instances fail to load.
     */
    private static final long serialVersionUID = 1L;
    private String callback;
    /**
     * Selects the validation branch in isOK; only the six strings listed there can pass, and the
     * matching is case-sensitive.
     */
    private String type;
    /**
     * Required, together with url, for "share", "share_detail" and "show_detail_pro".
     */
    private String title;
    private String summary;
    /**
     * Required by every type that isOK accepts except "close".
     */
    private String url;
    private String image;
    private String expand;
    private String specialTitle;
    /**
     * Stored as text; iswholeimage() treats only "1" as true.
     */
    private String iswholeimage;//是否是全图
    /**
     * Same "1" rule, applied by needHideTitleBar; there is no getter for the raw string.
     */
    private String hideTitleBar;// 是否需要隐藏title bar
    /**
     * Read only through needHideShareBtn, under the same exact-"1" rule.
     */
    private String hideShareBtn;// 是否需要隐藏分享按钮
    private String reason;
    private String showBackOrClose;
    /**
     * Primitive booleans default to false, so a source that leaves out showEditor or del yields
     * false rather than null.
     */
    private boolean showEditor;
    private boolean del;
    private String k;
    private String shareUrl;// 分享 url
    private String shareTitle;// 分享标题
    private String shareSummary;// 分享摘要
    /**
     * Unlike iswholeimage, this flag has no "1"-converting accessor; callers get the raw string.
     */
    private String shareIswholeimage;// 分享是否是全图
    private String shareReason;// 分享理由
    private String shareCallback;// 分享的 callback
    private String shareImage;// 分享的图片
    private String ret;//接口是否返回成功

    private String authorid;
    private String keyUrl;//关键搜索url
    private String query;
    private String recommendUrl;//相关推荐url

    private String userid;
    private String userpic;
    private String baby_birthday;
    private String baby_sex;
    private String username;
    private String baby_type;
    //follow接口字段
    private String followingid;
    private String followingpic;
    private String followingname;

    public String getFollowingid() {
        return followingid;
    }

    public void setFollowingid(String followingid) {
        this.followingid = followingid;
    }

    public String getFollowingname() {
        return followingname;
    }

    public void setFollowingname(String followingname) {
        this.followingname = followingname;
    }

    public String getFollowingpic() {
        return followingpic;
    }

    public void setFollowingpic(String followingpic) {
        this.followingpic = followingpic;
    }

    public String getBaby_type() {
        return baby_type;
    }

    public void setBaby_type(String baby_type) {
        this.baby_type = baby_type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBaby_sex() {
        return baby_sex;
    }

    public void setBaby_sex(String baby_sex) {
        this.baby_sex = baby_sex;
    }

    public String getBaby_birthday() {
        return baby_birthday;
    }

    public void setBaby_birthday(String baby_birthday) {
        this.baby_birthday = baby_birthday;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getKeyUrl() {
        return keyUrl;
    }

    public void setKeyUrl(String keyUrl) {
        this.keyUrl = keyUrl;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getShareIswholeimage() {
        return shareIswholeimage;
    }

    public void setShareIswholeimage(String shareIswholeimage) {
        this.shareIswholeimage = shareIswholeimage;
    }

    public String getShareReason() {
        return shareReason;
    }

    public void setShareReason(String shareReason) {
        this.shareReason = shareReason;
    }

    public String getShareCallback() {
        return shareCallback;
    }

    public void setShareCallback(String shareCallback) {
        this.shareCallback = shareCallback;
    }

    public String getSpecialTitle() {
        return specialTitle;
    }

    public void setSpecialTitle(String specialTitle) {
        this.specialTitle = specialTitle;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    /**
     * Validates by type: "close" needs only a non-empty type, "show" and "show_detail" also need
     * url, and "share", "share_detail" and "show_detail_pro" need both url and title. Any other
     * type, including an empty string, returns false.
     */
    public boolean isOK() {
        boolean bool = false;
        // Needed because a switch on a null String throws NullPointerException.
        if (type == null) {
            return false;
        }

        switch (type) {
            case "show":
                // Inside a case, type already equals the label and so is never empty; the url
                // check decides. For example, type "show" with url "" gives false.
                bool = !TextUtils.isEmpty(type)
                        && !TextUtils.isEmpty(url);
                break;

            case "close":
                bool = !TextUtils.isEmpty(type);
                break;

            case "share":
                // For example, type "share" with url set and title null gives false, so a share
                // without a title is rejected.
                bool = !TextUtils.isEmpty(type)
                        && !TextUtils.isEmpty(url)
                        && !TextUtils.isEmpty(title);
                break;

            case "show_detail":
                bool = !TextUtils.isEmpty(type) && !TextUtils.isEmpty(url);
                break;

            case "share_detail":
                bool = !TextUtils.isEmpty(type)
                        && !TextUtils.isEmpty(url)
                        && !TextUtils.isEmpty(title);
                break;
            case "show_detail_pro":
                bool = !TextUtils.isEmpty(type)
                        && !TextUtils.isEmpty(url)
                        && !TextUtils.isEmpty(title);
                break;
        }
        return bool;
    }

    /**
     * 检测是否需要隐藏 title
     *
     * @return 是true， 否false
     */
    public boolean needHideTitleBar() {
        // Exact, case-sensitive match: null, "0", " 1" or "true" all give false.
        return "1".equals(this.hideTitleBar);
    }

    public void setHideTitleBar(String flag) {
        this.hideTitleBar = flag;
    }

    @Override
    public String toString() {
        // A new Gson on each call serializes every instance field. The static serialVersionUID is
        // excluded, and by Gson's default null fields are left out, so an object with only type
        // "close" prints as {"type":"close","showEditor":false,"del":false}.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public boolean needHideShareBtn() {
        // Same exact-"1" rule as needHideTitleBar.
        return "1".equals(this.hideShareBtn);
    }

    public void setHideShareBtn(String mHideShareBtn) {
        this.hideShareBtn = mHideShareBtn;
    }

    public String getShowBackOrClose() {
        return showBackOrClose;
    }

    public void setShowBackOrClose(String showBackOrClose) {
        this.showBackOrClose = showBackOrClose;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean iswholeimage() {
        // Converts the stored flag, so "1" is true and anything else, null included, is false.
        return "1".equals(iswholeimage);
    }

    public void setIswholeimage(String iswholeimage) {
        this.iswholeimage = iswholeimage;
    }

    public boolean getShowEditor() {
        return showEditor;
    }

    public void setShowEditor(boolean showEditor) {
        this.showEditor = showEditor;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
