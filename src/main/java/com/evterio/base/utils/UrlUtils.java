package com.evterio.base.utils;

import android.net.Uri;

import java.util.Locale;

public class UrlUtils {

    /**
     * True when the URL's path names a .gif file.
     */
    public static boolean isGif(String url) {
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }
}
