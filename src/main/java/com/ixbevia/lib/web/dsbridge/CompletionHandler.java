package com.ixbevia.lib.web.dsbridge;

/**
 * 桥方法的回调：onResult 把结果回传给页面调用时传入的回调函数
 */
public interface CompletionHandler<T> extends ResultCallback<T> {
}
