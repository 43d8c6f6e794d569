/*
 * Lets the user load one image, run one of three remote edits on it (colourize, enlarge or quality
 * enhance), compare the result with the original through a draggable split line, and save it to
 * the shared gallery. initViews decodes the intent's image with Glide, caps it at 1080 px, writes
 * it to the cache file photoFile and keeps it as originalBitmap. Each edit button sets mode, then
 * calls dispatchProcess when getLogSize() is positive and shows the rewarded-ad prompt otherwise.
 * dispatchProcess uploads photoFile in an AsyncTask (modes 1 and 2) or sends an OkHttp multipart
 * POST (mode 3). applyResult writes the new bitmap back to photoFile and rebuilds the clipped
 * foreground, and the visibility of the pb progress view works as a busy flag for the buttons and
 * for save.
 */
package sun.jyc.photofix.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.color.MaterialColors;
import androidx.appcompat.app.AlertDialog;

import b5.i4_2;

import billing.BillingHelper;
import billing.BillingManager;
import billing.BillingUpdateListener;
import billing.ProductDetailsListener;
import sun.jyc.photofix.ui.PurchaseListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.q;
import com.android.billingclient.api.w_2;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.button.MaterialButton;
import com.ironsource.mediationsdk.IronSource;
import com.umeng.analytics.MobclickAgent;

import edit.CompareTouchListener;
import edit.EnhanceCallback;
import edit.MessageRunnable;
import edit.ResultImageTarget;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.ads.AdManager;
import app.ads.BitmapUploader;
import util.BitmapUtils;
import util.ScreenUtils;
import app.ads.JsonSettings;
import app.ads.PrefsHelper;
import sun.jyc.photofix.ui.WatchAdListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import sun.jyc.photofix.R;
import sun.jyc.photofix.bean.BaiduResponse;

import okio.ByteString;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fields are public, and several helpers (CompareTouchListener, ResultImageTarget,
 * EnhanceCallback, MessageRunnable) are built with this activity as an argument.
 */
public class EditActivity extends BaseActivity {
    /**
     * bitmap is the current image. It is set on load, replaced by each decoded edit result, and
     * cut down to screen width inside applyResult after being saved. originalBitmap is the loaded
     * image and is the base of the enlarge ratio.
     */
    public Bitmap bitmap,originalBitmap;
    /**
     * Set in largeSize before each enlarge request. processImage(2) skips the upload and shows the
     * current image when it is false.
     */
    public boolean canEnlarge;

    /**
     * mode selects the edit: 1 colourize, 2 enlarge, 3 enhance, and -1 after a save. maxHeight is
     * the screen height minus the toolbar and bottom bar, recomputed on each edit click, and
     * applyResult caps the displayed image height with it.
     */
    public int mode , maxHeight;
    /**
     * Cache file holding the current image. The uploads read it, applyResult overwrites it with
     * each result, and save decodes it for export.
     */
    public File photoFile;
    @BindView(R.id.watch_tips1)
    public TextView watch_tips1;
    @BindView(R.id.my_point)
    public MaterialButton my_point;
    @BindView(R.id.my_point2)
    public TextView my_point2;
    @BindView(R.id.watch_tips2)
    public TextView watch_tips2;
    @BindView(R.id.watch_tips3)
    public TextView watch_tips3;
    @BindView(R.id.iv_fg)
    public ImageView iv_fg;
    @BindView(R.id.iv_ori)
    public ImageView iv_ori;
    @BindView(R.id.btn_edit_color)
    public MaterialButton btn_coloring;
    @BindView(R.id.btn_edit_size)
    public MaterialButton btn_size;
    @BindView(R.id.btn_edit_hd)
    public MaterialButton btn_hd;
    @BindView(R.id.btn_compare)
    public MaterialButton btn_compare;

    @BindView(R.id.slider)
    public View slider;
    @BindView(R.id.split)
    public View split;
    @BindView(R.id.pb_edit)
    public View pb;
    @BindView(R.id.pb_watch_ad)
    public View pb_watch;
    @BindView(R.id.fl_edit_tb)
    public View toolbar;
    @BindView(R.id.ll_edit_bottom)
    public View bottomBar;
    @BindView(R.id.bottom_sheet)
    public View bs;
    @BindView(R.id.watch_tips)
    public View watch_tips;
    @BindView(R.id.btn_tb_right)
    public View btn_retry;
    @BindView(R.id.go_watch)
    public Button btn_go_watch;
    @BindView(R.id.ad_container)
    public FrameLayout ad_container_click;
    @BindView(R.id.ad_container_back)
    public FrameLayout ad_container_back;
    /**
     * These flags only change the button tint and label in applyResult. colorApplied also makes
     * coloring() ignore further clicks.
     */
    public boolean colorApplied = false, sizeApplied = false;
    /**
     * offsetX is the left edge of the displayed image when it is narrower than the screen and is
     * centred. It is 0 when the image fills the width.
     */
    public int hdLevel = 0, offsetX;

