/*
 * Stand-in for the QQ sign-in SDK's result listener. onComplete gets the reply whose toString()
 * is its JSON text.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
