package app.ads;

import android.content.Context;
import android.widget.ImageView;

public final class ImageLoader implements x7.a_2 {
    @Override
    public void a(Context context, String url, ImageView imageView) {
        // Nothing is loaded when g1.a_2.a(context) is false.
        if (!g1.a_2.a(context)) return;
        // This overload always requests 200 by 200, whatever the size of the view.
        d3.a_2 options = (com.bumptech.glide.j_2) com.bumptech.glide.b_2.e(context)
                .l(url)
                .h(200, 200);
        v2.l_2.b_2 strategy = v2.l_2.c;
        ((com.bumptech.glide.j_2) ((com.bumptech.glide.j_2) options.s(new v2.i_2())).i())
                .B(imageView);
    }

    @Override
    public void b(Context context, ImageView imageView, String url, int width, int height) {
        if (!g1.a_2.a(context)) return;
        com.bumptech.glide.j_2 request = (com.bumptech.glide.j_2) com.bumptech.glide.b_2.e(context)
                .l(url)
                .h(width, height);
        request.B(imageView);
    }

    /**
     * INSTANCE is built when Holder is first touched, and class initialization makes that creation
     * thread-safe.
     */
    public static final class Holder {
        public static final ImageLoader INSTANCE = new ImageLoader();
    }
}
