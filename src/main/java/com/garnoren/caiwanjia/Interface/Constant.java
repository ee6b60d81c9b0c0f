package com.garnoren.caiwanjia.Interface;

/**
 * Most fields here are compile-time constants, so each value is copied into the classes that use
 * it. A changed value only takes effect in those classes after they are recompiled. The server
 * addresses in URL are the exception: they are read from system properties when URL is first
 * used.
 */
public interface Constant {

    //des密钥
    String DES_KEY = "CHANGEME";

    //URL
    interface URL {
        /**
         * HOST comes from the system property caiwanjia.host, with the literal as the default. It
         * must keep its trailing slash, because the endpoints below append a bare file name to
         * it. For example, HOST_USER is HOST followed by "users.ashx".
         */
        String HOST = System.getProperty("caiwanjia.host", "https://gnapi.shop.example:453/");
        String HOST_USER = HOST + "users.ashx";
        String HOST_GOODS = HOST + "goods.ashx";
        String HOST_ORDER = HOST + "orders.ashx";
        String HOST_SYSTEM = HOST + "sys_config.ashx";
        /**
         * HOST_H5 comes from its own system property, caiwanjia.h5, and is not built from HOST,
         * so changing HOST does not move it. It must end with a slash, because page paths are
         * appended to it.
         */
        String HOST_H5 = System.getProperty("caiwanjia.h5", "http://h5.shop.example/");
    }

    //Bundle Key
    interface BundleKey {
        /**
         * The sender and receiver of a Bundle must use the same constant. Each value must stay
         * distinct, or one entry overwrites another. The value of Android is lowercase, unlike its
         * name.
         */
        String UrlAddress = "UrlAddress";
        String Title = "Title";
        String Android = "android";
        String TabPosition = "TabPosition";
        String Action = "Action";
        String UserName = "UserName";
        String UserPw = "UserPw";
        String LatLon = "LatLon";
        String Lat = "Lat";
        String Lon = "Lon";
        String LocationArea = "LocationArea";
        String LocationAddress = "LocationAddress";
        String AddressId = "AddressId";
        String AddressStr = "AddressStr";
        String ShoppingCarData = "ShoppingCarData";
        String GoodsCount = "GoodsCount";
        String GoodsSumPrice = "GoodsSumPrice";
        String ShoppingCarGoodsList = "ShoppingCarGoodsList";
        String UserInfoData = "UserInfoData";
        String UserToken = "UserToken";
        String LocationPageUrl = "LocationPageUrl";
        String CanPullDown = "CanPullDown";
        String RefreshH5Page = "RefreshH5Page";
        String RefreshSeckillPage = "RefreshSeckillPage";
        String RefreshSeckillCount = "RefreshSeckillCount";
        String SellHint = "SellHint";
        String IsCanSell = "IsCanSell";
        String DeviceId = "DeviceId";
        String IsFromMain = "IsFromMain";
        String IsUrl = "IsUrl";
        String HistorySearch = "HistorySearch";
        String InvitationCode = "InvitationCode";
        String StartTime = "StartTime";
        String EndTime = "EndTime";
        String BackRefreshH5Page = "BackRefreshH5Page";
        String CancelUpdateApp = "CancelUpdateApp";
        String CancelShowPrivacy = "CancelShowPrivacy";
    }

    //Receiver
    interface Receiver {

    }

    //Request Code
    interface RequestCode {

    }

    /**
     * These paths contain the package name, so they point into this app's own data directory only
     * while the package name matches.
     */
    interface AppCache {
        String WebViewCacheAppDirPath = "/data/data/com.garnoren.caiwanjia/webViewAppCache";
        String WebViewCacheDirPath = "/data/data/com.garnoren.caiwanjia/webViewCache";
    }

}
