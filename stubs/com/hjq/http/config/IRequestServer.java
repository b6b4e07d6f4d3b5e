// Stand-in for EasyHttp (com.hjq.http, not served here): host plus body type of a request.
package com.hjq.http.config;

public interface IRequestServer extends IRequestHost, IRequestType {
}
