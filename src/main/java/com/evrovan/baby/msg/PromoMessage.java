/*
 * Immutable pair of texts for one local notification, set at construction and read through
 * package-private getters within the package.
 */
package com.evrovan.baby.msg;

/**
 * One local re-engagement prompt: the notification's title and its text.
 */
class PromoMessage {
    private final String title;
    private final String summary;

    PromoMessage(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }

    String getTitle() {
        return title;
    }

    String getSummary() {
        return summary;
    }
}
