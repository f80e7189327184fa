/*
 * Holds process-wide settings as public mutable statics: guest identity, service product data,
 * amount lists, product descriptions, a code lookup table and open-platform login settings. Static
 * initializers fill the lists and the map when the class loads, so they are ready before any
 * method runs. The platform settings are different: openPlatforms stays null until
 * initOpenPlatforms is called. That call also refreshes the guest fields from preferences, and
 * each further call replaces openPlatforms with a new object.
 */
package com.eldanex.guagua;

import android.text.TextUtils;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.bean.OpenPlatforms;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.guagua.util.PrefsUtil;
import com.eldanex.live.lib.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台管理类
 */
public class PlatformConfig {

    public static String zeroKey = "0000000000000000000000000000000000000000000000000000000000000000";

    public static long guestId;

    public static String guestName;

    public static long startTime;

    public static long endTime;

    public static int serviceProductId = 205811;

    public static String serviceName = "增值服务咨询";

    public static String verifyUrl = "http://passport.site.example/verify/v2/0.gif";

    public static boolean enabled = true;

    public static boolean verified;

    public static OpenPlatforms openPlatforms;

    /**
     * Six preset lists of amounts, kept as strings in ascending order. The lists overlap but
     * differ in range, running from 10 up to 10000.
     */
    public static ArrayList<String> amountsA = new ArrayList<String>();
    public static ArrayList<String> amountsB = new ArrayList<String>();
    public static ArrayList<String> amountsC = new ArrayList<String>();
    public static ArrayList<String> amountsD = new ArrayList<String>();
    public static ArrayList<String> amountsE = new ArrayList<String>();
    public static ArrayList<String> amountsF = new ArrayList<String>();

    public static ArrayList<String> productDescriptions = new ArrayList<String>();

    static {
        amountsA.add("50");
        amountsA.add("100");

        amountsB.add("20");
        amountsB.add("30");
        amountsB.add("50");
        amountsB.add("100");
        amountsB.add("300");
        amountsB.add("500");

        amountsC.add("10");
        amountsC.add("20");
        amountsC.add("30");
        amountsC.add("50");
        amountsC.add("100");
        amountsC.add("300");
        amountsC.add("500");

        amountsD.add("10");
        amountsD.add("50");
        amountsD.add("100");
        amountsD.add("200");
        amountsD.add("300");
        amountsD.add("500");

        amountsE.add("30");
        amountsE.add("50");
        amountsE.add("100");
        amountsE.add("300");
        amountsE.add("500");

        amountsF.add("50");
        amountsF.add("100");
        amountsF.add("200");
        amountsF.add("300");
        amountsF.add("500");
        amountsF.add("1000");
        amountsF.add("2000");
        amountsF.add("5000");
        amountsF.add("10000");

        // Each entry packs four "::"-separated fields: a numeric code, an amount equal to the
        // price in the label, a display label and a bonus note. For example, splitting the first
        // entry gives "3540", "200", the one-year label and the bonus text.
        productDescriptions.add("3540::200::一年 200元:: (送300000呱元)");
        productDescriptions.add("3539::120::半年 120元:: (送150000呱元)");
        productDescriptions.add("3538::30::一月 30元:: (送20000呱元)");
    }

    /**
     * Maps keys 145 to 160 one-to-one onto 0 to 15, with each value used once. Keys 145 to 152
     * take the odd values and keys 153 to 160 take the even values. For example, get(150) gives 13
     * and get(153) gives 0. A key outside that range gives null.
     */
    public static Map<Integer, Integer> codeToValueMap = new HashMap<Integer, Integer>();
    static {
        codeToValueMap.put(145, 3);
        codeToValueMap.put(146, 1);
        codeToValueMap.put(147, 5);
        codeToValueMap.put(148, 7);
        codeToValueMap.put(149, 15);

        codeToValueMap.put(152, 11);
        codeToValueMap.put(151, 9);
        codeToValueMap.put(150, 13);

        codeToValueMap.put(153, 0);
        codeToValueMap.put(154, 2);
        codeToValueMap.put(155, 4);
        codeToValueMap.put(156, 6);

        codeToValueMap.put(157, 8);
        codeToValueMap.put(158, 10);
        codeToValueMap.put(159, 12);
        codeToValueMap.put(160, 14);
    }

    /**
     * Copies the stored guest id and name into the static fields only when both are usable. If
     * either check fails, the previous values stay, which is 0 and null before the first
     * successful load.
     */
    private static void loadGuestInfo() {
        LiveApplication app = LiveApplication.getInstance2();
        long id = DensityUtil.parseLong(PrefsUtil.getStringPref(app, "guagua", "guest_id"));
        String name = PrefsUtil.getStringPref(app, "guagua", "guest_name");
        // The id must have at least eleven digits. For example, 9999999999 is rejected and
        // 10000000000 is accepted, and an empty name is always rejected.
        if (id >= 10000000000L && !TextUtils.isEmpty(name)) {
            guestId = id;
            guestName = name;
        }
    }

    /**
     * Builds a fresh OpenPlatforms each call with fixed authorization, success and error URLs plus
     * the platform list below.
     */
    public static void initOpenPlatforms() {
        loadGuestInfo();
        openPlatforms = new OpenPlatforms();
        openPlatforms.setPreUrl("http://passport.site.example/interfaces/authFrame.jsp?");
        openPlatforms.setSuccessUrl("http://www.site.example/");
        openPlatforms.setErrorUrl("http://www.error.com/");

        ArrayList<OpenPlatforms.Platform> platforms = new ArrayList<OpenPlatforms.Platform>();

        // Each platform is described by a JSON literal holding its name and tid.
        String weibo = "{\"name\":\"weibo\",\"tid\":2229}";
        try {
            JSONObject pJson = new JSONObject(weibo);
            platforms.add(new OpenPlatforms.Platform(pJson));
        } catch (JSONException e) {
            Logger.logException(e);
        }

        // The list is installed even if it ended up empty.
        openPlatforms.setPlatforms(platforms);
    }
}
