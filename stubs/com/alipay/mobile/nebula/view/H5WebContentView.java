// Stand-in for mPaaS Nebula's H5WebContentView: a page's web content; gives the loading view shown while loading.
package com.alipay.mobile.nebula.view;

public interface H5WebContentView {
    H5LoadingView getH5LoadingView();
}
