/*
 * Base activity that implements every HttpJobCallback method as a no-op, so subclasses override
 * only the callbacks they care about.
 */
package com.evrovan.baby.net;

import android.support.v4.app.FragmentActivity;

import java.io.Reader;

public abstract class APICallbackAdapter extends FragmentActivity implements HttpJobCallback {

    @Override
    public void onSuccess(HttpJob job, Reader reader) {

    }

    @Override
    public void onFailure(HttpJob job) {

    }

    @Override
    public void onJobCancelled(HttpJob job) {
    }

}
