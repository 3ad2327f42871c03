/*
 * Converts bus-stop and traffic-violation favourites to and from a flat text form, and maps
 * channel names to icons and to the screens they open. Each favourite is stored as comma-separated
 * key:value pairs. The matching reader splits that text on commas and then on colons into a
 * HashMap, and copies the named values into Intent extras, so a writer and its reader must use
 * exactly the same keys. The two channel helpers switch on the same Chinese display names: one
 * picks a drawable resource id, and the other starts an activity through the library's sendIntent,
 * usually a web view given a url and a title.
 */
package com.zennotec.qdwireless.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.zennotec.qdwireless.BusRealtimeActivity;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.WebViewActivity;
import com.zennotec.qdwireless.bus.entity.BusInfoFav;
import com.zennotec.qdwireless.bus.entity.RoutesDao;
import com.zennotec.qdwireless.clutterThings.ChangtuWebViewActivity;
import com.zennotec.qdwireless.dianping.DianpingActivity;
import com.zennotec.qdwireless.models.generate.ViolateRegulationCar;
import com.zennotec.qdwireless.NewsActivity;
import com.zennotec.qdwireless.qdc.QdcActivity;
import com.zennotec.qdwireless.qdt.WeatherActivity;
import com.zennotec.qdwireless.transportation.GaosuWebViewActivity;
import com.zennotec.qdwireless.transportation.JiazhengActivity;
import com.zennotec.qdwireless.transportation.LukuangActivity;
import com.zennotec.qdwireless.wireless.violateRegulations.BreakRuleActivity;

import java.util.HashMap;

/**
 * Only static helpers and no fields, so calls share no state and can be made in any order from any
 * caller holding a Context.
 */
public class GenerateFavString {

    /**
     * Builds the stored text for a bus favourite; getIntentFromBusFav reads it back. Eleven pairs
     * are written in a fixed order, e.g. route 5, direction 0 at station S gives
     * "route_id:5,direct:0,StationName:S,itemId:1,...". itemId is always 1, and ifCollected and
     * Collect are always collect. No value may contain a comma or a colon, because the reader
     * splits on both.
     */
    public static String getBusFavString(Context context, BusInfoFav fav) {
        StringBuilder addFavString = new StringBuilder();
        // The group name is not kept on the favourite itself, so it is looked up from the route
        // data by the favourite's route id, using the given context.
        String groupName = RoutesDao.getRouteEntityFromRouteName(context, fav.getRouteId()).getGroupName();
        // The last pair gets no trailing comma, so splitting on commas gives exactly one item per
        // pair.
        addFavString.append("route_id").append(":").append(fav.getRouteId()).append(",")
                .append("direct").append(":").append(fav.getDirect()).append(",")
                .append("StationName").append(":").append(fav.getStationName()).append(",")
                .append("itemId").append(":").append("1").append(",")
                .append("StationId").append(":").append(fav.getStationId()).append(",")
                .append("routeName").append(":").append(fav.getRouteName()).append(",")
                .append("ifCollected").append(":").append("collect").append(",")
                .append("groupname").append(":").append(groupName).append(",")
                .append("Collect").append(":").append("collect").append(",")
                .append("searchStationSeq").append(":").append(fav.getSearchStationSeq()).append(",")
                .append("segmentid").append(":").append(fav.getSegmentId());
        return addFavString.toString();
    }

