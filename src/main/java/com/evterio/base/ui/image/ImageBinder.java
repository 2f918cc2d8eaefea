package com.evterio.base.ui.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * Loads network images through Glide. A placeholder of 0 means none.
 */
public class ImageBinder {

    public static void bind(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).into(imageView);
    }

    public static void bindGifFromNet(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView.getContext()).load(url).asGif().placeholder(placeholder).into(imageView);
    }

    // Fetches the image into Glide's cache, for later screens.
    public static void loadGetDrawable(Context context, String url) {
        Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }
}
