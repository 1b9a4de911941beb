package com.obvifen.platform;

public class PlatformConfig {
    public final static String appid = "YOUR_QUICKSDK_PRODUCT_CODE";
    public final static String appkey = "YOUR_QUICKSDK_PRODUCT_KEY";
    // The game server that quicksdk.logincheck posts the token check to
    public static String loginCheckUrl = "http://203.0.113.10:43100/index.php/pay/index/cl/client";
}
