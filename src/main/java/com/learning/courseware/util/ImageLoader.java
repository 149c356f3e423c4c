/*
 * Loads an image from a URL into an ImageView through xUtils, stretching it to the view's bounds
 * and using memory caching. The same resource is shown while loading, on failure and in the error
 * callback.
 */
package com.learning.courseware.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageLoader {

    /**
     * defaultRes and imageView are final because the anonymous callback reads them. The context
     * argument is not used in the shown code.
     */
    public static void loadImage(Context context, String url, final ImageView imageView, final int defaultRes) {
        ImageOptions options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY)//图像剪裁类型
                .setLoadingDrawableId(defaultRes)//加载中默认显示图片
                .setFailureDrawableId(defaultRes)//加载失败后默认显示图片
                .setUseMemCache(true)//是否使用内存缓存
                .setCircular(false)//是否显示为圆形
                .setIgnoreGif(true)
                .build();
        x.image().loadDrawable(url, options, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Sets the placeholder explicitly again when xUtils reports an error.
                imageView.setImageResource(defaultRes);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(Drawable drawable) {
                setDrawable(drawable);
            }

            // Called from onSuccess, so the loaded drawable is set only after a successful load.
            public void setDrawable(Drawable drawable) {
                imageView.setImageDrawable(drawable);
            }

        });
    }
}
