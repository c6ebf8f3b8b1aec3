/*
 * Builds the SDK's folder paths under external storage. Each path is the root name plus a folder
 * name, and the folder is created on the way. All paths stay null until updateRootName first runs.
 * Avatar paths come from the same root, and their two folders are created there but kept in no
 * field.
 */
package com.obvalin.teatalk.config;

import android.os.Environment;

import java.io.File;

/**
 * The SDK's folders on external storage, one root per UI process name (set by updateRootName);
 * every DIR_* ends with a separator.
 */
public class DirectoryBuilder {
    public static final String AVATAR_THUMB = "avatar_thumb";
    private static final String AVATAR = "avatar";

    public static String ROOT_NAME;
    public static String RCS_ROOT;
    public static String DIR_LOG;
    public static String DIR_IMAGE;
    public static String DIR_VOICE;
    public static String DIR_FILE;
    public static String DIR_EMOTICON;
    public static String DIR_EMOTICON_SINGLE;
    public static String DIR_EMOTICON_THUMB;
    public static String DIR_EMOTICON_DETAIL;
    public static String DIR_SOCIAL_IMG;
    public static String DIR_SOCIAL_COVER;

    public static synchronized void updateRootName(String rootName) {
        ROOT_NAME = rootName;
        // For example, root name "demo" gives "<external storage>/demo/".
        RCS_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + rootName
                + File.separator;
        DIR_LOG = dir("log");
        DIR_IMAGE = dir("image");
        DIR_VOICE = dir("voice");
        DIR_FILE = dir("file");
        DIR_EMOTICON = dir("emoticon");
        DIR_EMOTICON_SINGLE = dir("emoticon_single");
        DIR_EMOTICON_THUMB = dir("emoticon_thumb");
        DIR_EMOTICON_DETAIL = dir("emoticon_detail");
        DIR_SOCIAL_IMG = dir("social_img");
        DIR_SOCIAL_COVER = dir("social_cover");
        // The avatar folders are created here without a field; getAvatarFullFileName rebuilds
        // their paths from RCS_ROOT.
        dir(AVATAR);
        dir(AVATAR_THUMB);
    }

    private static String dir(String name) {
        String path = RCS_ROOT + name + File.separator;
        // The mkdirs result is ignored, so the path is returned even if the folder could not be
        // created.
        new File(path).mkdirs();
        return path;
    }

    public static String getAvatarFileName(long userId, String avatarId) {
        return userId + "_" + avatarId;
    }

    public static String getAvatarFullFileName(long userId, String avatarId, boolean thumb) {
        // For example, user 42, avatar "a1" and thumb true give RCS_ROOT + "avatar_thumb/42_a1".
        return RCS_ROOT + (thumb ? AVATAR_THUMB : AVATAR) + File.separator + getAvatarFileName(userId, avatarId);
    }
}
