/*
 * Holds the upgrade's download URLs as one array, returned without copying and null when absent.
 */
package com.evrovan.baby.pojo;

/**
 * An available upgrade: the download urls of the new package.
 */
public class UpgradeInfo {

    private String[] url;

    public String[] getUrl() {
        return url;
    }

    public void setUrl(String[] url) {
        this.url = url;
    }

}
