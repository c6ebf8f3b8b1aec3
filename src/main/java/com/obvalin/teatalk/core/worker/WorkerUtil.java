/*
 * Shows a long toast for a failed request. Non-empty text is shown as given. Otherwise the string
 * resource defaultId is shown, but only when the transaction has a response and defaultId is not
 * negative.
 */
package com.obvalin.teatalk.core.worker;

import android.text.TextUtils;

import com.dalnetix.cintransaction.CinTransaction;
import com.android.api.utils.android.ToastUtils;
import com.obvalin.teatalk.application.CoreContext;

public class WorkerUtil
{
    public static void showToast(String content, CinTransaction trans, int defaultId)
    {
        if (TextUtils.isEmpty(content))
        {
            if (trans.response() != null && defaultId >=0)
            {       
                ToastUtils.showLongToast(CoreContext.getInstance().getContext(), defaultId);
            }
        }
        else
        {
            ToastUtils.showLongToast(CoreContext.getInstance().getContext(), content);
        }
    }
    
    public static void showToast(String content, CinTransaction trans)
    {
        // -1 is below 0, so with empty content nothing is shown.
        showToast(content, trans, -1);
    }

}
