// Stand-in for mPaaS's H5Page: an open H5 page (the stand-in's page is H5StandInActivity).
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

public interface H5Page {
    /** The parameters the page was started with (MPNebula.startUrl's bundle and the url). */
    Bundle getParams();
}
