// Stand-in for XXPermissions' OnPermissionCallback: the result of XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The granted ones; all is true when every requested permission is held. */
    void onGranted(List<String> permissions, boolean all);

    /** The denied ones; never is true when one of them may no longer be asked for. */
    void onDenied(List<String> permissions, boolean never);
}
