/*
 * Loads images into ImageViews through Glide from a shared instance and shows a default drawable
 * when loading fails. loadImage acts only on the main thread, while loadCircleImage also applies
 * GlideCircleTransform.
 */
package cn.lorvaria.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.example.gamedogvolley.R;

//读取图片语句说明

/**
 * Glide.with()    // 传入context
 * .load()       // 传入url或者path
 * .placeholder()     // 加载未完成显示的图片
 * .crossFade()        // 渐变显示
 * .error(R.drawable.photo_default_error) // 加载失败显示的图片（加载 url 时）
 * .into   ()       // 传入imageView
 */
public class ImageUtils {
    public volatile static ImageUtils instance;

    public static ImageUtils getInstance() {
        if (instance == null) {
            // The lock is Httputils.class, the same object Httputils.getInstance locks on, so a
            // first-time creation of either class briefly blocks the other.
            synchronized (Httputils.class) {
                if (instance == null) {
                    instance = new ImageUtils();
                }
            }
        }
        return instance;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        //判断是否在主线程
        if (Util.isOnMainThread()) {
            Glide.with(context).
                    load(url).
                    error(R.drawable.default_image).
                    crossFade().
                    into(imageView);
        }
    }

    public void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).
                load(url).
                transform(new GlideCircleTransform(context)).
                crossFade().
                error(R.drawable.default_image).
                into(imageView);

    }
}
