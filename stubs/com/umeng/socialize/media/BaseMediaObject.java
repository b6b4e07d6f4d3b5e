// Stand-in for the common part of the Umeng share contents (title, description, thumbnail). Nothing is
// shared here, so the stand-in keeps none of it.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
