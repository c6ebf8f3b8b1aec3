// Stand-in for mPaaS's H5Param: only the option-menu type that title views receive.
package com.alipay.mobile.h5container.api;

public class H5Param {
    public enum OptionType { ICON, TEXT, MENU, NONE }
}
