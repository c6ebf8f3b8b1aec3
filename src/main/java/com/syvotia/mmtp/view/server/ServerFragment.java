package com.syvotia.mmtp.view.server;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obvalin.teatalk.model.chat.RCSSession;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.base.BaseFragment;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.databinding.FragmentServerBinding;
import com.syvotia.mmtp.framework.widget.CommonDialog;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.im.IM;
import com.syvotia.mmtp.im.IMCallback;
import com.syvotia.mmtp.im.chat.ChatActivity;
import com.syvotia.mmtp.im.model.SessionListRefresh;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.MainActivity;
import com.syvotia.mmtp.view.server.adapter.ServeAdapter;
import com.syvotia.mmtp.view.server.model.response.UnReadNoticeInfo;
import com.syvotia.mmtp.view.server.notice.NoticeActivity;
import com.syvotia.mmtp.view.server.proxy.ProxyActivity;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Service tab: a fixed entry header, a notice header with unread counts, and the IM session list
 * below. Sizes adapt to an 812 dp screen height.
 */
public class ServerFragment extends BaseFragment<FragmentServerBinding, ServerViewModel> implements CustomAdapt {

    public static final int REFRESH_NOTICE = 1000;
    private View mHeader;
    private RecyclerView mRvServer;
    private int mPage = 1;
    private ActivityResultLauncher<Intent> mLauncher;
    private ServeAdapter mAdapter;
    private CommonDialog mDeleteDialog;
    private ServerNotice mNoticeHeader;
    private Disposable disposable;

