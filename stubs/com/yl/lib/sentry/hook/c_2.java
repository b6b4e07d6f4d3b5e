// Stand-in for PrivacySentry (not served here), R8 name c_2: the builder of its settings. d = result file name,
// f = watch time in ms, g = write the result file, e = visitor mode, c = result callback. It only records them.
package com.yl.lib.sentry.hook;

public class c_2 {

    String resultFileName;
    long watchTime;
    boolean enableFileResult;
    boolean visitorModel;
    a resultCallback;

    public c_2 d(String fileName) {
        resultFileName = fileName;
        return this;
    }

    public c_2 f(long millis) {
        watchTime = millis;
        return this;
    }

    public c_2 g(boolean enable) {
        enableFileResult = enable;
        return this;
    }

    public c_2 e(boolean visitor) {
        visitorModel = visitor;
        return this;
    }

    public c_2 c(a callback) {
        resultCallback = callback;
        return this;
    }

    @Override
    public String toString() {
        return "file=" + resultFileName + " watch=" + watchTime + "ms fileResult=" + enableFileResult
                + " visitor=" + visitorModel;
    }
}
