/*
 * Serializable holder of public fields for a channel payload, with no behaviour of its own.
 */
package com.ixbevia.youth.camera.web.bean;

import java.io.Serializable;
import java.util.List;

public class ChannelBean implements Serializable{
    public String type;
    public String channel;
    public String url;
    public Object data;
    public List<String> types;
}
