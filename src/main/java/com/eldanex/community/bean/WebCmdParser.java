package com.eldanex.community.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;

import java.net.URLDecoder;
import java.nio.charset.Charset;

public class WebCmdParser implements Constants, IWebCmdParser {
    public static final String TAG = "WebCmdHandler";

    private WebCmdHandler cmdHandler;

    public void setWebCmdHandler(WebCmdHandler handler) {
        cmdHandler = handler;
    }

    @Override
    public boolean handle(String url) {
        Logger.info(TAG, " handle url " + url);
        // Any exception from parsing or from the called handler method is logged here and reported
        // as false.
        try {
            WebCmd webCMD = parser(url);
            if (webCMD == null)
                return false;
            handle(webCMD);
            return true;
        } catch (Exception e) {
            Logger.info(TAG, "协议异常" + url, e);
        }
        return false;

    }

    @Override
    public WebCmd parser(String url) {
        if (TextUtils.isEmpty(url))
            return null;
        SparseArray<String> params = null;

        int offset = "guagua://guagua::".length();
        int length = url.length();
        if (!url.startsWith("guagua://guagua::") || length <= offset) {
            return null;
        }

        String cmdStr = url.substring(offset);
        int start = cmdStr.indexOf("::");
        int operation;
        String paramStr = null;

        if (start > 0) {
            operation = AppUtils.parseIntSafe(cmdStr.substring(0, start));
            paramStr = cmdStr.substring(start + "::".length());
        } else {
            operation = AppUtils.parseIntSafe(cmdStr.substring(0, cmdStr.length()));
        }

        // An operation of -1 is rejected here, so no command can use -1 as its number.
        if (operation == -1) {
            return null;
        }

        if (!TextUtils.isEmpty(paramStr)) {
            String[] paramsString = paramStr.split(";");
            if (paramsString != null) {
                params = new SparseArray<String>();
                int len = paramsString.length;
                for (int i = 0; i < len; i++) {
                    // Empty segments, such as the one between the semicolons in "1:a;;3:b", are
                    // skipped.
                    if (TextUtils.isEmpty(paramsString[i]))
                        continue;

                    // A value is all the text after the key's first ':'.
                    String[] param = paramsString[i].split(":", 2);
                    int key = AppUtils.parseIntSafe(param[0]);
                    if (key == -1)
                        continue;
                    String tmpValue = param[1];
                    String value = tmpValue;
                    // 参数 2 为 URL，需要解码
                    if (key == 2) {
                        try {
                            value = URLDecoder.decode(tmpValue, Charset.defaultCharset().displayName());
                        } catch (Exception e) {
                            value = tmpValue;
                        }
                    }
                    // append is cheap for rising keys but still replaces an existing key, so for a
                    // repeated key the last segment wins.
                    params.append(key, value);
                }
            }
        }

        WebCmd cmd = new WebCmd();
        cmd.operation = operation;
        cmd.params = params;
        return cmd;
    }

    @Override
    public void handle(WebCmd command) {


        // A null command or a missing handler makes the call a silent no-op.
        if (command == null || cmdHandler == null)
            return;

        // Operation codes not listed below fall through with no action.
        switch (command.operation) {
            case 1:
                String roomId = command.params.get(1);
                cmdHandler.enterRoom(roomId);
                break;
            case 2:
                String url = command.params.get(2);
                cmdHandler.enterWeb(url);
                break;
            case 3:
                // The amount is parameter 5. A missing or non-numeric value makes parseInt throw,
                // and the price stays 0.
                String money = command.params.get(5);
                int price = 0;
                try {
                    price = Integer.parseInt(money);
                } catch (Exception e) {
                }
                cmdHandler.enterRecharge(price);
                break;
            case 4:
                String ticketID = command.params.get(1);
                String ticketName = command.params.get(3);
                String ticketPrice = command.params.get(4);
                cmdHandler.buyTicket(ticketID, ticketName, ticketPrice);
                break;
            case 5:
                String videoUrl = command.params.get(2);
                cmdHandler.playVideo(videoUrl);
                break;
            case 6:
                cmdHandler.enterNobility();
                break;
            case 7:
                cmdHandler.refreshPackageGift();
                break;
            case 8:
                cmdHandler.closePage();
                break;
            case 9:
                // The half-page opens only when parameter 2 is present; otherwise nothing happens.
                if (command.params != null && command.params.get(2) != null)
                    cmdHandler.enterHalfWeb(command.params.get(2));
                break;
            case 10:
                cmdHandler.openSweepstake();
                break;
            case 11:
                cmdHandler.openRPIntroduceDialog();
                break;
            case 12:
                // Parameter 6 is parsed as the height and parameter 2 is passed as the url. A
                // non-numeric height throws, which handle(String) logs and turns into false.
                if (command.params != null && command.params.get(6) != null)
                    cmdHandler.handlHalfWeb(Integer.parseInt(command.params.get(6)), command.params.get(2));
                break;
            case 13:
                //点击去找主播
                cmdHandler.findAnchor();
                break;
            case 14:
                //分享功能
                cmdHandler.share(command.params);
                break;
            case 15:
                // Keys map to arguments in this order: 7 is the group id, 3 the star name, 4 the
                // image id, 8 the start time and 9 the end time.
                cmdHandler.starCrowdFunding(command.params.get(7),command.params.get(3), command.params.get(4), command.params.get(8), command.params.get(9));
                break;
            case 16:
                //搜索
                String keyword = command.params.get(19);
                cmdHandler.enterSearch(keyword);
                break;
            case 17:
                //发现金熊
                cmdHandler.enterGoldBear();
                break;
        }
    }

}
