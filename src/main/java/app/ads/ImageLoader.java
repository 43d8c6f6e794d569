/*
 * Implements the picture selector's ImageEngine with Glide, loading URLs into ImageViews. Each
 * load method first checks ActivityCompatHelper.assertValidRequest and does nothing when it fails.
 * Pause and resume pass straight to Glide for the given context without that check. Holder
 * provides one shared instance.
 */
package app.ads;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

public final class ImageLoader implements ImageEngine {
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Nothing is loaded when ActivityCompatHelper.assertValidRequest(context) is false.
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        // Grid thumbnails are decoded at 200x200, center-cropped to fill the cell and shown with
        // no animation.
        RequestBuilder<?> request = Glide.with(context)
                .load(url)
                .override(200, 200);
        request.transform(new CenterCrop()).dontAnimate()
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int width, int height) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return;
        // The target size comes from the caller, and unlike the grid path no crop transform is set
        // here.
        RequestBuilder<?> request = Glide.with(context)
                .load(url)
                .override(width, height);
        request.into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // Album covers reuse the grid path, so they are also loaded at 200x200 and center-cropped.
        loadGridImage(context, url, imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * Holds the shared instance, which the JVM creates when Holder is first used.
     */
    public static final class Holder {
        public static final ImageLoader INSTANCE = new ImageLoader();
    }
}
