/*
 * Handles the QQ login SDK's result for the profile fragment. On completion, the result's string
 * form is parsed with Gson into QQPersonalInfo. If both a nickname and an avatar URL are present,
 * they are shown, and the avatar loads through a Fresco controller with auto-played animations. A
 * missing field, a cancel or an error each call redirectToLogin.
 */
package com.evrovan.baby.fragment;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.google.gson.Gson;
import com.evrovan.baby.login.QQPersonalInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqLoginListener implements IUiListener {
    final MyFragment fragment;
    QqLoginListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object result) {
        Gson gson = new Gson();
        QQPersonalInfo info = gson.fromJson(result.toString(), QQPersonalInfo.class);

        // The figureurl_qq_2 field is used as the avatar, and an empty string counts as missing
        // just like null.
        String avatarUrl = info.getFigureurl_qq_2();
        if (info.getNickname() != null && !TextUtils.isEmpty(avatarUrl)) {
            fragment.usernameView.setText(info.getNickname());
            // If parsing the URI or building the controller throws, the stack trace is printed and
            // the nickname already set stays shown.
            try{
                Uri uri = Uri.parse(avatarUrl);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                fragment.userImageView.setController(controller);
            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
            }
        } else {
            fragment.redirectToLogin(fragment.getActivity());
        }
    }

    @Override
    public void onCancel() {
        fragment.redirectToLogin(fragment.getActivity());
    }

    @Override
    public void onError(UiError e) {
        fragment.redirectToLogin(fragment.getActivity());
    }
}
