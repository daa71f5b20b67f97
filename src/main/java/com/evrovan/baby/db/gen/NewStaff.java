/*
 * Holds one entry of a list as a plain bean: the row fields _id and orderIndex, server data kept
 * entirely as strings, and array fields of tags, tag urls, Topic and HotWord items. Gson can fill
 * it from JSON through the no-argument constructor and reflection on fields, and toString writes
 * it back to JSON with the field names as keys. equals and hashCode go by the server id string,
 * not the local _id, so an entry read from the database and one parsed from the network compare
 * equal when their ids match. Apart from these three methods, the class only has plain accessors,
 * so each field holds whatever the last setter or Gson put there.
 */
package com.evrovan.baby.db.gen;

import com.google.gson.Gson;
import com.evrovan.baby.pojo.HotWord;
import com.evrovan.baby.pojo.Topic;

/**
 * Entity mapped to table "NEW_STAFF" (the "latest" list), parsed by Gson from the server's
 * datalist. Item adds go, keyurl and the share fields to these columns; ItemLoader converts
 * between the two. Entries are equal by id (and class).
 */
public class NewStaff {

    /**
     * Local row key, null until something sets it, for example after a database insert; equals and
     * hashCode ignore it.
     */
    private Long _id;
    private Integer orderIndex;
    /**
     * Server id and the only field equals and hashCode read; changing it on an entry already held
     * in a HashSet or used as a HashMap key leaves that entry filed under its old hash.
     */
    private String id;
    /**
     * Stored exactly as received; nothing in this class parses or compares it.
     */
    private String updatetime;
    private String type;
    private String title;
    private String viceTitle;
    private String specialTitle;
    private String monthLabel;
    private String lineText;
    private String url;
    private String url1;
    private String url2;
    private String url3;
    private String picUrl;
    private String picUrl1;
    private String picUrl2;
    private String picUrl3;
    private String price;
    private String priceInfo;
    private String reason;
    private String username;
    private String userpic;
    private String userid;
    private String authorid;
    private String articleid;
    private String recommendPhoto;
    private String query;
    private String queryx;
    private String queryy;
    private String queryurl;
    private String datatype;
    private String comparetext;
    private String compareurl;
    /**
     * The counts, and the isCollect, isAgree and isFollow flags below, are strings too, so any
     * arithmetic or true/false test needs parsing by the caller and must allow null when the JSON
     * lacked the key.
     */
    private String collectCount;
    private String commentCount;
    private String shareCount;
    private String agreeCount;
    private String isCollect;
    private String isAgree;
    private String isFollow;
    private String openWithShareBtn;
    private String starttime;
    private String endtime;
    private String R1;
    private String R2;
    private String R3;
    private String R4;
    private String R5;
    /**
     * infoStr, tagStr and tagUrlsStr sit alongside the info, tags and tagsurl arrays; no code here
     * keeps the string and array forms in step, so setting one leaves the other as it was.
     */
    private String infoStr;
    private String tagStr;
    private String tagUrlsStr;
    private String topicsUrl;

    // KEEP FIELDS - not persisted as such; DbManager flattens them into the *Str columns
    private String[] tags;
    /**
     * Kept as an array separate from tags; nothing here checks that the two have the same length.
     */
    private String[] tagsurl;
    private Topic[] topics;
    /**
     * Named info but holding HotWord objects, so getInfo returns an array while the string form
     * lives in infoStr; toString nests each HotWord as a JSON object.
     */
    private HotWord[] info;

    /**
     * Gson uses this constructor when one is present; it leaves every field null until setters or
     * reflection fill it.
     */
    public NewStaff() {
    }

    /**
     * Sets only the local key; id stays null, so this instance equals every other NewStaff whose
     * id is null.
     */
    public NewStaff(Long _id) {
        this._id = _id;
    }

