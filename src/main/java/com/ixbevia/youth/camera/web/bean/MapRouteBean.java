/*
 * Serializable route request with start and end coordinates as strings, place names, two
 * provider-specific GpsRouteInfo entries, a url and a string map of request parameters.
 */
package com.ixbevia.youth.camera.web.bean;

import java.io.Serializable;
import java.util.HashMap;

public class MapRouteBean implements Serializable {
    public String type;

    public String startLat;
    public String startLng;
    public String startPlace;//开始位置名称

    public String endLat;
    public String endLng;
    public String endPlace;//截止位置名称

    public GpsRouteInfo aMapGps;
    public GpsRouteInfo baiduGps;

    public String url;
    public HashMap<String,String> requestParam;//请求路线将包含的参数
}
