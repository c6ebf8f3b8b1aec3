/*
 * Reads go through getString: a value in the secure file is decrypted, otherwise the plain SP_NAME
 * value is read as text, otherwise the default is used. getLong and getLocationFromMultiSp parse
 * on top of getString. saveLocationToSharedPreferences writes through put, which encrypts each
 * value separately with a fresh IV. The key is the SHA-256 of the package name, "#" and
 * ANDROID_ID, cut to 16 bytes. So values written under another package name or ANDROID_ID do not
 * decrypt to their original text.
 */
package com.alipay.mobilelbs.biz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The last known location in preferences. When the encrypt switch is open it is stored AES-encrypted
 * (key from the app and device ids) in a file of its own; reads take the encrypted value first and
 * fall back to the plain one that LBSUtil writes to SP_NAME.
 */
public class SecureLBSSpInner {
    private static final String TAG = "SecureLBSSpInner";
    /**
     * Public because LBSUtil's writes and LBSLocationManager open this plain file directly.
     */
    public static final String SP_NAME = "LBSLocationSp";
    private static final String SECURE_SP_NAME = "LBSLocationSpSecure";

    private final Context mContext;

    public SecureLBSSpInner() {
        this(LauncherApplicationAgent.getInstance().getApplicationContext());
    }

    public SecureLBSSpInner(Context context) {
        // Keeps the application context, so a passed-in activity is not held.
        mContext = context.getApplicationContext();
    }

    public static boolean isNeedEncrypt(Context context) {
        return !LBSSwitchConfig.isEncryptLocationClose();
    }

    public String getString(String key, String defValue) {
        // A secure value takes priority even when it fails to decrypt; in that case defValue is
        // returned and the plain file is not read.
        String secure = mContext.getSharedPreferences(SECURE_SP_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (secure != null) {
            String value = decrypt(secure);
            return value == null ? defValue : value;
        }
        // Read through getAll, so a value stored as a float, long or boolean comes back as text
        // instead of throwing ClassCastException; for example, a stored float 12.5 gives "12.5".
        Object plain = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getAll().get(key);
        return plain == null ? defValue : String.valueOf(plain);
    }

    public long getLong(String key, long defValue) {
        try {
            // A missing key parses the default's text back, and unparsable stored text falls back
            // to defValue.
            return Long.parseLong(getString(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public void saveLocationToSharedPreferences(LBSLocation location, boolean needUpdateCountry, String from) {
        LoggerFactory.getTraceLogger().info(TAG, "saveLocationToSharedPreferences, from=" + from);
        // Every value goes to the secure file as one encrypted entry per key; the plain file is
        // not touched here.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SECURE_SP_NAME, Context.MODE_PRIVATE).edit();
        put(editor, LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_ACCURACY, String.valueOf(location.getAccuracy()));
        put(editor, LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_LATITUDE, String.valueOf(location.getLatitude()));
        put(editor, LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_LONGITUDE, String.valueOf(location.getLongitude()));
        put(editor, LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_LOCALTIME, String.valueOf(location.getLocalTime()));
        put(editor, LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_LOCATIONTIME, String.valueOf(location.getLocationtime()));
        // Country and region keys are updated only on request; otherwise the older stored values
        // stay next to the new coordinates.
        if (needUpdateCountry) {
            if (!TextUtils.isEmpty(location.getCountry())) {
                put(editor, LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_COUNTRY, location.getCountry());
            }
            if (location.getReGeocodeResult() != null) {
                if (!TextUtils.isEmpty(location.getReGeocodeResult().getCountryCode())) {
                    put(editor, LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_COUNTRY_CODE, location.getReGeocodeResult().getCountryCode());
                }
                String province = location.getReGeocodeResult().getProvince();
                // A null province is stored as an empty string, so an old province is cleared.
                put(editor, LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_PROVINCE, province == null ? "" : province);
                put(editor, LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_MAINLAND, String.valueOf(location.getReGeocodeResult().isChineseMainLand()));
            }
            if (!TextUtils.isEmpty(location.getCityAdcode())) {
                put(editor, LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_CITY, location.getCityAdcode());
            }
        }
        // apply writes to disk asynchronously, but reads made right after already see the new
        // values in memory.
        editor.apply();
    }

    /** The stored last known location, or null when none (or no coordinates) is stored. */
    public LBSLocation getLocationFromMultiSp() {
        String lat = getString(LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_LATITUDE, "");
        String lon = getString(LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_LONGITUDE, "");
        // Both coordinates are required; the other fields fall back to 0 or null.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            return null;
        }
        // An unparsable coordinate or accuracy throws NumberFormatException and the whole read
        // returns null. The two times go through getLong and fall back to 0 instead.
        try {
            LBSLocation location = new LBSLocation();
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lon));
            location.setAccuracy(Float.parseFloat(getString(LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_ACCURACY, "0")));
            location.setLocalTime(getLong(LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_LOCALTIME, 0));
            location.setLocationtime(getLong(LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_LOCATIONTIME, 0));
            // Country and city stay null when they were never stored.
            location.setCountry(getString(LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_COUNTRY, null));
            location.setCityAdcode(getString(LBSUtil.LBS_PUSH_LASTKNOWN_LOCATION_CITY, null));
            return location;
        } catch (NumberFormatException e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return null;
        }
    }

    private void put(SharedPreferences.Editor editor, String key, String value) {
        String encrypted = encrypt(value);
        // When encryption fails the key is not written, so the value already stored for it
        // remains.
        if (encrypted != null) {
            editor.putString(key, encrypted);
        }
    }

    private SecretKeySpec key() throws Exception {
        // A null ANDROID_ID enters the digest as the text "null".
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((mContext.getPackageName() + "#" + androidId).getBytes(StandardCharsets.UTF_8));
        // The first 16 digest bytes form an AES-128 key.
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            // A fresh random IV for each value, so equal plaintexts are stored as different
            // strings.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The stored layout is the 16-byte IV followed by the ciphertext, Base64 without line
            // breaks. For example, a 5-byte value pads to one 16-byte block, 32 bytes in all.
            byte[] out = Arrays.copyOf(iv, iv.length + data.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            // Errors return null instead of throwing, and put then skips the key.
            return null;
        }
    }

    private String decrypt(String stored) {
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is the first 16 decoded bytes and the rest is ciphertext, matching encrypt's
            // layout. Malformed Base64 or input shorter than 16 bytes throws and ends in null.
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            // A null here makes getString return defValue.
            return null;
        }
    }
}
