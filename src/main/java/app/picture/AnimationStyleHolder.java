/*
 * Builds one picture-selector window animation style from the app's enter and exit animation
 * resources on the first call, caches it, and returns the same object on later calls.
 */
package app.picture;

import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import sun.jyc.photofix.R;

public final class AnimationStyleHolder {

    public PictureWindowAnimationStyle windowAnimationStyle;

    public final PictureWindowAnimationStyle getAnimationStyle() {
        if (windowAnimationStyle == null) {
            windowAnimationStyle = new PictureWindowAnimationStyle(R.anim.ps_anim_enter, R.anim.ps_anim_exit);
        }
        return windowAnimationStyle;
    }
}
