/*
 * Three counters held as display text rather than numbers, so no arithmetic happens here; whatever
 * string the server sends, numeric or not, is kept as given.
 */
package com.evrovan.baby.pojo;

/**
 * The current user's counts, as texts for display.
 */
public class UserActionData {

    private String recommendCount;
    private String commentCount;
    private String agreeCount;

    public String getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(String recommendCount) {
        this.recommendCount = recommendCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

}
