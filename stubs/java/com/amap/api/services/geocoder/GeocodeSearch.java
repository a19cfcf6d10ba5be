// Replacement for the AMap search SDK's GeocodeSearch, written for this project: geocodes and
// reverse-geocodes over the small gazetteer below (instead of the AMap web service) and delivers each
// result with rCode 0 on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /** Place name|formatted address|latitude|longitude. */
    private static final String[] GAZETTEER = {
        "天安门|北京市东城区东长安街天安门|39.908692|116.397477",
        "故宫博物院|北京市东城区景山前街4号故宫博物院|39.916345|116.397155",
        "王府井|北京市东城区王府井大街|39.914867|116.410886",
        "天坛公园|北京市东城区天坛东里甲1号天坛公园|39.882275|116.406605",
        "北京站|北京市东城区毛家湾胡同甲13号北京站|39.902842|116.427048",
        "北京西站|北京市丰台区莲花池东路118号北京西站|39.894914|116.321592",
        "北京大学|北京市海淀区颐和园路5号北京大学|39.986913|116.305874",
        "清华大学|北京市海淀区双清路30号清华大学|40.000366|116.326759",
        "颐和园|北京市海淀区新建宫门路19号颐和园|39.999982|116.275461",
        "国家体育场|北京市朝阳区国家体育场南路1号国家体育场|39.992907|116.396482",
        "首都国际机场|北京市顺义区首都机场路首都国际机场|40.079857|116.603112",
        "外滩|上海市黄浦区中山东一路外滩|31.240018|121.490317",
        "东方明珠|上海市浦东新区世纪大道1号东方明珠|31.239703|121.499718",
        "人民广场|上海市黄浦区人民大道人民广场|31.230416|121.473701",
        "上海虹桥站|上海市闵行区申贵路1500号上海虹桥站|31.194257|121.320826",
        "广州塔|广东省广州市海珠区阅江西路222号广州塔|23.106414|113.324553",
        "深圳北站|广东省深圳市龙华区致远中路28号深圳北站|22.609725|114.029123",
        "西湖|浙江省杭州市西湖区龙井路1号西湖|30.242865|120.150040",
        "钟楼|陕西省西安市碑林区东大街钟楼|34.261040|108.947030",
        "宽窄巷子|四川省成都市青羊区长顺上街127号宽窄巷子|30.669737|104.055794",
        "夫子庙|江苏省南京市秦淮区贡院街152号夫子庙|32.020530|118.788462",
        "黄鹤楼|湖北省武汉市武昌区蛇山西山坡特1号黄鹤楼|30.544556|114.302173",
    };

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Finds the places whose name or address contains the text, or whose name the text contains. */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        String text = query.locationName == null ? "" : query.locationName.trim();
        List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
        for (String line : GAZETTEER) {
            String[] place = line.split("\\|");
            // Blank text, or text that matches no listed place, yields an empty list, whereas
            // AMap's geocoder resolves any address it can parse.
            if (!text.isEmpty() && (place[0].contains(text) || place[1].contains(text) || text.contains(place[0]))) {
                found.add(new GeocodeAddress(place[1],
                        new LatLonPoint(Double.parseDouble(place[2]), Double.parseDouble(place[3]))));
            }
        }
        final GeocodeResult result = new GeocodeResult(found);
        main.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, 0);
                }
            }
        });
    }

    /** Answers with the address of the nearest place within the query's radius, if any. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        String address = null;
        double best = query.radius;
        for (String line : GAZETTEER) {
            String[] place = line.split("\\|");
            double lat = Double.parseDouble(place[2]);
            double dy = (lat - query.point.getLatitude()) * 111320;
            double dx = (Double.parseDouble(place[3]) - query.point.getLongitude()) * 111320 * Math.cos(Math.toRadians(lat));
            // A point with no listed place within the radius gets a null address, whereas AMap
            // answers with the street address of the point itself.
            if (Math.hypot(dx, dy) <= best) {
                best = Math.hypot(dx, dy);
                address = place[1];
            }
        }
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(address));
        main.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 0);
                }
            }
        });
    }
}