    /**
     * Dragging the slider moves the split line by the finger's horizontal movement, clamps it to
     * the image, keeps the handle centred on it, and updates the foreground clip so that only the
     * part right of the line shows the result.
     */
    public View.OnTouchListener sliderTouchListener = new View.OnTouchListener() {
        private float density, touchStartX;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = event.getRawX();
                    // Bounds are taken on each ACTION_DOWN, so a relayout from applyResult between
                    // drags is picked up. Example: screen 1080 wide, image 900 wide, density 3:
                    // offsetX = 90, minLeft = 88.5, maxLeft = 540 + 450 + 1.5 = 991.5.
                    density = getResources().getDisplayMetrics().density * 1f;
                    // Bounds within which the split line can be dragged
                    minLeft = offsetX - density / 2;
                    maxLeft = ScreenUtils.getSize(EditActivity.this).getWidth() / 2 + iv_fg.getLayoutParams().width / 2 + density / 2;
                    sliderWidth = getResources().getDisplayMetrics().density * 32;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float currentX = event.getRawX();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) split.getLayoutParams();

                    // Moves are incremental: the change since the previous event is added to the
                    // current margin, and touchStartX is then reset to currentX at the end of this
                    // case, so the next move adds only its own change.
                    params.leftMargin = (int) (currentX - touchStartX + params.leftMargin);
                    if (params.leftMargin < minLeft) {
                        params.leftMargin = (int) minLeft;
                    } else if (params.leftMargin > maxLeft) {
                        params.leftMargin = (int) maxLeft;
                    }
                    split.setLayoutParams(params);

                    FrameLayout.LayoutParams sliderParams = (FrameLayout.LayoutParams) slider.getLayoutParams();
                    // Centres the 32 dp handle on the line, using density / 2 as half the line's
                    // width. Example: density 3, line margin 300, handle 96 px: 1.5 + 300 - 48 =
                    // 253.
                    sliderParams.leftMargin = (int) (density / 2 + params.leftMargin - sliderWidth / 2);
                    slider.setLayoutParams(sliderParams);

                    final ClipDrawable clip = (ClipDrawable) iv_fg.getBackground();
                    // A ClipDrawable level runs from 0 to 10000, and with Gravity.RIGHT it shows
                    // that fraction from the right edge. Example: width 900, offsetX 90, margin
                    // 538.5, density 3: (1.5 + 448.5) / 900 = 0.5, so the level is 5000 and the
                    // right half shows the result.
                    clip.setLevel((int) ((1f - (density / 2 + (params.leftMargin - offsetX)) / iv_fg.getLayoutParams().width) * 10000));

