/*
 * Receives the decoded HD bitmap from a Glide request and commits it as the screen's current
 * result. A failed load only logs the url and shows a toast, leaving bitmap, hdLevel and points
 * unchanged.
 */
package edit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import sun.jyc.photofix.R;
import sun.jyc.photofix.ui.EditActivity;

/**
 * Shows the HD result as the processed layer and takes its point, as processImage does for its
 * own results.
 */
public final class ResultImageTarget extends CustomTarget<Bitmap> {
    public final EditActivity activity;
    public final String url;

    public ResultImageTarget(EditActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        activity.bitmap = resource;
        // Counted only after a bitmap arrived; onLoadFailed leaves it alone.
        activity.hdLevel++;
        activity.iv_fg.setVisibility(View.VISIBLE);
        activity.btn_compare.setVisibility(View.VISIBLE);
        activity.btn_retry.setVisibility(View.GONE);
        // The point is charged only after the image is shown, and updatePoints follows so the
        // label shows the reduced count.
        activity.consumePoint();
        activity.updatePoints();
        EditActivity.applyResult(activity);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        Log.e("ResultImageTarget", "cannot load " + url);
        EditActivity.showToast(activity, activity.getString(R.string.upload_fail));
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
