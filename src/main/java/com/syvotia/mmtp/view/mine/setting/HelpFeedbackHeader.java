/*
 * Header for the help list that inflates its layout with BaseHeader's inflater; passing a null
 * parent and no attach lets the adapter attach the view as its header.
 */
package com.syvotia.mmtp.view.mine.setting;

import android.content.Context;
import android.view.View;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.view.home.headers.BaseHeader;

public class HelpFeedbackHeader extends BaseHeader {

    public HelpFeedbackHeader(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return mInflater.inflate(R.layout.help_feedback_header, null, false);
    }
}