    public static ServerFragment newInstance() {
        Bundle args = new Bundle();
        ServerFragment fragment = new ServerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private View createHeader(LayoutInflater inflater){
        return inflater.inflate(R.layout.server_header, null, false);
    }


    @Override
    protected ServerViewModel initViewModel() {
        return new ServerViewModel();
    }

    @Override
    protected void initView() {
        // Order matters: initHeader must create mHeader and mNoticeHeader before initRecyclerView
        // adds them as adapter headers, and before loadNotice updates them.
        initSearch();
        initHeader();
        initRefresh();
        initRecyclerView();
        initObserver();
        loadNotice();
        loadSessions();
    }

    private void loadNotice() {
        // Called again on every refresh and on a notice result, and each call adds one more
        // observer.
        mViewModel.unReadNotice(this).observe(mContext, new Observer<UnReadNoticeInfo>() {
            @Override
            public void onChanged(UnReadNoticeInfo unReadNoticeInfo) {
                // A null result hides the to-do badge but leaves the notice header and the total
                // unread count unchanged.
                if(unReadNoticeInfo == null){
                    unReadDaiBanCount(0);
                    return;
                }
                mNoticeHeader.updateData(unReadNoticeInfo);
                unReadDaiBanCount(unReadNoticeInfo.getBacklogNum());
                updateTotalUnReadCount(unReadNoticeInfo);
            }
        });
    }

    /**
     * The total is the sum of to-do, business, match, notify and system unread counts, for example
     * 3+2+0+1+4 = 10. It is pushed only when hosted by MainActivity.
     */
    private void updateTotalUnReadCount(UnReadNoticeInfo unReadNoticeInfo){
        if(mContext instanceof MainActivity){
            int total = unReadNoticeInfo.getBacklogNum() +
                    unReadNoticeInfo.getBusMsgUnreadNum() +
                    unReadNoticeInfo.getMatchMsgUnreadNum() +
                    unReadNoticeInfo.getNotifyMsgUnreadNum() +
                    unReadNoticeInfo.getSysMsgUnreadNum();
            ((MainActivity) mContext).computeUnReadCount(total);
        }
    }

    /**
     * Badge shows 1 to 99 as is, anything above as "99+", and is hidden for zero or negative
     * counts.
     */
    private void unReadDaiBanCount(int unReadCount) {
        TextView tvDaiBanCount = (TextView) mHeader.findViewById(R.id.tv_daiban_count);
       if(unReadCount > 0){
           tvDaiBanCount.setVisibility(View.VISIBLE);
           if(unReadCount > 99){
               tvDaiBanCount.setText("99+");
           }else{
               tvDaiBanCount.setText(""+unReadCount);
           }
       }else{
            tvDaiBanCount.setVisibility(View.GONE);
       }
    }

    private void initSearch() {
        mBinding.rlServerSearch.setOnClickListener(v-> {
            // Opens search only once the IM service is ready, and shows a login-failure toast
            // otherwise.
            IM.useIMFunc(new IMCallback() {
                @Override
                public void onSuccess() {
                    startActivity(new Intent(mContext, SearchChatRecordActivity.class));
                }

                @Override
                public void onFail(String errorCode) {
                    ToastUtil.showShort("交互中心登录失败");
                }
            });

        });
    }


    private Disposable sessionRefreshDisposable;

    private void initObserver() {
        // Session-list refresh events may arrive off the main thread, so the reload is posted to
        // the UI thread, until the view is destroyed.
        RxBus.getInstance().toObservable(SessionListRefresh.class)
                .doOnSubscribe(d -> sessionRefreshDisposable = d)
                .subscribe(new CustomObserver<SessionListRefresh>() {
                    @Override
                    public void onNext(SessionListRefresh sessionListRefresh) {
                        mContext.runOnUiThread(()-> ServerFragment.this.loadSessions());
                    }
                });

    }

    private void loadSessions() {
        mViewModel.sessions().observe(mContext, new Observer<List<RCSSession>>() {
            @Override
            public void onChanged(List<RCSSession> rcsSessions) {
                LogUtils.i("Sessions:"+rcsSessions.toString());
                mAdapter.setNewData(rcsSessions);
            }
        });
    }

    private void initRefresh() {
        mBinding.refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            loadNotice();
            loadSessions();
            // finishRefresh is posted to the RecyclerView's queue, so the spinner closes on the
            // next frame without waiting for either load to finish.
            mRvServer.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.finishRefresh();
                }
            });
        });
    }

    private void initRecyclerView() {
        mRvServer = mBinding.rvServe;
        mRvServer.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ServeAdapter(mContext);
        mRvServer.setAdapter(mAdapter);
        // Header order is fixed: the entry header comes first, then the notice header.
        mAdapter.addHeaderView(mHeader);
        mAdapter.addHeaderView(mNoticeHeader.createView());
        RecyclerView.ItemAnimator itemAnimator = mRvServer.getItemAnimator();
        // Disabling change animations avoids item flicker when setNewData rebinds rows.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        mAdapter.setOnItemClickListener((sessionId, pos, imUserInfo) -> {
            Intent intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("sessionId", sessionId);
            intent.putExtra("imUserInfo",imUserInfo);
            startActivity(intent);

            // 启动后减少未读消息
            minusUnReadCount(pos);

        });

        mAdapter.setOnItemLongClickListener((session, position) -> {
            // Deletion happens only on confirm. Cancelling just closes the dialog.
            mDeleteDialog = new CommonDialog(mContext, R.style.NormalDialogStyle,
                    "确定要删除此会话么？",
                    new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                mViewModel.deleteSession(session);
                            }
                        }
                    }).setPositiveButton("确定").setNegativeButton("取消").setTitle("删除会话");
            mDeleteDialog.show();
        });
    }

    private void minusUnReadCount(int pos) {

        if(pos <= 0){
            return;
        }
        if(mContext instanceof MainActivity){
            ((MainActivity) mContext).minusUnReadCount(pos);
        }
    }


    private void initHeader() {
        // This must be registered during initialization, before the fragment is started, because
        // registerForActivityResult rejects later calls. Only the custom result code
        // REFRESH_NOTICE (1000) triggers a notice reload.
        mLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if(result.getResultCode() == REFRESH_NOTICE){
                            LogUtils.i( "ServerFragment: 刷新通知列表");
                            loadNotice();
                        }
                    }
                });

        mHeader = createHeader(mContext.getLayoutInflater());
        mHeader.findViewById(R.id.tv_server_finance).setOnClickListener(view -> {
            Intent intent = new Intent(mContext, NoticeActivity.class);
            intent.putExtra("title", "系统消息");
            intent.putExtra("type",0);
            startActivity(intent);
        });

        mHeader.findViewById(R.id.tv_yuekaihu).setOnClickListener(view -> {
            Intent intent = new Intent(mContext, NoticeActivity.class);
            intent.putExtra("title", "业务消息");
            intent.putExtra("type",1);
            startActivity(intent);
        });

        mHeader.findViewById(R.id.rl_daiban).setOnClickListener(view -> {
            Intent proxyIntent = new Intent(mContext, ProxyActivity.class);

            mLauncher.launch(proxyIntent);

        });

        mHeader.findViewById(R.id.tv_fujinwangdian).setOnClickListener(view -> {
           // Disposable is kept so onDestroy can drop a pending permission request. A second tap
           // replaces it without disposing the first.
           disposable =  new RxPermissions(mContext).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if(granted){
                        mViewModel.searchNearby(ServerFragment.this).observe(mContext, new Observer<String>() {
                            @Override
                            public void onChanged(String s) {
                                H5Loader.searchNearby(s);
                            }
                        });
                    }else{
                        ToastUtil.showShort("您已拒绝开启定位权限，如需使用请去设置中开启");
                    }
                }
            });

        });

        // Every notice-header click goes through mLauncher, so returning with REFRESH_NOTICE
        // reloads the counts.
        mNoticeHeader = new ServerNotice(mContext);
        mNoticeHeader.setOnItemClickListener(new ServerNotice.OnItemClickListener() {
            @Override
            public void onNoticeClick(Intent intent) {
                mLauncher.launch(intent);
            }

            @Override
            public void onInteractClick(Intent intent) {
                mLauncher.launch(intent);
            }

            @Override
            public void onMatchNotice(Intent intent) {
                mLauncher.launch(intent);
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view subscribes again in initView.
        if (sessionRefreshDisposable != null) {
            sessionRefreshDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the permission subscription, unregisters the launcher, and closes an open
        // delete dialog so it is not left attached to a destroyed host.
        if(disposable != null){
            disposable.dispose();
        }
        if(mLauncher != null){
            mLauncher.unregister();
            mLauncher = null;
        }
        if(mDeleteDialog != null && mDeleteDialog.isShowing()){
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }


    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 812;
    }


}
