// Stand-in for EasyHttp (com.hjq.http, not served here): the path of a request; its other
// non-@HttpIgnore fields are the request's parameters.
package com.hjq.http.config;

public interface IRequestApi {
    String getApi();
}
