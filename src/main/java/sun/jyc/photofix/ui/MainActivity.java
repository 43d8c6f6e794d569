/*
 * On create, wires AdManager's rewarded listener into the ad SDK and starts the SDK, and the pick
 * button opens a single-image gallery. The picked photo's path becomes a Uri passed to
 * EditActivity.start, which AppTest.pick follows through to the edit screen.
 */
package sun.jyc.photofix.ui;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.IronSource;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.util.ArrayList;

import app.ads.AdManager;
import app.ads.ImageLoader;
import app.picture.AnimationStyleHolder;
import sun.jyc.photofix.R;

/**
 * The launcher: starts the ad SDK and picks the photo that the edit screen opens.
 */
public class MainActivity extends AppCompatActivity {
    private final AnimationStyleHolder animationStyleHolder = new AnimationStyleHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The listener is set before init, so the SDK already has it when it starts loading.
        IronSource.setLevelPlayRewardedVideoListener(AdManager.getInstance().rewardedListener);
        IronSource.init(this, getString(R.string.ironsource_app_key));
        findViewById(R.id.btn_pick).setOnClickListener(view -> pick());
    }

    private void pick() {
        PictureSelectorStyle style = new PictureSelectorStyle();
        // The window animation comes from the one held style object, which is reused on every
        // pick.
        style.setWindowAnimationStyle(animationStyleHolder.getAnimationStyle());
        // Single mode with direct return ends the picker on the first tap, with no confirm step.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageLoader.Holder.INSTANCE)
                .setSelectorUIStyle(style)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setMaxSelectNum(1)
                .isDirectReturnSingle(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty list starts nothing; cancel likewise leaves the launcher as it
                        // was.
                        if (!result.isEmpty()) {
                            EditActivity.start(MainActivity.this, Uri.parse(result.get(0).getAvailablePath()));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
