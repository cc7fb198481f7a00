// The data set of the AMap search and location stand-ins (AMap's own search needs its servers, see
// README): a few named places in two cities, with GCJ-02 coordinates and the city adcode (the app
// keeps the adcode as its city code). Not an AMap class.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    private static final String[][] DATA = {
            // id, name, street address, district, city, adcode, latitude, longitude
            {"BJ01", "天安门", "东长安街", "东城区", "北京市", "110000", "39.908823", "116.397470"},
            {"BJ02", "王府井", "王府井大街", "东城区", "北京市", "110000", "39.914600", "116.411000"},
            {"BJ03", "北京站", "毛家湾胡同甲13号", "东城区", "北京市", "110000", "39.902842", "116.427031"},
            {"BJ04", "国贸", "建国门外大街1号", "朝阳区", "北京市", "110000", "39.908501", "116.459950"},
            {"BJ05", "中关村", "中关村大街", "海淀区", "北京市", "110000", "39.983500", "116.316400"},
            {"BJ06", "北京西站", "莲花池东路118号", "丰台区", "北京市", "110000", "39.894910", "116.321592"},
            {"BJ07", "北京首都国际机场", "首都机场路", "顺义区", "北京市", "110000", "40.080111", "116.584556"},
            {"SH01", "人民广场", "人民大道", "黄浦区", "上海市", "310000", "31.232227", "121.475043"},
            {"SH02", "外滩", "中山东一路", "黄浦区", "上海市", "310000", "31.240018", "121.490729"},
            {"SH03", "陆家嘴", "陆家嘴环路", "浦东新区", "上海市", "310000", "31.239703", "121.499718"},
            {"SH04", "上海虹桥站", "申贵路1500号", "闵行区", "上海市", "310000", "31.194062", "121.320530"},
            {"SH05", "上海浦东国际机场", "启航路900号", "浦东新区", "上海市", "310000", "31.143378", "121.808603"},
    };

    private static PoiItem item(String[] row) {
        PoiItem item = new PoiItem(row[0], new LatLonPoint(Double.parseDouble(row[6]), Double.parseDouble(row[7])), row[1], row[2]);
        item.setAdName(row[3]);
        item.setCityName(row[4]);
        item.setAdCode(row[5]);
        return item;
    }

    public static List<PoiItem> all() {
        List<PoiItem> items = new ArrayList<>();
        for (String[] row : DATA) items.add(item(row));
        return items;
    }

    /** Places whose name, address, district or city holds the keyword; those in the given city first. */
    public static List<PoiItem> search(String keyword, final String city) {
        List<PoiItem> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) return found;
        String k = keyword.trim().toLowerCase();
        for (PoiItem p : all()) {
            String text = (p.getTitle() + " " + p.getSnippet() + " " + p.getAdName() + " " + p.getCityName()).toLowerCase();
            if (text.contains(k)) found.add(p);
        }
        if (city != null && !city.isEmpty()) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Boolean.compare(!a.getCityName().startsWith(city), !b.getCityName().startsWith(city));
                }
            });
        }
        return found;
    }

    public static PoiItem byId(String id) {
        for (PoiItem p : all()) if (p.getPoiId().equals(id)) return p;
        return null;
    }

    /** All places, nearest to the point first. */
    public static List<PoiItem> byDistance(double lat, double lng) {
        final LatLng here = new LatLng(lat, lng);
        List<PoiItem> items = all();
        Collections.sort(items, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Float.compare(distance(here, a.getLatLonPoint()), distance(here, b.getLatLonPoint()));
            }
        });
        return items;
    }

    public static PoiItem nearest(double lat, double lng) {
        return byDistance(lat, lng).get(0);
    }

    public static float distance(LatLng a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(a, new LatLng(b.getLatitude(), b.getLongitude()));
    }

    /** City, district, street and name, as one address line. */
    public static String formatAddress(PoiItem p) {
        return p.getCityName() + p.getAdName() + p.getSnippet() + p.getTitle();
    }
}
