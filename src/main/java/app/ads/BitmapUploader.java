/*
 * Compresses a bitmap to full-quality JPEG, Base64-encodes it, URL-encodes that text as the form
 * field image, and posts it with a token from TokenHelper through HttpUtil. Returns the response
 * text, or null if any step throws.
 */
package app.ads;

import android.util.Log;

import app.net.TokenHelper;

import java.net.URLEncoder;

public final class BitmapUploader {
    public static String uploadBitmap(String url, android.content.Context context, final android.graphics.Bitmap bitmap) {
        try {
            java.io.ByteArrayOutputStream bos = new
                    java.io.ByteArrayOutputStream();
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bytes = bos.toByteArray();
            String bmpStr = Base64Util.encode(bytes);
            // Logs the encoded size in whole megabytes; because of integer division, 1.5 MB logs
            // as 1 and anything under 1 MB logs as 0.
            Log.e("bmpSize", "" + bmpStr.getBytes().length / 1024 / 1024);
            String body = "image=" + URLEncoder.encode(bmpStr, "UTF-8");
            String baiduImg = HttpUtil.post(url, TokenHelper.getToken(context), body);
            Log.e("baiduImg", baiduImg);
            return baiduImg;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }
}
