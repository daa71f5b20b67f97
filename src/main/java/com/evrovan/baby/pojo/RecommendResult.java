/*
 * Two strings returned after publishing a recommendation: the link to share and the summary text
 * to go with it; both stay null when the server omits them.
 */
package com.evrovan.baby.pojo;

/**
 * Answer data of a published recommendation: the page to share and its summary.
 */
public class RecommendResult {

    private String shareUrl;
    private String shareSummary;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

}
