/*
 * An HTTP-library exception that also carries the parsed BaseResponse, so a caller that catches it
 * can read the server payload through getHttpData.
 */
package com.ixbevia.youth.camera.http.exception;

import com.ixbevia.lib.common.model.BaseResponse;
import com.hjq.http.exception.HttpException;

public final class ResultException extends HttpException {
    /**
     * 返回数据
     */
    private final BaseResponse<?> mData;

    public ResultException(String message, BaseResponse<?> data) {
        super(message);
        mData = data;
    }

    /**
     * Same as the constructor above, but it keeps the underlying cause for the stack trace.
     */
    public ResultException(String message, Throwable cause, BaseResponse<?> data) {
        super(message, cause);
        mData = data;
    }

    /**
     * 获取返回数据对象
     */
    public BaseResponse<?> getHttpData() {
        return mData;
    }
}
