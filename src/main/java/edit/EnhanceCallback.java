/*
 * Reads the body on OkHttp's callback thread, then does all view work through runOnUiThread.
 * Success needs status 200 plus a data object holding image; every other reply, and any body that
 * fails to parse, reaches showError.
 */
package edit;

import android.view.View;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import sun.jyc.photofix.R;
import sun.jyc.photofix.ui.EditActivity;

/**
 * Handles the scale API's reply: the result image URL is loaded, an error shows the server's
 * message. The progress view is hidden in each case.
 */
public final class EnhanceCallback implements Callback {
    public final EditActivity activity;

    public EnhanceCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        activity.runOnUiThread(() -> activity.pb.setVisibility(View.GONE));
        EditActivity.showToast(activity, activity.getString(R.string.upload_fail));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // The body is read here, off the main thread, and can be read only once, so the lambda
        // captures the string.
        String body = response.body().string();
        activity.runOnUiThread(() -> {
            activity.pb.setVisibility(View.GONE);
            try {
                JSONObject reply = new JSONObject(body);
                JSONObject data = reply.optJSONObject("data");
                if (reply.optInt("status") == 200 && data != null && data.has("image")) {
                    EditActivity.loadImage(activity, data.getString("image"));
                } else {
                    // Without a message field the raw body is shown; a body that is not JSON falls
                    // to the catch below, which shows the same text.
                    EditActivity.showError(activity, reply.optString("message", body));
                }
            } catch (Exception e) {
                EditActivity.showError(activity, body);
            }
        });
    }
}
