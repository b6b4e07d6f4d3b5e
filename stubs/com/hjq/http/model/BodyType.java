// Stand-in for EasyHttp (com.hjq.http, not served here): FORM sends form (or multipart, when a
// parameter is a File) fields, JSON a JSON object of the parameters.
package com.hjq.http.model;

public enum BodyType {
    FORM, JSON
}
