package com.obvifen.platform;

public class PlatformConfig {
    public final static String appid = "YOUR_QUICKSDK_PRODUCT_CODE";
    public final static String appkey = "YOUR_QUICKSDK_PRODUCT_KEY";
}