    /**
     * A list entry known only by its id and update time, before its content is fetched.
     */
    public NewStaff(String id, String updatetime) {
        // Because equality goes by id alone, this stub equals the fully filled entry with the same
        // id and can stand in for it in List.contains or indexOf.
        this.id = id;
        this.updatetime = updatetime;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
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

    public String getViceTitle() {
        return viceTitle;
    }

    public void setViceTitle(String viceTitle) {
        this.viceTitle = viceTitle;
    }

    public String getSpecialTitle() {
        return specialTitle;
    }

    public void setSpecialTitle(String specialTitle) {
        this.specialTitle = specialTitle;
    }

    public String getMonthLabel() {
        return monthLabel;
    }

    public void setMonthLabel(String monthLabel) {
        this.monthLabel = monthLabel;
    }

    public String getLineText() {
        return lineText;
    }

    public void setLineText(String lineText) {
        this.lineText = lineText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getUrl3() {
        return url3;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl1() {
        return picUrl1;
    }

    public void setPicUrl1(String picUrl1) {
        this.picUrl1 = picUrl1;
    }

    public String getPicUrl2() {
        return picUrl2;
    }

    public void setPicUrl2(String picUrl2) {
        this.picUrl2 = picUrl2;
    }

    public String getPicUrl3() {
        return picUrl3;
    }

    public void setPicUrl3(String picUrl3) {
        this.picUrl3 = picUrl3;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getRecommendPhoto() {
        return recommendPhoto;
    }

    public void setRecommendPhoto(String recommendPhoto) {
        this.recommendPhoto = recommendPhoto;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQueryx() {
        return queryx;
    }

    public void setQueryx(String queryx) {
        this.queryx = queryx;
    }

    public String getQueryy() {
        return queryy;
    }

    public void setQueryy(String queryy) {
        this.queryy = queryy;
    }

    public String getQueryurl() {
        return queryurl;
    }

    public void setQueryurl(String queryurl) {
        this.queryurl = queryurl;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getComparetext() {
        return comparetext;
    }

    public void setComparetext(String comparetext) {
        this.comparetext = comparetext;
    }

    public String getCompareurl() {
        return compareurl;
    }

    public void setCompareurl(String compareurl) {
        this.compareurl = compareurl;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getOpenWithShareBtn() {
        return openWithShareBtn;
    }

    public void setOpenWithShareBtn(String openWithShareBtn) {
        this.openWithShareBtn = openWithShareBtn;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getR1() {
        return R1;
    }

    public void setR1(String R1) {
        this.R1 = R1;
    }

    public String getR2() {
        return R2;
    }

    public void setR2(String R2) {
        this.R2 = R2;
    }

    public String getR3() {
        return R3;
    }

    public void setR3(String R3) {
        this.R3 = R3;
    }

    public String getR4() {
        return R4;
    }

    public void setR4(String R4) {
        this.R4 = R4;
    }

    public String getR5() {
        return R5;
    }

    public void setR5(String R5) {
        this.R5 = R5;
    }

    public String getInfoStr() {
        return infoStr;
    }

    public void setInfoStr(String infoStr) {
        this.infoStr = infoStr;
    }

    public String getTagStr() {
        return tagStr;
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

    public String getTagUrlsStr() {
        return tagUrlsStr;
    }

    public void setTagUrlsStr(String tagUrlsStr) {
        this.tagUrlsStr = tagUrlsStr;
    }

    public String getTopicsUrl() {
        return topicsUrl;
    }

    public void setTopicsUrl(String topicsUrl) {
        this.topicsUrl = topicsUrl;
    }

    /**
     * Returns the array itself, not a copy, and the setter keeps the caller's array, so changes on
     * either side show in this entity.
     */
    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String[] getTagsurl() {
        return tagsurl;
    }

    public void setTagsurl(String[] tagsurl) {
        this.tagsurl = tagsurl;
    }

    public Topic[] getTopics() {
        return topics;
    }

    public void setTopics(Topic[] topics) {
        this.topics = topics;
    }

    public HotWord[] getInfo() {
        return info;
    }

    public void setInfo(HotWord[] info) {
        this.info = info;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass instead of instanceof makes a subclass instance never equal a plain NewStaff,
        // which keeps equals symmetric between the two.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NewStaff other = (NewStaff) obj;
        // Two null ids count as equal; otherwise String.equals decides, so ids that differ only in
        // case are different entries.
        if (id == null ? other.id != null : !id.equals(other.id)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses only id, to match equals. A null id gives 31 * 17 + 0 = 527, and any other id gives
        // 527 + id.hashCode(), with int overflow wrapping without error.
        int result = 17;
        result = 31 * result + (id == null ? 0 : id.hashCode());
        return result;
    }

    /**
     * The Gson JSON of this entity; Gson reads it back (e.g. the "add_item" broadcast extra).
     */
    @Override
    public String toString() {
        // Builds a new Gson on each call, so logging or looping over toString allocates every
        // time. Default Gson leaves out null fields and uses field names as keys, such as _id,
        // picUrl1 and R1, so renaming a field changes the JSON and breaks reading strings written
        // before the rename. The arrays are written as JSON arrays.
        return new Gson().toJson(this);
    }

}
