/*
 * Turns the platform's device brand string into an int id by classifying it into the enum, then
 * mapping HUAWEI to 0, SAMSUNG to 1 and anything else to -1.
 */
package com.cmic.sso.wy.util;

import android.os.Build;

public class BrandUtils {
    public enum Brand {
        UNKNOWN,
        SAMSUNG,
        HUAWEI
    }

    //返回手机品牌;数字化的
    static int getBrandId() {
        return getBrandId(detectBrand());
    }

    //返回手机品牌
    private static Brand detectBrand() {
        String brand = Build.BRAND;

        if (brand.equalsIgnoreCase("samsung")) {
            return Brand.SAMSUNG;
        }else if (brand.equalsIgnoreCase("Huawei")) {
            return Brand.HUAWEI;
        }
            return Brand.UNKNOWN;
    }

    //返回数字化手机品牌
    private static int getBrandId(Brand brand) {
        // Ids don't follow the enum's ordinals: HUAWEI's ordinal is 2 but its id is 0.
        switch (brand) {
            case HUAWEI:
                return 0;
            case SAMSUNG:
                return 1;
            default:
                return -1;
        }
    }
}
