// Stand-in for EasyHttp (com.hjq.http, not served here): a JSON request body given as text.
package com.hjq.http.body;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Sends the given text as a UTF-8 JSON request body; null text sends an empty body.
 */
public class JsonBody extends RequestBody {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final String json;
    private final byte[] bytes;

    public JsonBody(String json) {
        this.json = json == null ? "" : json;
        this.bytes = this.json.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public long contentLength() {
        return bytes.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(bytes);
    }

    @Override
    public String toString() {
        return json;
    }
}
