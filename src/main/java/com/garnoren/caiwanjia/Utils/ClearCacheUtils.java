package com.garnoren.caiwanjia.Utils;

import android.content.Context;

import com.garnoren.caiwanjia.Interface.Constant;

import java.io.File;

public class ClearCacheUtils {

    /**
     * 清除WebView缓存：WebView的数据库以及H5页面设置的缓存目录
     */
    public static void clearWebViewCache(Context context) {
        context.deleteDatabase("webView.db");
        context.deleteDatabase("webViewCache.db");
        // The same directories H5PageActivity gives the WebView as its database and app cache
        // paths.
        deleteFile(new File(Constant.AppCache.WebViewCacheDirPath));
        deleteFile(new File(Constant.AppCache.WebViewCacheAppDirPath));
    }

    /**
     * Deletes a file, or a directory with everything in it. A missing file is left alone.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