    /**
     * Rebuilds the bus-screen extras from text made by getBusFavString. Each value is read with
     * get(...).toString(), so a missing key throws NullPointerException inside the try: extras put
     * before it stay on the returned intent and the later ones are absent. Failures are logged and
     * never rethrown, so the caller always gets a non-null Intent, which has no target component
     * set here.
     */
    public static Intent getIntentFromBusFav(String favString) {
        Intent intent;
        HashMap<String, Object> intentParams = new HashMap<>();
        intent = new Intent();
        // An empty favString splits into one empty item with no colon, so indexing [1] below
        // throws before any extra is set and a bare Intent is returned.
        try {
            //收藏字符串格式为 key:value，以逗号分隔
            String[] intents = favString.split(",");
            // Each comma-separated item is one pair; a key that appears twice keeps its last
            // value, since put overwrites.
            for (String item : intents) {
                // For "direct:0" this gives ["direct","0"]. A value that itself contains a colon
                // keeps only its text before that colon. A pair such as "groupname:" with an empty
                // value splits to a single element, because split drops trailing empty strings, so
                // the next line throws.
                String[] keyValues = item.split(":");
                intentParams.put(keyValues[0], keyValues[1]);
            }
            // The parsed map is passed to the library's iteratorHashMap before any extra is read.
            com.marshalchen.common.commonUtils.basicUtils.ArrayUtils.iteratorHashMap(intentParams);
            // Extras are put in a fixed order, so after a failure the extras that are present are
            // exactly those before the failing key.
            intent.putExtra("direct", intentParams.get("direct").toString());
            // The stored key route_id is renamed on the way out to the extra routeId; every other
            // key keeps its stored name.
            intent.putExtra("routeId", intentParams.get("route_id").toString());
            intent.putExtra("StationName", intentParams.get("StationName").toString());
            intent.putExtra("itemId", intentParams.get("itemId").toString());
            intent.putExtra("StationId", intentParams.get("StationId").toString());
            intent.putExtra("routeName", intentParams.get("routeName").toString());
            intent.putExtra("groupname", intentParams.get("groupname").toString());
            // Collect and ifCollected are set to the constant instead of being read back, matching
            // the fixed value the writer always stores.
            intent.putExtra("Collect", "collect");
            intent.putExtra("ifCollected", "collect");
            intent.putExtra("searchStationSeq", intentParams.get("searchStationSeq").toString());
            intent.putExtra("segmentid", intentParams.get("segmentid").toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Logged with an empty message; the partly filled intent is still returned below.
            Logs.e(e, "");
        }
        return intent;
    }

    //根据频道名称返回对应的图标
    public static int getDrawableResourceFromName(String name) {
        // Starting value, kept for 办事指南 and 生活缴费, whose cases fall through to an empty break.
        // Names matched by no case do not keep it; they get the news icon from default.
        int resource=R.drawable.channel_shui_qi_fei;
        // A switch on a String calls hashCode, so a null name throws NullPointerException here.
        switch (name) {
            case "办事指南":
            case "生活缴费":
                break;
            case "航班起降":
                resource =R.drawable.channel_hang_ban;
                break;
            case "地铁":
                resource =R.drawable.channel_di_tie;
                break;
            case "公交":
                resource =R.drawable.channel_gong_jiao_common;
                break;
            case "违章":
                resource =R.drawable.channel_wei_zhang_common;
                break;
            case "长途车票":
                resource =R.drawable.channel_chang_tu_che;
                break;
            case "路况":
                resource =R.drawable.channel_lu_kuang;
                break;
            case "高速路况":
                resource =R.drawable.channel_gao_su;
                break;
            case "景点门票":
                resource =R.drawable.channel_jingdian_menpiao;
                break;
            case "区市天气":
                resource =R.drawable.channel_chao_xi;
                break;
            case "潮汐":
                resource =R.drawable.channel_chao_xi;
                break;
            case "社保":
                resource =R.drawable.channel_she_bao;
                break;
            case "挂号":
                resource =R.drawable.channel_gua_hao;
                break;
            case "公积金":
                resource =R.drawable.channel_gong_ji_jin;
                break;
            case "幼儿园招生":
                resource =R.drawable.channel_you_er_yuan;
                break;
            case "小学划片":
                resource =R.drawable.channel_xiao_xue;
                break;
            case "2014考试":
                resource =R.drawable.channel_kao_shi;
                break;
            case "租房":
                resource =R.drawable.channel_zufang;
                break;
            case "二手房":
                resource =R.drawable.channel_ershoufang;
                break;
            case "新房":
                resource =R.drawable.channel_xinfang;
                break;
            case "缴话费":
                resource =R.drawable.channel_hua_fei;
                break;
            case "缴电费":
                resource =R.drawable.channel_dian_fei;
                break;
            case "烧烤":
                resource =R.drawable.channel_shao_kao;
                break;
            case "海鲜":
                resource =R.drawable.channel_hai_xian;
                break;
            case "小吃":
                resource =R.drawable.channel_xiao_chi;
                break;
            case "优惠券":
                resource =R.drawable.channel_you_hui_quan;
                break;
            case "崂山":
                resource =R.drawable.channel_lao_shan;
                break;
            case "移动专区":
                resource =R.drawable.channel_yidongzhuanqu;
                break;
            case "送流量":
                resource =R.drawable.channel_yidongzhuanqu;
                break;
            case "彩票":
                resource =R.drawable.channel_caipiao;
                break;
            case "火车票":
                resource =R.drawable.channel_huochepiao;
                break;
            case "房产":
                resource =R.drawable.channel_fangchan;
                break;
            case "常用电话":
                resource =R.drawable.channel_changyongdianhua;
                break;
            case "教育":
                resource =R.drawable.channel_jiaoyu;
                break;
            case "美食卡":
                resource =R.drawable.channel_meishika;
                break;
            case "单行线":
                resource =R.drawable.channel_danxingxian;
                break;
            case "青啤查询":
                resource =R.drawable.channel_qingpi;
                break;
            case "空气指数":
                resource =R.drawable.channel_kongqiwuran;
                break;
            case "校园厨房":
                resource =R.drawable.channel_chufang;
                break;
            case "家政":
                resource =R.drawable.channel_jiazheng;
                break;
            case "交友":
                resource =R.drawable.channel_jiaoyou;
                break;
            case "免费停车":
                resource =R.drawable.channel_parking;
                break;
            case "新闻":
                resource =R.drawable.channel_xin_wen;
                break;
            case "热帖":
                resource =R.drawable.channel_re_tie;
                break;
            // Any name not listed, e.g. 水气费 or 买房租房, ends up with the news icon, the same one 新闻
            // gets.
            default:
                resource =R.drawable.channel_xin_wen;
                break;

        }
        return resource;
    }

    /**
     * Opens the screen for a channel name and returns nothing. Most cases open WebViewActivity
     * with a url extra and a title extra equal to the channel name; others open a dedicated
     * activity, bare or with one type or fragment extra. A name with no case does nothing, and a
     * null name throws NullPointerException from the switch.
     */
    public static void getFavClassIntentFromName(Context context, String name) {
        // Logs the requested name before matching, so an unmatched name still leaves a trace in
        // the log.
        Logs.d("type---name"+name);
        switch (name) {
            case "办事指南":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/life/egqingdao.html", "title", name);
                break;
            case "航班起降":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/hangban", "title", name);
                break;
            case "地铁":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/ditie/index.php", "title", name);
                break;
            case "公交":

                // Opens the bus screen with the extra fragment set to realtime, and passes no url
                // or title.
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, BusRealtimeActivity.class
                        , "fragment", "realtime");
                break;
            case "违章":

                // Dedicated violation screen, opened with no extras.
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, BreakRuleActivity.class);
                break;
            case "长途车票":
                // Uses ChangtuWebViewActivity instead of WebViewActivity; the three
                // utility-payment cases below, 缴话费, 缴电费 and 水气费, do the same.
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, ChangtuWebViewActivity.class
                        , "url", "http://ticket.cityportal.example/wap/index.aspx", "title", name);
                break;
            case "路况":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, LukuangActivity.class);
                break;
            case "高速路况":

                // Opened through GaosuWebViewActivity, still with url and title extras like the
                // plain web cases.
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, GaosuWebViewActivity.class
                        , "url", "http://services.cityportal.example/lukuang/gaosu.php?type=qd", "title", name);
                break;
            case "景点门票":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://travel.cityportal.example/phone/tlist", "title", name);
                break;
            case "区市天气":

                // Weather screen opened with no extras.
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WeatherActivity.class
                );
                break;
            case "潮汐":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://tools.cityportal.example/wap/w/cx/k", "title", name);
                break;
            case "社保":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/shebao/login.html", "title", name);
                break;
            case "挂号":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://guahao.cityportal.example/site/index/qdt/1?productid=8848", "title", name);
                break;
            case "公积金":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/gjj/index.php", "title", name);
                break;
            case "幼儿园招生":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/youeryuanzhaosheng/index.php", "title", name);
                break;
            case "小学划片":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/xiaoxuehuapian/school.php", "title", name);
                break;
            case "2014考试":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/kaoshi/index.php", "title", name);
                break;
            case "租房":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://house.cityportal.example/m/zlist.asp", "title", name);
                break;
            case "买房租房":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/house", "title", name);
                break;
            case "新房":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://house.cityportal.example/m/list.asp", "title", name);
                break;
            case "生活缴费":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/jiaofei", "title", name);
                break;
            case "招生划片":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/zhaosheng", "title", name);
                break;
            case "缴话费":
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, ChangtuWebViewActivity.class
                        , "url", "http://mall.cityportal.example/chongzhi/wap_huafei", "title",name );

                break;
            case "缴电费":
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, ChangtuWebViewActivity.class
                        , "url", "http://mall.cityportal.example/chongzhi/wap_dian", "title", name);

                break;
            case "水气费":
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, ChangtuWebViewActivity.class
                        , "url", "http://mall.cityportal.example/chongzhi/wap_shuiqi", "title", name);

                break;

            case "烧烤":

                // The three food channels share DianpingActivity and differ only by the type
                // extra: shaokao, haixian or xiaochi.
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, DianpingActivity.class
                        , "type", "shaokao");

                break;
            case "海鲜":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, DianpingActivity.class
                        , "type", "haixian");
                break;
            case "小吃":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, DianpingActivity.class
                        , "type", "xiaochi");
                break;
            case "优惠券":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/coupon/", "title", name);
                break;
            case "极地":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://travel.cityportal.example/phone/", "title", name);
                break;
            case "崂山":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://travel.cityportal.example/phone/laoshan", "title", name);
                break;
            case "移动专区":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/i/2014/wap/yidong/index.htm", "title", name);
                break;
            case "送流量":

                // The title is written out as a literal, which equals name in this branch.
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://shake.sd.chinamobile.com", "title","送流量");
                break;
            case "彩票":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://app.zgxmcp.com:10000/Mobile_web/index.html?Area_code=3702N1", "title", name);
                break;
            case "火车票":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "https://p.10086.cn/ptw/tologin.xhtml?SERVICE=user_loginservice&REDIRECTURL=https%3A%2F%2Fp.10086.cn%2Fjf%2Fpublicutilitie%2Fpay%2FgoTo19E.htm", "title", name);
                break;
            case "房产":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://house.cityportal.example/m", "title", name);
                break;
            case "常用电话":

                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/cydh/index.htm", "title", name);
                break;
            case "教育培训":
                // Logs the name under its own tag before launching.
                Log.i("wq",name);
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://app.m.jiaoyubao.cn/qd/?uid=8", "title", name);
                break;
            case "美食卡":
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://wap.cityportal.example/news/node_146750.htm", "title", name);
                break;
            case "单行线":
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://tools.cityportal.example/wap/zhdx", "title", name);
                break;
            case "青啤查询":
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://tools.cityportal.example/wap/zhqp", "title", name);
                break;
            case "空气指数":
                // The title here is a fixed label instead of the channel name, and it is passed
                // before url.
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "title", "空气污染指数", "url", "http://tools.cityportal.example/wap/pm25/api");
                break;
            case "校园厨房":
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/i/2014/wap/cflh/index.htm", "title", name);
                break;
            case "家政":
                // JiazhengActivity is given the same url and title pair that the web view cases
                // use.
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, JiazhengActivity.class
                        , "url", "http://info.cityportal.example/wap/", "title", name);
                break;
            case "交友":
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://www.915qcrl.com/qingdaonews/wap/index.aspx", "title", name);
                break;
            case "免费停车":
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, WebViewActivity.class
                        , "url", "http://services.cityportal.example/tingche/index.php", "title", name);
                break;
            case "新闻":
                // The news and hot-post screens are opened with no extras.
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, NewsActivity.class
                );
                break;
            case "热帖":
                com.marshalchen.common.commonUtils.basicUtils.BasicUtils.sendIntent(context, QdcActivity.class
                );
                break;

        }
    }

    /**
     * Builds the stored text for a violation car, which getIntentFromBreakRuleFav reads back, e.g.
     * plate P, car number C and type T give "platenum:P,carnum:C,typenum:T". The typenum key
     * carries the value of getTypeName. As with bus favourites, no value may contain a comma or a
     * colon.
     */
    public static String getBreakRuleFavString(Context context, ViolateRegulationCar car) {
        StringBuilder addFavString = new StringBuilder();
        addFavString.append("platenum").append(":").append(car.getPlateNum()).append(",")
                .append("carnum").append(":").append(car.getCarNum()).append(",")
                .append("typenum").append(":").append(car.getTypeName());
        return addFavString.toString();
    }

    /**
     * Rebuilds a violation-car intent from text made by getBreakRuleFavString, parsing it the same
     * way as getIntentFromBusFav. If any of the three keys is missing, toString throws before the
     * car is put, so the returned intent has no extras at all. Failures are logged and never
     * rethrown, so callers always get an Intent.
     */
    public static Intent getIntentFromBreakRuleFav(String favString) {
        Intent intent;
        HashMap<String, Object> intentParams = new HashMap<>();
        intent = new Intent();
        try {
            // An empty or colon-free item throws at keyValues[1], and a value containing a colon
            // keeps only its text before it.
            String[] intents = favString.split(",");
            for (String item : intents) {
                String[] keyValues = item.split(":");
                intentParams.put(keyValues[0], keyValues[1]);
            }
            com.marshalchen.common.commonUtils.basicUtils.ArrayUtils.iteratorHashMap(intentParams);
            //设置车辆的信息
            ViolateRegulationCar car = new ViolateRegulationCar();
            car.setCarNum(intentParams.get("carnum").toString());
            car.setPlateNum(intentParams.get("platenum").toString());
            car.setTypeName(intentParams.get("typenum").toString());
            // Stored under the key car; the reading activity must fetch it under that same key.
            intent.putExtra("car", car);
            // Puts the key ViolateRegDetailEntity with a null list, so the key is present but
            // holds no detail entries.
            intent.putParcelableArrayListExtra("ViolateRegDetailEntity", null);
            //罚款、违章次数和扣分置空
            intent.putExtra("penaltyall", "");
            intent.putExtra("breakrulesnum", "");
            intent.putExtra("deductScoreall", "");
        } catch (Exception e) {
            e.printStackTrace();
            // Logged with an empty message; whatever extras were set before the failure remain on
            // the intent.
            Logs.e(e, "");
        }
        return intent;
    }

}
