/*
 * Owns the app's setting objects. The common setting and avatar index are built in the
 * constructor. The user setting is built by initUser or on the first getUserSetting, or it is
 * supplied through setUserSetting. Each getter rebuilds its object from the stored Context when
 * the field is null, so the getters never return null.
 */
package com.obvalin.teatalk.manager;

import android.content.Context;

import com.obvalin.teatalk.database.table.SettingTable;
import com.obvalin.teatalk.settings.AvatarIndex;
import com.obvalin.teatalk.settings.CommonSetting;
import com.obvalin.teatalk.settings.UserSetting;

public class SettingManager {
    private UserSetting userSetting;
    private CommonSetting commonSetting;
    private AvatarIndex mAvatarIndex;
    private Context mContext;

    public SettingManager(Context context) {
        commonSetting = new CommonSetting(context, SettingTable.CONTENT_URI_COMMON);
        mAvatarIndex = new AvatarIndex(context);
        mContext = context;
    }

    public void initUser(Context context) {
        // Replaces any existing user setting with a new one bound to the given Context rather than
        // the one stored at construction.
        userSetting = new UserSetting(context, SettingTable.CONTENT_URI_USER);
    }


    public UserSetting getUserSetting() {
        if(userSetting == null ) {
            userSetting = new UserSetting(mContext, SettingTable.CONTENT_URI_USER);
        }
        return userSetting;
    }

    public CommonSetting getCommonSetting() {
        if(commonSetting == null ) {
            commonSetting = new CommonSetting(mContext, SettingTable.CONTENT_URI_COMMON);
        }
        return commonSetting;
    }

    public AvatarIndex getAvatarIndex() {
    	if(mAvatarIndex == null) {
    		mAvatarIndex = new AvatarIndex(mContext);
    	}
    	return mAvatarIndex;
    }
    
    public void setUserSetting(UserSetting usrSet) {
        userSetting = usrSet;
    }

}
