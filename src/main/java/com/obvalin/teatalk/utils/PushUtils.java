package com.obvalin.teatalk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.pushagent.api.PushManager;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.receiver.MzPushReceiver;
import com.obvalin.teatalk.receiver.PushReceiver;
import com.obvalin.teatalk.receiver.VivoPushReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Vendor push glue: Huawei token request and alias tag; the tokens themselves arrive in the
 * vendor receivers (PushReceiver, MzPushReceiver, VivoPushReceiver).
 */
public class PushUtils {

    /** Asks Huawei push for a token; PushReceiver.onToken receives it. */
    public static void initPush(Context context) {
        PushManager.requestToken(context);
    }

    /** Tags this device with the IM user id so the server can push to it. */
    public static void setAlias(Context context, long userId) {
        Map<String, String> tags = new HashMap<String, String>();
        tags.put("alias", String.valueOf(userId));
        try {
            // A failure is only logged. The alias stays unset until setAlias runs again.
            PushManager.setTags(context, tags);
        } catch (Exception e) {
            Trace.T("setAlias failed: " + e);
        }
    }

    /** The token the logon sends: Huawei, else Meizu, else vivo; "" when none arrived yet. */
    public static String getPushToken(Context context) {
        // An empty value counts as absent, so an empty Huawei token falls through to Meizu.
        if (!TextUtils.isEmpty(PushReceiver.PUSHTOKEN)) {
            return PushReceiver.PUSHTOKEN;
        }
        if (!TextUtils.isEmpty(MzPushReceiver.mzToken)) {
            return MzPushReceiver.mzToken;
        }
        // Never returns null: with no vivo token either, the logon gets an empty string.
        return VivoPushReceiver.vivoToken == null ? "" : VivoPushReceiver.vivoToken;
    }

    /** The launch extra of a tapped push: which list page to open, with its id and parameter. */
    public static String abcPushToListValue(String id, String page, String param) {
        // org.json drops a key whose value is null, so a null id, page or param is left out of the
        // JSON.
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("page", page);
            json.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
