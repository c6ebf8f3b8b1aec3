// Stand-in for mPaaS Nebula's H5NavMenuView: a page's navigation menu (the app's providers give none).
package com.alipay.mobile.nebula.view;

public interface H5NavMenuView {
}
