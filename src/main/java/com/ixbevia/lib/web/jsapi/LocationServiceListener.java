package com.ixbevia.lib.web.jsapi;

import com.ixbevia.lib.location.LocationCallback;

class LocationServiceListener implements LocationCallback {
        final LocationGrantCallback grantCallback;
        LocationServiceListener(LocationGrantCallback grantCallback){
            this.grantCallback = grantCallback;
        }
        /**
         * @param latitude 纬度
         * @param longitude 经度
         * @param altitude 海拔高度（Altitude）
         * @param accuracy       精度
         * @param bearing   方向
         * @param speed     速度
         * @param time      时间
         */
        @Override
        public void onLocation(double latitude, double longitude, double altitude, float accuracy, float bearing, float speed, long time) {
            // Forwards every fix reported while bound, each to the same page handler. Only
            // latitude and longitude are passed on.
            grantCallback.permissionCallback.deviceApi.handleLocation(latitude,longitude, grantCallback.permissionCallback.handler);
        }
    }
