/*
 * Toggles only iv_fg's visibility and leaves its bitmap and layout alone, so release restores the
 * processed view unchanged.
 */
package edit;

import android.view.MotionEvent;
import android.view.View;

import sun.jyc.photofix.ui.EditActivity;

/**
 * While the compare button is held the original shows; on release the processed layer returns.
 */
public final class CompareTouchListener implements View.OnTouchListener {
    public final EditActivity activity;

    public CompareTouchListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.iv_fg.setVisibility(View.INVISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is handled as release, so a gesture taken over by a parent does not leave the
            // layer hidden.
            case MotionEvent.ACTION_CANCEL:
                activity.iv_fg.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the button keeps getting the gesture's later
        // events and its own click handling never runs.
        return true;
    }
}
