/*
 * Base for screens: it binds views whenever setContentView runs and keeps a points count in
 * preferences under "points", which is read again and rewritten on every change.
 */
package sun.jyc.photofix.ui;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.PrefsHelper;
import butterknife.ButterKnife;

/**
 * Binds the views and handlers of the layout that setContentView sets, then runs initViews and
 * initData. Keeps the user's points.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding comes before initViews, so the bound fields are already set when subclasses use
        // them.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    public abstract void initViews();

    public abstract void initData();

    /**
     * The point count. A new install starts at 0.
     */
    public int getLogSize() {
        return (int) PrefsHelper.get(this, "points", 0);
    }

    public void consumePoint() {
        // A read followed by a write, with no floor: at 0 this stores -1.
        PrefsHelper.put(this, "points", getLogSize() - 1);
    }

    public void awardPoints(int count) {
        PrefsHelper.put(this, "points", getLogSize() + count);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessageRes(int resId) {
        showMessage(getString(resId));
    }
}
