/*
 * Maps an integer language choice to a Locale and applies that locale to an Android Resources
 * configuration. The single instance is reached through getInstance. setAppLocale resolves the
 * index with getLocalByLanguageIndex, writes the result through setAppCurrentLanguage, and returns
 * the locale it applied. getLanguageCode uses the same index mapping to return a language code.
 */
package com.obvalin.teatalk.manager;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class InternationalManager {

    public static final String  TAG                         = InternationalManager.class.getSimpleName();

    // 默认语言
    public static final int     INTERNATIONAL_INDEX_DEFAULT = 0;

    // 英文语言
    public static final int     INTERNATIONAL_INDEX_ENGLISH = 1;

    // 中文语言
    public static final int     INTERNATIONAL_INDEX_CHINA   = 2;

    /**
     * Created when the class loads, so getInstance needs no locking and returns this same object
     * on every call.
     */
    private static InternationalManager instance            = new InternationalManager();

    private InternationalManager()
    {
    }

    public static InternationalManager getInstance()
    {
        return instance;
    }

    /**
     * 为App设置当前语言, 通过传入的Resource更新语言配置
     * 
     * @param mRes
     * @param languageIndex
     * @return
     */
    public Locale setAppLocale(
            Resources mRes,
            int languageIndex)
    {
        Locale mLocale = null;
        mLocale = getLocalByLanguageIndex(languageIndex);

        // resource 更新languange
        this.setAppCurrentLanguage(mLocale, mRes);

        return mLocale;
    }

    /**
     * 通过语言的Index，获取响应的 Language
     * 
     * @param languageIndex
     * @return
     */
    public Locale getLocalByLanguageIndex(int languageIndex)
    {
        // Index 1 gives Locale.ENGLISH, 2 gives Locale.CHINA and 0 follows the device default; any
        // other value yields null.
        switch (languageIndex)
        {
            case INTERNATIONAL_INDEX_ENGLISH:
                return Locale.ENGLISH;

            case INTERNATIONAL_INDEX_CHINA:
                return Locale.CHINA;

            case INTERNATIONAL_INDEX_DEFAULT:
                // Only the language part of the device default is compared, so a zh_TW device also
                // resolves to Locale.CHINA. Every language other than Chinese or English falls
                // back to English.
                if (Locale.getDefault().getLanguage().equals(Locale.CHINA.getLanguage()))
                {
                    return Locale.CHINA;
                }
                else if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage()))
                {
                    return Locale.ENGLISH;
                }
                return Locale.ENGLISH;
            default:
                return null;
        }
    }

    public String getLanguageCode(int languageIndex)
    {

        // Example: index 2 resolves to Locale.CHINA, whose language code is zh.
        return getLocalByLanguageIndex(languageIndex).getLanguage();

    }

    /**
     * 为应用设置语言类型
     * 
     * @param l
     * @param res
     */
    private void setAppCurrentLanguage(
            Locale l,
            Resources res)
    {
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        // The locale is set on the resources' current configuration, and updateConfiguration then
        // applies it with the unchanged display metrics.
        config.locale = l;
        res.updateConfiguration(config, dm);
    }

}
