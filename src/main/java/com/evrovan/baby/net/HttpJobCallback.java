/*
 * Receives an HttpJob's outcome: the response body reader, a failure, or a cancellation.
 */
package com.evrovan.baby.net;

import java.io.Reader;

/**
 * 网络请求回调函数,只要一个网络请求做完,就会回调相应的函数
 *
 */
public interface HttpJobCallback {
    void onSuccess(HttpJob job, Reader apiDataReader);

    void onFailure(HttpJob job);

    void onJobCancelled(HttpJob job);

}
