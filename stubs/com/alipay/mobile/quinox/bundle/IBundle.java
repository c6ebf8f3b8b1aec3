// Stand-in for a quinox bundle: its name and the file it is installed at.
package com.alipay.mobile.quinox.bundle;

public interface IBundle {
    String getName();

    String getLocation();
}
