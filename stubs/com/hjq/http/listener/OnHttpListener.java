// Stand-in for EasyHttp (com.hjq.http, not served here): result callback, run on the main thread.
package com.hjq.http.listener;

public interface OnHttpListener<T> {
    void onSucceed(T result);

    void onFail(Exception e);
}
