// Stand-in for EasyHttp (com.hjq.http, not served here).
package com.hjq.http.model;

public enum HttpMethod {
    GET, POST
}
