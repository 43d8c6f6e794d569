/*
 * Returns the access token kept in preferences under "key_auth", and fetches one with the
 * client-credentials grant only when none is stored. A stored token is returned without any expiry
 * check, so it stays in use until the preference is cleared.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import app.ads.HttpUtil;
import app.ads.PrefsHelper;
import sun.jyc.photofix.R;

public final class TokenHelper {
    /**
     * The stored access token, or a new one from Baidu's OAuth endpoint, which is then stored under
     * "key_auth". Throws when the endpoint gives no token.
     */
    public static String getToken(Context context) throws Exception {
        String token = (String) PrefsHelper.get(context, "key_auth", "");
        if (TextUtils.isEmpty(token)) {
            String reply = HttpUtil.post("https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id="
                    + context.getString(R.string.baidu_client_id) + "&client_secret=" + context.getString(R.string.baidu_client_secret), "");
            token = new JSONObject(reply).getString("access_token");
            // Stored only after a token parsed, so a failed fetch leaves the key empty and the
            // next call fetches again.
            PrefsHelper.put(context, "key_auth", token);
        }
        return token;
    }
}
