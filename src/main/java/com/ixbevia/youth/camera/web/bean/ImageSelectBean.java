/*
 * Serializable holder for an image-picking exchange: how many images, which sources, plain path
 * lists or typed items, a selected index and text fields.
 */
package com.ixbevia.youth.camera.web.bean;

import java.io.Serializable;
import java.util.List;

public class ImageSelectBean implements Serializable{
    /**
     * Starts at 1 on construction unless a value is written over it afterwards.
     */
    public int count = 1;
    public List<String> sourceType;
    public List<String> list;
    public List<ImageItem> data;
    public int index;
    public String title;
    public String photo;
    public String sizeType;

    static public class ImageItem implements Serializable{
        public String url;
        public String type;
    }
}
