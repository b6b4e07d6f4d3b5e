// Stand-in for Umeng web-page share content (see BaseMediaObject).
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
    }
}
