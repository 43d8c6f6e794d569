/*
 * Captures an activity and a message so showMessage can run later, wherever a Runnable is
 * accepted.
 */
package edit;

import sun.jyc.photofix.ui.EditActivity;

public final class MessageRunnable implements Runnable {
    public final EditActivity activity;
    public final String message;

    public MessageRunnable(EditActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showMessage(message);
    }
}
