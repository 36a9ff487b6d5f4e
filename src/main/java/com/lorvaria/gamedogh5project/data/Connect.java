/*
 * Holds the server endpoints as constants built on two base hosts, plus helpers that read the
 * build channel from manifest metadata. Paged and id-based constants end in "page=", "aid=",
 * "did=" and so on, and callers append the value, as H5detailActivity does with Detail + aid.
 */
package com.lorvaria.gamedogh5project.data;

import android.content.Context;

import com.lorvaria.tools.DataTypeMap;
import com.lorvaria.tools.NetAddress;

// The server's URLs; each ends so that what its caller appends completes it.
public class Connect {
    private static final String H5 = "http://h5.gamehub.example/api/";
    private static final String KA = "http://ka.gamehub.example/api/";

    public static final String BANNERDATA = H5 + "banner?pos=home";
    /**
     * For example MAIN_HOT + 2 asks for the second page of hot games.
     */
    public static final String MAIN_HOT = H5 + "games?order=hot&page=";
    public static final String MAIN_REC = H5 + "games?order=rec&page=";
    public static final String MAIN_NEW = H5 + "news?page=";
    public static final String F_l = H5 + "types";
    public static final String F_L_D = H5 + "games?typeid=";
    public static final String Search = H5 + "games?key=";
    public static final String Detail = H5 + "detail?aid=";
    public static final String Detail_server = H5 + "servers?did=";
    public static final String Detail_news = H5 + "news?did=";
    public static final String SERVER_OPEN = H5 + "servers?state=open";
    public static final String SERVER_SOON = H5 + "servers?state=soon";
    public static final String GIFT_LIST = KA + "gifts?page=";
    public static final String Detail_Gift = KA + "gifts?did=";
    public static final String Tao = KA + "tao?aid=";
    public static final String yzcode = "gamehub-captcha";

    public static String Q_D(Context context) {
        // The channel goes in as a query value; without metadata the parameter is empty.
        return "http://api.gamehub.example/status?channel=" + getChannel(context);
    }

    public static String getChannel(Context context) {
        String channel = DataTypeMap.getMetaValue(context, "CHANNEL");
        // Null becomes "" so callers can call equals on the result.
        return channel == null ? "" : channel;
    }

    public static String getNewYzUrl(String[][] params) {
        return NetAddress.getNewFullUrl("m=apizhushou&a=newlinghao", params);
    }
}
