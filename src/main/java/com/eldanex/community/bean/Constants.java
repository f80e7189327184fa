package com.eldanex.community.bean;

public interface Constants {

    // 命令解析标记
    String URL_HEAD = "guagua://guagua::";
    String JUFAN_URL_CMD_SPLIT = "?";
    String JUFAN_URL_HEAD = "jufan://";
    String URL_PARAMS_SPLIT = ";";
    /**
     * Part separator contains the key-value separator, so a plain split on ':' also breaks '::'
     * apart.
     */
    String URL_PART_SPLIT = "::";
    String URL_KEY_VALUE_SPLIT = ":";

    // 命令类型
    String URL_CMD_ENTER_ROOM = "room";
    String URL_CMD_PERSONAL_PAGE = "userinfo";

    // 命令参数标记
    String PARAM_JUFAN_SERVERADDR = "servers";
    String PARAM_JUFAN_USERID = "uid";
    String PARAM_JUFAN_ROOMID = "rid";
    String PARAM_JUFAN_HEADURL = "img";
    String PARAM_JUFAN_VIDEO = "video";
    /**
     * Prefixes for ordinary web links, as opposed to the guagua and jufan schemes.
     */
    String HTTP_HEAD = "http://";
    String HTTPS_HEAD = "https://";

    // 命令类型
    int OPERATION_ENTER_ROOM = 1; // 进入聊天室
    int OPERATION_ENTER_WEB = 2; // 打开web
    int OPERATION_ENTER_RECHARGE = 3; // 打开充值页面
    int OPERATION_ENTER_BUY_TICKET = 4;// 打开买票页面
    int OPERATION_PLAY_VIDEO = 5; // 播放视频
    int OPERATION_ENTER_NOBILITY = 6; // 爵位中心
    int OPERATION_REFRESH_PACKAGEGIFT = 7; // 更新包裹
    int OPERATION_CLOSE_PAGE = 8;// 关闭页面
    int OPERATION_ENTER_HALF_WEB = 9;// 打开半屏web
    int OPERATION_ENTER_SWEEPSTAKE = 10; // 打开抽奖机
    int OPERATION_OPEN_RP_INTRODUCE_DIALOG = 11;// 打开红包说明
    int OPERATION_HANDLE_HALF_WEB = 12; // 半屏操作
    int OPERATION_FIND_ANCHOR = 13; // 去找主播
    int OPERATION_SHARE = 14; // 分享
    int OPERATION_CROWDFUNDING = 15; // 拉票
    int OPERATION_ENTER_SEARCH = 16; // 搜索
    int OPERATION_ENTER_GOLDBEAR = 17;// 金熊活动
    /**
     * 扩展功能聚番
     */
    int OPERATION_JUFAN_ENTER_ROOM = 2;// 进入聚番房间
    /**
     * Jufan codes 0 to 2 overlap the general operation codes, so 2 also equals
     * OPERATION_ENTER_WEB; only context tells them apart.
     */
    int OPERATION_JUFAN_DEFAULT = 0;// 默认状态命令
    int OPERATION_JUFAN_PERSONAL_PAGE = 1;// 修改个人信息页面

    // 参数
    int PARAM_ROOM_ID = 1; // 房间号
    /**
     * Parameter keys are a separate set from operation codes, though both start at 1.
     */
    int PARAM_URL = 2; // 打开web 的url
    int PARAM_COIN = 3; // 支付金额
    int PARAM_GOOD_ID = 4; // 商品id
    int PARAM_RECHARGE_FROM = 5; // 充值来源
    int PARAM_HALF_STATE = 6; // 半屏界面状态
    int PARAM_ANCHOR_ID = 7; // 主播id
    int PARAM_STAR_CROWDFUNDING_ROUND = 8; // 票箱id
    int PARAM_PAYTYPE = 9; // 支付方式
    int PARAM_SHARE_TITLE = 10; // 分享标题
    int PARAM_SHARE_TITLE_URL = 11; // 分享标题url
    int PARAM_SHARE_TEXT = 12; // 分享文本
    int PARAM_SHARE_IMAGE_PATH = 13; // 分享图片本地地址
    int PARAM_SHARE_IMAGE_URL = 14; // 分享图片URL
    int PARAM_SHARE_URL = 15; // 跳转的URL
    int PARAM_SHARE_COMMENT = 16; // 分享评论
    int PARAM_SHARE_SITE = 17; // 分享站点
    int PARAM_SHARE_SITE_URL = 18; // 分享站点url
    int PARAM_KEY = 19; // 分享类型

}
