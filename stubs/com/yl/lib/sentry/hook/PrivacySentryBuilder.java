// Stand-in for PrivacySentry (not served here): the builder of its settings. g = write the result file,
// e = visitor mode (R8 names). It only records them.
package com.yl.lib.sentry.hook;

public class PrivacySentryBuilder {

    String resultFileName;
    long watchTime;
    boolean enableFileResult;
    boolean visitorModel;
    PrivacyResultCallBack resultCallback;

    public PrivacySentryBuilder configResultFileName(String fileName) {
        resultFileName = fileName;
        return this;
    }

    public PrivacySentryBuilder configWatchTime(long millis) {
        watchTime = millis;
        return this;
    }

    public PrivacySentryBuilder g(boolean enable) {
        enableFileResult = enable;
        return this;
    }

    public PrivacySentryBuilder e(boolean visitor) {
        visitorModel = visitor;
        return this;
    }

    public PrivacySentryBuilder configResultCallBack(PrivacyResultCallBack callback) {
        resultCallback = callback;
        return this;
    }

    @Override
    public String toString() {
        return "file=" + resultFileName + " watch=" + watchTime + "ms fileResult=" + enableFileResult
                + " visitor=" + visitorModel;
    }
}
