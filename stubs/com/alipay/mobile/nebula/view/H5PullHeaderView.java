// Stand-in for mPaaS Nebula's H5PullHeaderView: a page's pull-down header (the app's providers give none).
package com.alipay.mobile.nebula.view;

public interface H5PullHeaderView {
}
