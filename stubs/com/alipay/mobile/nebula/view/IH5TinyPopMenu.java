// Stand-in for mPaaS Nebula's IH5TinyPopMenu: a title bar's pop-up menu (none in the stand-in).
package com.alipay.mobile.nebula.view;

public interface IH5TinyPopMenu {
}
