/*
 * Home-list header with four notice entries: system, business, interaction and match. Each click
 * builds an Intent for the matching notice screen and hands it to the registered listener instead
 * of starting it, so the host decides how to launch it. Clicks made before a listener is set are
 * ignored. The bound layout is created in createView, and updateData rebinds it with unread notice
 * info.
 */
package com.syvotia.mmtp.view.server;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syvotia.mmtp.databinding.ServerNoticeBinding;
import com.syvotia.mmtp.view.home.headers.BaseHeader;
import com.syvotia.mmtp.view.server.model.response.UnReadNoticeInfo;
import com.syvotia.mmtp.view.server.notice.InteractNoticeActivity;
import com.syvotia.mmtp.view.server.notice.MatchNoticeActivity;
import com.syvotia.mmtp.view.server.notice.NoticeActivity;

// 业务办理通知布局
public class ServerNotice extends BaseHeader{

    private ServerNoticeBinding mBinding;
    private OnItemClickListener mListener;

    public ServerNotice(Context mContext) {
        super(mContext);
    }

    @Override
    protected View createView(){
        mBinding = ServerNoticeBinding.inflate(mInflater, null, false);
        initListener();
        return mBinding.getRoot();
    }

    /**
     * System and business entries both open NoticeActivity and differ only by the title and the
     * type extra, 0 for system and 1 for business.
     */
    private void initListener() {
        mBinding.systemNotice.rootLayout.setOnClickListener(view-> {
            Intent intent = new Intent(mContext, NoticeActivity.class);
            intent.putExtra("title", "系统消息");
            intent.putExtra("type",0);
            if(mListener != null) mListener.onNoticeClick(intent);
        });

        mBinding.businessNotice.rootLayout.setOnClickListener(view-> {
            Intent intent = new Intent(mContext, NoticeActivity.class);
            intent.putExtra("title", "业务消息");
            intent.putExtra("type",1);
            if(mListener != null) mListener.onNoticeClick(intent);
        });

        mBinding.interactNotice.rootLayout.setOnClickListener(view-> {
            if(mListener != null) mListener.onInteractClick(new Intent(mContext, InteractNoticeActivity.class));
        });

        mBinding.matchNotice.rootLayout.setOnClickListener(view-> {
            if(mListener != null) mListener.onMatchNotice(new Intent(mContext, MatchNoticeActivity.class));
        });

    }



    /**
     * mBinding is only set in createView, so calling this earlier throws a NullPointerException.
     */
    public void updateData(UnReadNoticeInfo noticeInfo) {
        mBinding.setNotice(noticeInfo);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }


    /**
     * onNoticeClick serves both the system and business entries, and the host tells them apart by
     * the Intent's type extra.
     */
    public interface OnItemClickListener {
        void onNoticeClick(Intent intent);
        void onInteractClick(Intent intent);
        void onMatchNotice(Intent intent);
    }
}
