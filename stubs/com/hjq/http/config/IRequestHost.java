// Stand-in for EasyHttp (com.hjq.http, not served here): the host a request goes to.
package com.hjq.http.config;

public interface IRequestHost {
    String getHost();
}