                    touchStartX = currentX;
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the MOVE events of the gesture coming to this listener.
            return true;
        }

        private float maxLeft, minLeft;

        private float sliderWidth;
    };

    /**
     * The image Uri travels as the intent's data, and initViews reads it back through
     * getIntent().getData().
     */
    public static void start(final Activity activity, final Uri data) {
        final Intent intent = new Intent(activity, EditActivity.class);
        intent.setData(data);
        activity.startActivity(intent);
    }

    /**
     * Loads the URL as a bitmap with both memory and disk caching off, so a repeated URL is
     * fetched again. The destroyed-activity check comes first because Glide refuses to start a
     * load for a destroyed activity.
     */
    public static void loadImage(final EditActivity activity, final String url) {
        if (activity.isDestroyed()) {
            return;
        }
        RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.get(activity).getRequestManagerRetriever().get(activity)
                .asBitmap().load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);

        request.into(new ResultImageTarget(activity, url));
    }

    /**
     * Shows the message in watch_tips3 in the theme's error colour. onAdLoading later reuses the
     * same view and sets it back to green.
     */
    public static void showError(EditActivity activity, String msg) {
        activity.watch_tips3.setVisibility(View.VISIBLE);
        TextView tv = activity.watch_tips3;
        tv.setTextColor(MaterialColors.getColor(tv, R.attr.colorError));
        activity.watch_tips3.setText(msg);

    }

    /**
     * Goes through runOnUiThread so it can be called from a background thread.
     */
    public static void showToast(EditActivity activity, String msg) {
        activity.runOnUiThread(new MessageRunnable(activity, msg));
    }

    /**
     * Writes the result to photoFile before the screen-width downscale further down, so save
     * exports the full-resolution result while only the displayed copy is shrunk.
     */
    public static void applyResult(final EditActivity activity) {
        BitmapUtils.saveToFile(activity.bitmap, activity.photoFile);
        final int colorA = MaterialColors.getColor(activity.btn_coloring, R.attr.colorPrimary), colorG = MaterialColors.getColor(activity.btn_coloring, R.attr.colorOnBackground);
        int flag;
        // flag is set inside the call and reused for the matching text colour. The primary colour
        // marks an applied edit and the on-background colour marks one not yet applied.
        activity.btn_coloring.setIconTint(ColorStateList.valueOf(flag = activity.colorApplied ? colorA : colorG));
        activity.btn_coloring.setTextColor(flag);
        activity.btn_size.setIconTint(ColorStateList.valueOf(flag = activity.sizeApplied ? colorA : colorG));
        activity.btn_size.setTextColor(flag);
        if (activity.sizeApplied) {
            // The ratio compares the result with the loaded image before any downscale. Example:
            // original 1080 wide, result 2160 wide gives "(2.0x)".
            final float scale = activity.bitmap.getWidth() / (float) activity.originalBitmap.getWidth();
            final DecimalFormat df = new DecimalFormat("0.0");
            activity.btn_size.setText(activity.getText(R.string.edit_size_large) + "(" + df.format(scale) + "x)");
        }
        activity.btn_hd.setIconTint(ColorStateList.valueOf(flag = activity.hdLevel > 0 ? colorA : colorG));
        activity.btn_hd.setTextColor(activity.hdLevel > 0 ? colorA : colorG);
        final Size size = ScreenUtils.getSize(activity);
        // Fits the result to the screen width, keeping the aspect ratio, without filtering.
        // Example: 2160×1440 on a 1080 px screen becomes 1080×720.
        if (activity.bitmap.getWidth() > size.getWidth()) {
            final float scale = size.getWidth() / (float) activity.bitmap.getWidth();
            activity.bitmap = Bitmap.createScaledBitmap(activity.bitmap, size.getWidth(), (int) (activity.bitmap.getHeight() * scale), false);
        }
        final BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), activity.bitmap);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.split.getLayoutParams(),
                sliderParams = (FrameLayout.LayoutParams) activity.slider.getLayoutParams();

        final ViewGroup.LayoutParams imageParams = activity.iv_fg.getLayoutParams();
        // The displayed size fills the screen width. If that is taller than maxHeight, the image
        // is fitted to the height and centred. Example: bitmap 1080×2160, screen 1080, maxHeight
        // 1600: scale ≈ 0.741, imgW 800, offsetX = 540 - 400 = 140.
        int imgW = size.getWidth(),
                imgH = (int) (size.getWidth() / (float) activity.bitmap.getWidth() * activity.bitmap.getHeight());
        activity.offsetX = 0;
        if (imgH > activity.maxHeight) {
            final float scale = activity.maxHeight / (float) activity.bitmap.getHeight();
            imgH = activity.maxHeight;
            imgW = (int) (activity.bitmap.getWidth() * scale);
            activity.offsetX = size.getWidth() / 2 - imgW / 2;
            // Only in the height-limited case are the split line and handle moved back to the
            // image's left edge. Otherwise they keep their current margins.
            sliderParams.leftMargin = activity.offsetX - sliderParams.width / 2;
            params.leftMargin = activity.offsetX - params.width / 2;
        }

        imageParams.width = imgW;
        imageParams.height = imgH;
        // The split line is as tall as the displayed image.
        params.height = imgH;
        activity.split.setLayoutParams(params);
        activity.iv_fg.setLayoutParams(imageParams);

        // Uses the same level formula as the slider listener, with params.width / 2 as half the
        // line width. After a reset to offsetX - width / 2 the level is 10000, so the whole result
        // is visible.
        final ClipDrawable clip = new ClipDrawable(drawable, Gravity.RIGHT, ClipDrawable.HORIZONTAL);
        clip.setBounds(0, 0, activity.bitmap.getWidth(), activity.bitmap.getHeight());
        clip.setLevel((int) ((1f - (params.width / 2f + (params.leftMargin - activity.offsetX)) / activity.iv_fg.getLayoutParams().width) * 10000));
        // The result is set as the background and the image is cleared to transparent. iv_ori,
        // holding the original, shows through wherever the clip hides the result.
        activity.iv_fg.setBackground(clip);
        activity.iv_fg.setImageResource(android.R.color.transparent);
        activity.slider.setVisibility(View.VISIBLE);
        activity.split.setVisibility(View.VISIBLE);

    }

    public static final int DEFAULT_FLAG = 0;

    /**
     * Uploads photoFile for work 1 (colourize) or any other value (quality enhance). On success it
     * replaces bitmap, consumes one point and applies the result. The progress view stays visible
     * until onPostExecute, or until the delayed fallback for an image too large to enlarge.
     */
    @SuppressLint("StaticFieldLeak")
    public final void processImage(final int work) {
        pb.setVisibility(View.VISIBLE);
        if (work == 2 && !canEnlarge) {
            // Images already too large to enlarge are shown as they are after a short delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_fg.setVisibility(View.VISIBLE);
                    btn_compare.setVisibility(View.VISIBLE);
                    sizeApplied = true;
                    btn_retry.setVisibility(View.GONE);
                    pb.setVisibility(View.GONE);
                    applyResult(EditActivity.this);
                }
            }, 3000);
            return;
        }
        // Decoding, rotation and the upload run off the main thread in doInBackground.
        // onPostExecute then handles the response on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(final Void... voids) {
                Bitmap bitmap1 = null;

                // Decode with a sample size that keeps both sides around 2048 px at most
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
                // Only images wider or taller than 2048 get a sample size. It is the largest power
                // of two at which half of each side, divided by it, still reaches the target.
                // Example: 8000×6000 targets 2048×1536 and gets 2, decoding to 4000×6000 / 2 =
                // 4000×3000.
                if (options.outWidth > 2048 || options.outHeight > 2048) {
                    final float scale = 2048f / Math.max(options.outWidth, options.outHeight);
                    final int reqWidth = (int) (options.outWidth * scale);
                    final int reqHeight = (int) (options.outHeight * scale);
                    int sampleSize = 1;
                    if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
                        final int halfHeight = options.outHeight / 2;
                        final int halfWidth = options.outWidth / 2;
                        while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
                            sampleSize *= 2;
                        }
                    }
                    options.inSampleSize = sampleSize;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
                if (bitmap != null) {
                    final String pathName = photoFile.getAbsolutePath();
                    int digree = 0;
                    androidx.exifinterface.media.ExifInterface exif;
                    try {
                        exif = new androidx.exifinterface.media.ExifInterface(pathName);

                        // The androidx reader is used with the framework constants, which have the
                        // same values. Flip and transpose orientations leave digree at 0, as does
                        // a read error.
                        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                        switch (ori) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                digree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                digree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                digree = 270;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (digree > 0) {
                        Matrix m = new Matrix();
                        m.postRotate(digree);
                        try {
                            // Rotation builds a second bitmap. If memory runs out, the unrotated
                            // bitmap is uploaded instead. The source is recycled only when a
                            // separate rotated copy exists.
                            bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                        } catch (OutOfMemoryError e) {
                            bitmap1 = null;
                        }

                        if (null == bitmap1) {
                            bitmap1 = bitmap;
                        } else if (bitmap != bitmap1) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    } else {
                        bitmap1 = bitmap;
                    }

                    // Logs the decoded size in whole megabytes.
                    Log.e("bmpSize", "" + (bitmap1.getByteCount() / 1024 / 1024));
                }

                // Only work 1 goes to the colourize endpoint. Every other work value, enlargement
                // included, goes to the quality-enhance endpoint. bitmap1 is null when the decode
                // failed and is passed on as it is.
                final String result = work == 1 ? BitmapUploader.uploadBitmap("https://aip.baidubce.com/rest/2.0/image-process/v1/colourize", EditActivity.this, bitmap1)
                        : BitmapUploader.uploadBitmap("https://aip.baidubce.com/rest/2.0/image-process/v1/image_quality_enhance", EditActivity.this, bitmap1);
                // Only the response string is used after this point, so the upload bitmap is freed
                // here.
                if (bitmap1 != null && !bitmap1.isRecycled()) {
                    bitmap1.recycle();
                }
                return result;
            }

            @Override
            protected void onPostExecute(final String s) {
                super.onPostExecute(s);
                // The activity may have been closed while the upload ran, so its views are left
                // alone.
                if (isDestroyed()) {
                    return;
                }
                pb.setVisibility(View.GONE);
                // An empty response hides the progress view and shows nothing else. The retry
                // button and the points stay as they were.
                if (TextUtils.isEmpty(s)) {
                    return;
                }

                try {
                    final BaiduResponse response = JsonSettings.gson.fromJson(s, BaiduResponse.class);
                    // Three specific error codes clear the stored "key_auth" preference and show
                    // the generic upload-failure toast. Any other error shows the server's
                    // message.
                    if (response.getError_msg() != null) {
                        switch (response.getError_code()) {
                            case 100:
                            case 110:
                            case 111:
                                PrefsHelper.put(EditActivity.this, "key_auth", "");
                                showToast(EditActivity.this, getString(R.string.upload_fail));
                                break;
                            default:
                                showMessage(response.getError_msg());
                                break;
                        }
                    } else {
                        iv_fg.setVisibility(View.VISIBLE);
                        btn_compare.setVisibility(View.VISIBLE);
                        // The result image arrives as Base64 text in the response. It is decoded
                        // to bytes and then to a bitmap.
                        final byte[] bytes = Base64.decode(response.getImage(), Base64.DEFAULT);
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap != null) {
                            EditActivity.this.bitmap = bitmap;
                            switch (work) {
                                case 1:
                                    colorApplied = true;
                                    break;
                                case 2:
                                    sizeApplied = true;
                                    break;
                            }
                            btn_retry.setVisibility(View.GONE);
                            // A point is consumed only after a result decodes. updatePoints then
                            // refreshes both labels before applyResult redraws the image.
                            consumePoint();
                            updatePoints();
                            applyResult(EditActivity.this);
                        } else {
                            showToast(EditActivity.this, getString(R.string.upload_fail));
                        }
                    }
                } catch (final Exception e) {
                    showToast(EditActivity.this, getString(R.string.upload_fail));
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Both point views get the same "my points" label with the current getLogSize() value.
     */
    public final void updatePoints() {
        String str = getString(R.string.my_points) + " " + getLogSize();
        my_point.setText(str);
        my_point2.setText(str);
    }

    /**
     * Registered as AdManager's callback in initData and cleared in onDestroy. A reward adds one
     * point but does not restart the pending edit, so the user has to tap the edit button again.
     */
    public WatchAdListener watchAdListener = new WatchAdListener() {
        @Override
        public void onRewardEarned() {
            watch_tips.setVisibility(View.GONE);
            MobclickAgent.onEvent(EditActivity.this, "edit_reward");

            awardPoints(1);
            updatePoints();
        }

        @Override
        public void onAdLoaded() {
            pb_watch.setVisibility(View.INVISIBLE);
            watch_tips3.setVisibility(View.GONE);
            // goWatch hides this button under the same lock, so a show and a hide of the button
            // never run at the same time.
            synchronized (btn_go_watch) {
                btn_go_watch.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdLoading() {
            pb_watch.setVisibility(View.VISIBLE);
            btn_go_watch.setVisibility(View.GONE);
            watch_tips3.setVisibility(View.VISIBLE);
            watch_tips3.setTextColor(androidx.core.content.ContextCompat.getColor(EditActivity.this, R.color.green));
            watch_tips3.setText(R.string.ad_loading);
        }
    };

    /**
     * Slides the tips panel up from its own height to 0 only when it is not already visible. It
     * then pulses watch_tips1 three times over 2 s, and either shows the watch button at once when
     * a rewarded ad is ready or starts a load when none is running. While a load is already
     * running it waits for the listener.
     */
    public final void showWatchAd() {

        if (watch_tips.getVisibility() != View.VISIBLE) {
            watch_tips.setVisibility(View.VISIBLE);
            final ObjectAnimator animator = ObjectAnimator.ofFloat(watch_tips, "translationY", watch_tips.getHeight(), 0f);
            animator.start();
        }

        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(watch_tips1, "scaleX", 0.8f, 1f, 0.8f, 1f, 0.8f, 1f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(watch_tips1, "scaleY", 0.8f, 1f, 0.8f, 1f, 0.8f, 1f);
        final AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(scaleX, scaleY);
        set.setDuration(2_000);
        set.start();

        if (AdManager.getInstance().isRewardedAvailable()) {
            watchAdListener.onAdLoaded();
        } else if (!AdManager.getInstance().isLoading()) {
            AdManager.getInstance().loadRewarded();
        }

    }

    /**
     * pb is made visible before the mode switch. For modes 1 and 2, processImage hides it again.
     * For mode 3 the request below is left pending on it.
     */
    public final void dispatchProcess() {
        pb.setVisibility(View.VISIBLE);
        if (mode == 1 && !colorApplied) {
            processImage(1);
        } else if (mode == 3) {

            pb.setVisibility(View.VISIBLE);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
            logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.HEADERS);
            builder.retryOnConnectionFailure(true);
            builder.connectTimeout(60, java.util.concurrent.TimeUnit.SECONDS);
            builder.readTimeout(60, java.util.concurrent.TimeUnit.SECONDS);
            builder.writeTimeout(60, java.util.concurrent.TimeUnit.SECONDS);
            // The later retryOnConnectionFailure call wins, so a failed connection is not retried.
            // All three timeouts are 60 s, and logging covers headers only.
            builder.retryOnConnectionFailure(false);
            builder.addInterceptor(logging);
            OkHttpClient client = builder.build();
            // A random UUID is the multipart boundary, so it is very unlikely to appear inside the
            // image bytes.
            String boundary = UUID.randomUUID().toString();
            ByteString boundaryBytes = ByteString.encodeUtf8(boundary);
            Request.Builder requestBuilder = new Request.Builder();


            String fileName = photoFile.getAbsolutePath();
            String type = "face";
            String sync = "1";

            MediaType mediaType = MediaType.parse("image/jpg");

            MediaType formType = MultipartBody.FORM;

            ArrayList<MultipartBody.Part> parts = new ArrayList<>();

            // MultipartBody.FORM has the type "multipart", so the request is built. The form sends
            // the file under "image_file" with its absolute path as the file name, plus the text
            // fields "type" = "face" and "sync" = "1".
            if (Intrinsics.areEqual(formType.type(), "multipart")) {
                RequestBody body = RequestBody.create(photoFile, mediaType);
                MultipartBody.Part.Companion partFactory = MultipartBody.Part.Companion;
                parts.add(partFactory.createFormData("image_file", fileName, body));
                parts.add(partFactory.createFormData("type", null, RequestBody.create(type, null)));
                parts.add(partFactory.createFormData("sync", null, RequestBody.create(sync, null)));
                if (parts.isEmpty()) {
                    throw new IllegalStateException("Multipart body must have at least one part.");
                }
                MultipartBody postBody = new MultipartBody(boundaryBytes, formType, parts);
                requestBuilder.url("https://techhk.aoscdn.com/api/tasks/visual/scale");
                requestBuilder.addHeader("X-API-KEY", "YOUR_API_KEY");
                requestBuilder.addHeader("Accept-Encoding", "identity");

                requestBuilder.method("POST", postBody);

                Request request = requestBuilder.build();
                // enqueue returns at once. The response arrives on an OkHttp thread and goes to
                // EnhanceCallback, which is built with this activity.
                client.newCall(request).enqueue(new EnhanceCallback(this));
            } else {
                throw new IllegalArgumentException("multipart != " + formType);
            }

        } else if (mode == 2) {
            processImage(2);
        }
    }

    @OnClick(R.id.btn_tb_right)
    public void retry() {
        btn_retry.setVisibility(View.GONE);
        // The last chosen edit runs again through its own button, with the same checks.
        if (mode == 1) {
            coloring();
        } else if (mode == 2) {
            largeSize();
        } else if (mode == 3) {
            hd();
        }
    }

    /**
     * Goes through onBackPressed, so this button opens the exit sheet instead of finishing.
     */
    @OnClick(2131362010)
    public void close() {
        onBackPressed();
    }

    /**
     * Shows the banner in the click container again and hides the exit sheet, so the user stays in
     * the editor.
     */
    @OnClick(2131362000)
    public void continueClick() {
        AdManager.getInstance().showBanner(this, ad_container_click, false);

        bs.setVisibility(View.GONE);
    }

    /**
     * Refuses to save while an edit is running. Otherwise it decodes photoFile, which applyResult
     * filled with the full-size result, and exports it as a JPEG at quality 100 under a
     * millisecond-timestamp file name.
     */
    @OnClick(2131362008)
    public void save() {
        if (pb.getVisibility() == View.VISIBLE) {
            showMessageRes(R.string.repair_loading_wait);
            return;
        }
        final File file = photoFile;
        final String fileName = System.currentTimeMillis() + ".jpg";
        final String brand = Build.BRAND;
        final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        final String path;
        // The path is only used below API 29. Two named device brands get DCIM/Camera, and every
        // other brand gets DCIM.
        if (brand.equals("xiaomi")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else if (brand.equalsIgnoreCase("Huawei")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
        }
        final int sdk = Build.VERSION.SDK_INT;
        boolean saved = false;
        // Every failure leaves the labelled block through break write, which skips saved = true.
        // The toast and dialog below then report failure.
        write:
        {
            // From API 29 the image is inserted through MediaStore under DCIM/. A null Uri, a null
            // stream or a failed compress each count as a failed save.
            if (sdk >= 29) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("_display_name", fileName);
                    if (sdk >= 29) {
                        values.put("relative_path", "DCIM/");
                    } else {
                        values.put("_data",
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
                    }
                    values.put("mime_type", "image/JPEG");
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri == null) {
                        break write;
                    }
                    try (OutputStream stream = getContentResolver().openOutputStream(uri)) {
                        if (stream == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                            break write;
                        }
                        stream.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break write;
                }
            } else {
                Log.v("saveBitmap brand", "" + brand);
                // Below API 29 the file is written straight to the path, replacing any existing
                // file with that name. It is then registered with MediaStore and announced to the
                // media scanner.
                File target = new File(path);
                if (target.exists()) {
                    target.delete();
                }
                try (FileOutputStream stream = new FileOutputStream(target)) {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                        stream.flush();
                        stream.close();
                        if (sdk >= 29) {
                            ContentValues values = new ContentValues();
                            values.put("_data", target.getAbsolutePath());
                            values.put("mime_type", "image/jpeg");
                            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            MediaStore.Images.Media.insertImage(getContentResolver(), target.getAbsolutePath(), fileName, null);
                        }
                    } else {
                        break write;
                    }
                    // The decoded bitmap is freed only on this pre-29 path, after a successful
                    // write.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (FileNotFoundException e) {
                    Log.e("FileNotFoundException", "FileNotFoundException:" + e.getMessage().toString());
                    e.printStackTrace();
                    break write;
                } catch (IOException e) {
                    Log.e("IOException", "IOException:" + e.getMessage().toString());
                    e.printStackTrace();
                    break write;
                } catch (Exception e) {
                    Log.e("IOException", "IOException:" + e.getMessage().toString());
                    e.printStackTrace();
                    break write;
                }
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + path)));
            }
            saved = true;
        }
        if (saved) {
            showMessageRes(R.string.save_success);
        } else {
            showMessageRes(R.string.save_fail);
        }
        // Success or failure is shown twice, as a toast and in a dialog. Setting mode to -1
        // afterwards makes retry do nothing until an edit button is pressed.
        String message = getString(saved ? R.string.save_success : R.string.save_fail);
        new AlertDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null).show();
        mode = -1;

    }

    /**
     * The busy check comes first. The size limit is measured on bitmap, which after an earlier
     * edit is the screen-fitted copy from applyResult, not the file. With no bitmap yet,
     * enlargement is allowed.
     */
    @OnClick(R.id.btn_edit_size)
    public void largeSize() {
        if (pb.getVisibility() == View.VISIBLE) {
            showMessageRes(R.string.processing);
            return;
        }
        final Bitmap current = bitmap;
        if (current == null) {
            canEnlarge = true;
        } else {
            canEnlarge = current.getWidth() < 5000 && current.getHeight() < 5000;
        }
        // The bar heights are read at click time, once the layout has been measured.
        maxHeight = ScreenUtils.getSize(this).getHeight() - bottomBar.getHeight() - toolbar.getHeight();
        mode = 2;
        // With points left the edit runs at once. Otherwise only the ad prompt is shown, and mode
        // stays set for the next attempt.
        if (getLogSize() > 0) {
            dispatchProcess();
        } else {
            showWatchAd();
        }
    }

    @OnClick(R.id.btn_edit_hd)
    public void hd() {
        if (pb.getVisibility() == View.VISIBLE) {
            showMessageRes(R.string.processing);
            return;
        }
        maxHeight = ScreenUtils.getSize(this).getHeight() - bottomBar.getHeight() - toolbar.getHeight();
        mode = 3;
        if (getLogSize() > 0) {
            dispatchProcess();
        } else {
            showWatchAd();
        }
    }

    @OnClick(R.id.btn_edit_color)
    public void coloring() {
        // An applied colourize is ignored silently, before the busy check, so it can't run twice.
        if (colorApplied) {
            return;
        }

        if (pb.getVisibility() == View.VISIBLE) {
            showMessageRes(R.string.processing);
            return;
        }
        maxHeight = ScreenUtils.getSize(this).getHeight() - bottomBar.getHeight() - toolbar.getHeight();
        mode = 1;
        if (getLogSize() > 0) {
            dispatchProcess();
        } else {
            showWatchAd();
        }
    }

    @OnClick(R.id.my_point)
    public void myPointClick() {
        showWatchAd();
    }

    @OnClick(2131362538)
    public void dismissWatchTips() {
        watch_tips.setVisibility(View.GONE);
    }

    @OnClick(2131362003)
    public void info() {
        HelpDialogFragment fragment = new HelpDialogFragment();
        fragment.show(getSupportFragmentManager(), "HelpDialogFragment");
    }

    /**
     * Prefers a ready rewarded video. Next it shows an interstitial when
     * AdManager.interstitialState equals 3, and otherwise it starts a rewarded load if none is
     * running. The watch button is hidden in every case.
     */
    @OnClick(R.id.go_watch)
    public void goWatch() {
        MobclickAgent.onEvent(EditActivity.this, "edit_go_watch");
        if (AdManager.getInstance().isRewardedAvailable()) {
            IronSource.showRewardedVideo("DefaultRewardedVideo");
        } else if (AdManager.getInstance().interstitialState == 3) {
            IronSource.showInterstitial("");
        } else if (!AdManager.getInstance().isLoading()) {
            AdManager.getInstance().loadRewarded();
        }
        synchronized (btn_go_watch) {
            btn_go_watch.setVisibility(View.GONE);
        }
    }

    @OnClick(2131362005)
    public void exitClick() {
        finish();
    }

    /**
     * Starts a rewarded load only when no ad is ready and none is loading, so repeated taps never
     * start parallel loads.
     */
    @OnClick(2131362539)
    public void reloadWatchAd() {
        if (!AdManager.getInstance().isRewardedAvailable() && !AdManager.getInstance().isLoading()) {
            AdManager.getInstance().loadRewarded();
        }
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public final void initData() {
        btn_compare.setOnTouchListener(new CompareTouchListener(this));
        slider.setOnTouchListener(sliderTouchListener);

        AdManager.getInstance().showBanner(this, ad_container_click, false);
        AdManager.getInstance().callback = watchAdListener;
        if (!AdManager.getInstance().isRewardedAvailable()) {
            AdManager.getInstance().loadRewarded();
        }
    }

    @Override
    public final void initViews() {
        final Uri data = getIntent().getData();
        if (data != null) {
            try {
                // An empty cache file named by the current time in milliseconds is created at
                // once. The Glide callback fills it later.
                photoFile = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                photoFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.get(this).getRequestManagerRetriever().get(this)
                    .asBitmap().load(data);
            if ("android.resource".equals(data.getScheme())) {
                // Glide keeps its per-package signature cache private: its public
                // AndroidResourceSignature does this work.
                request = request.theme(getTheme()).signature(com.bumptech.glide.signature.AndroidResourceSignature.obtain(this));
            }
            // The load skips both caches, so a reopened Uri is decoded again.
            request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {

                @Override
                public void onResourceReady(final Bitmap bitmap, final com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    // The longest side is capped at 1080 by drawing into a new ARGB_8888 bitmap
                    // without anti-aliasing. Example: 4032×3024 gives scale ≈ 0.268 and 1080×810.
                    // Smaller images are used as they are.
                    if (bitmap.getWidth() > 1080 || bitmap.getHeight() > 1080) {
                        final float scale = 1080 / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
                        Matrix matrix = new Matrix();
                        final Bitmap scaledBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(scaledBitmap);
                        final Paint paint = new Paint();
                        paint.setAntiAlias(false);
                        matrix.preScale(scale, scale);
                        canvas.drawBitmap(bitmap, matrix, paint);
                        canvas.save();
                        EditActivity.this.bitmap = scaledBitmap;
                        BitmapUtils.saveToFile(scaledBitmap, photoFile);
                        canvas.restore();
                        iv_ori.setImageBitmap(scaledBitmap);
                    } else {
                        EditActivity.this.bitmap = bitmap;
                        BitmapUtils.saveToFile(bitmap, photoFile);
                        iv_ori.setImageBitmap(bitmap);
                    }
                    // originalBitmap keeps the bitmap as shown and saved to photoFile. applyResult
                    // measures the enlarge ratio against it.
                    originalBitmap = EditActivity.this.bitmap;
                }

                @Override
                public void onLoadCleared(final Drawable drawable) {

                }
            });
        }
        // Runs even when the intent has no data, so the point labels are always filled.
        updatePoints();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The billing client is built on the application context, which is checked for null first,
        // and its connection is started with every creation of the activity.
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit);
        BillingHelper billingHelper = BillingHelper.getInstance();
        Context applicationContext = getApplicationContext();
        BillingUpdateListener updateListener = new BillingUpdateListener(billingHelper);
        if (applicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingHelper.billingClient = new com.android.billingclient.api.d_2(applicationContext, updateListener);
        billingHelper.startConnection();
    }

    @OnClick(2131362014)
    public void onClickGooglePlay(View view) {
        // Queries the single in-app product "point5". It returns without doing anything when
        // BillingHelper is not ready.
        PurchaseListener billingListener = billingListener_;
        String[] productIds = {"point5"};
        BillingHelper billingHelper = BillingHelper.getInstance();
        if (!billingHelper.isReady()) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (String productId : productIds) {
            k_2.b_2.a_2 newBuilder = new k_2.b_2.a_2();
            newBuilder.a = productId;
            newBuilder.b = "inapp";
            // Rejects a null product id, an empty list, and products of more than one type. Types
            // equal to "play_pass_subs" are left out of the same-type check.
            if (productId == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            arrayList.add(new k_2.b_2(newBuilder));
        }
        k_2.a_2 paramsBuilder = new k_2.a_2();
        if (arrayList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet hashSet = new HashSet();
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            k_2.b_2 product = (k_2.b_2) iterator.next();
            if (!"play_pass_subs".equals(product.b)) {
                hashSet.add(product.b);
            }
        }
        if (hashSet.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        paramsBuilder.a = i4_2.l(arrayList);
        k_2 params = new k_2(paramsBuilder);
        com.android.billingclient.api.d_2 billingClient = BillingHelper.getInstance().billingClient;
        ProductDetailsListener responseListener = new ProductDetailsListener(billingListener);
        // In each of the three branches that skip the query, responseListener gets a result and an
        // empty list, so the listener is called even when no query runs. The second branch is the
        // "not supported" case it logs.
        if (!billingClient.a()) {
            q logger = billingClient.f;
            com.android.billingclient.api.g_2 result = com.android.billingclient.api.p_2.g;
            logger.a(e0.t_2.q(2, 7, result));
            responseListener.a(result, new ArrayList());
        } else if (!billingClient.p) {
            b5.u_2.e("BillingClient", "Querying product details is not supported.");
            q logger2 = billingClient.f;
            com.android.billingclient.api.g_2 unsupportedResult = com.android.billingclient.api.p_2.l;
            logger2.a(e0.t_2.q(20, 7, unsupportedResult));
            responseListener.a(unsupportedResult, new ArrayList());
        } else if (billingClient.f(new w_2(billingClient, params, responseListener), 30000L, new com.android.billingclient.api.x_2(billingClient, responseListener), billingClient.b()) == null) {
            com.android.billingclient.api.g_2 failedResult = billingClient.d();
            billingClient.f.a(e0.t_2.q(25, 7, failedResult));
            responseListener.a(failedResult, new ArrayList());
        }
    }

    public final BillingManager billingManager_ = new BillingManager();

    public final PurchaseListener billingListener_ = new PurchaseListener() {
    };
    public volatile LinkedHashMap<String, Purchase> purchases = new LinkedHashMap<>();

    /**
     * Ends the billing connection before the activity goes away. It clears the connection object's
     * fields under its lock, unbinds the service when bound, and shuts down the client's executor.
     * Errors are logged and never escape, and the finally assignment runs either way.
     */
    @Override
    public final void onDestroy() {
        BillingHelper billingHelper = BillingHelper.getInstance();
        com.android.billingclient.api.d_2 billingClient = billingHelper.billingClient;
        if (billingClient != null) {
            billingClient.f.b(e0.t_2.r(12));
            try {
                billingClient.d.a();
                if (billingClient.h != null) {
                    o_2 connection = billingClient.h;
                    synchronized (connection.a) {
                        connection.c = null;
                        connection.b = true;
                    }
                }
                if (billingClient.h != null && billingClient.g != null) {
                    b5.u_2.d("BillingClient", "Unbinding from service.");
                    billingClient.e.unbindService(billingClient.h);
                    billingClient.h = null;
                }
                billingClient.g = null;
                ExecutorService executor = billingClient.s;
                if (executor != null) {
                    executor.shutdownNow();
                    billingClient.s = null;
                }
            } catch (Exception e) {
                b5.u_2.f("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                billingClient.a = 3;
            }
            billingHelper.released = true;
        }
        // Removes this activity's listener from the shared AdManager, so ad events that arrive
        // later don't reach destroyed views.
        AdManager.getInstance().callback = null;
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // super is never called, so Back does not finish the activity. It fades in the exit sheet
        // and shows a banner in the back container. exitClick finishes the activity and
        // continueClick hides the sheet.
        bs.setVisibility(View.VISIBLE);
        AdManager.getInstance().showBanner(this, ad_container_back, true);
        ObjectAnimator.ofFloat(bs, "alpha", 0f, 1f).start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Passes the resume and pause lifecycle events on to the IronSource SDK, as it expects.
        IronSource.onResume(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

}
