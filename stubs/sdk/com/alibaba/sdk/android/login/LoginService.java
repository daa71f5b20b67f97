/*
 * Stand-in for the Alibaba SDK's (Taobao) login service: the app only fetches it, and no Taobao
 * sign-in exists here.
 */
package com.alibaba.sdk.android.login;

public interface LoginService {
}
