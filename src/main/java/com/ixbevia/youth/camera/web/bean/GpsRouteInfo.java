/*
 * Serializable route description holding a numeric type, a coordinate-conversion flag, menu text,
 * and start and end latitude, longitude and place names as strings.
 */
package com.ixbevia.youth.camera.web.bean;

import java.io.Serializable;

public class GpsRouteInfo implements Serializable {

    public int type;
    public boolean isTransLatLng;
    public String menuText;
    public String startLat;
    public String startLng;
    public String startPlace;
    public String endLat;
    public String endLng;
    public String endPlace;

}
