/*
 * Turns a list of route entries into a chooser dialog and, on a tap, launches a navigation app
 * through its URL scheme. showNavigationDialog keeps only entries with menu text, shows them in a
 * MenuDialog and dispatches the tapped entry by its type to openAmap or openBaiduMap; with no
 * usable entry it shows a plain alert instead. Both openers fill in default place names, send a
 * destination-only route when a start coordinate is missing, and show a toast when starting the
 * activity throws.
 */
package com.ixbevia.youth.camera.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixbevia.magic.camera.R;
import com.ixbevia.youth.camera.web.bean.GpsRouteInfo;
import com.ixbevia.youth.camera.widget.captcha.MenuDialog;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MapNavigator {

    /**
     * 显示导航地图选择菜单，没有可选项时提示
     *
     * @return 是否有可选的地图
     */
    public static boolean showNavigationDialog(Activity activity, List<GpsRouteInfo> locationBeans) {
        List<String> menus = new ArrayList<>();
        // beans is filled in step with menus, so the dialog's position index which picks the same
        // entry in both lists.
        List<GpsRouteInfo> beans = new ArrayList<>();
        for (int i = 0; i < locationBeans.size(); i++) {
            if (TextUtils.isEmpty(locationBeans.get(i).menuText)) {
                continue;
            }
            menus.add(locationBeans.get(i).menuText);
            beans.add(locationBeans.get(i));
        }

        if (menus.size() > 0) {
            MenuDialog dialog = new MenuDialog(activity,false);
            dialog.setMenus(menus);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setShowCancel(false);
            dialog.setListener((dialog1, which) -> {
                // Type 0 goes to openAmap and type 1 to openBaiduMap; a tap on an entry of any
                // other type launches nothing.
                if (beans.get(which).type == 0) {
                    openAmap(activity, beans.get(which));
                } else if (beans.get(which).type == 1) {
                    openBaiduMap(activity, beans.get(which));
                }
            });
            dialog.show();

        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage(activity.getString(R.string.nav_tip));
            dialog.setPositiveButton(activity.getString(R.string.nav_sure), null);
            dialog.show();
        }
        // True exactly when the menu dialog was shown; false means the alert was shown instead.
        return menus.size() != 0;
    }

    private static void openAmap(Context context, GpsRouteInfo bean) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            String url;
            // Missing place names fall back to string resources, so the URL always carries both
            // sname and dname.
            String sName = TextUtils.isEmpty(bean.startPlace) ? context.getString(R.string.nav_map_start) : bean.startPlace;
            String dName = TextUtils.isEmpty(bean.endPlace) ? context.getString(R.string.nav_map_end) : bean.endPlace;//目的地名字
            // isTransLatLng is sent as dev=1, otherwise dev=0.
            String dev = bean.isTransLatLng ? "1" : "0";
            // Both start latitude and longitude must be non-empty to include a start point;
            // otherwise only the destination fields go into the URL.
            if (!TextUtils.isEmpty(bean.startLat) && !TextUtils.isEmpty(bean.startLng)) {
                url = "androidamap://route?sourceApplication=sampleapp&slat=%s&slon=%s&dlat=%s&dlon=%s&sname=%s&dname=%s&dev=%s&t=0";
                url = String.format(url, bean.startLat, bean.startLng, bean.endLat, bean.endLng, sName, dName, dev);

            } else {
                url = "androidamap://route?sourceApplication=sampleapp&dlat=%s&dlon=%s&dname=%s&dev=%s&t=0";
                url = String.format(url, bean.endLat, bean.endLng, dName, dev);
            }
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception, such as no activity handling the scheme, shows this toast instead of
            // propagating.
            ToastUtils.show(R.string.nav_map_version);
        }
    }

    private static void openBaiduMap(Context context, GpsRouteInfo bean) {
        try {
            Intent intent = new Intent();
            String startPlace = TextUtils.isEmpty(bean.startPlace) ? context.getString(R.string.nav_map_start) : bean.startPlace;
            String endPlace = TextUtils.isEmpty(bean.endPlace) ? context.getString(R.string.nav_map_end) : bean.endPlace;//目的地名字
            // isTransLatLng selects the coord_type value "wgs84", otherwise "bd09", sent alongside
            // the coordinates.
            String coordType = bean.isTransLatLng ? "wgs84" : "bd09";
            String url;
            if (!TextUtils.isEmpty(bean.startLat) && !TextUtils.isEmpty(bean.startLng)) {
                url = "baidumap://map/direction?origin=latlng:%s,%s|name:%s&destination=latlng:%s,%s|name:%s&coord_type=%s&mode=driving&src=andr.sample.navapp";
                url = String.format(url, bean.startLat, bean.startLng, startPlace, bean.endLat, bean.endLng, endPlace, coordType);

            } else {
                url = "baidumap://map/direction?destination=latlng:%s,%s|name:%s&coord_type=%s&mode=driving&src=andr.sample.navapp";
                url = String.format(url, bean.endLat, bean.endLng, endPlace, coordType);
            }
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(R.string.nav_map_version);
        }
    }

}
