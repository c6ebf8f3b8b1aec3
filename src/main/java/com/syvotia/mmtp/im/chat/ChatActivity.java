/*
 * Shows a one-to-one chat screen for the peer described by the launching intent. initVariable and
 * onNewIntent copy the peer's name, ids and status flags into fields, and initView reads them to
 * register the peer as the current IMControl session and load the messages for sessionId into the
 * adapter. Sending, resending, recalling and paging go through the view model. The peer flags plus
 * the static Account flags gate the warning banner, sending and opening the user card. Two RxBus
 * subscriptions are held in Disposable fields, and onDestroy releases them together with the
 * session.
 */
package com.syvotia.mmtp.im.chat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalkavsdk.IMControl;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.databinding.ActivityChatBinding;
import com.syvotia.mmtp.framework.widget.RecallDialog;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.im.OpenChatMsg;
import com.syvotia.mmtp.im.SendProjectClick;
import com.syvotia.mmtp.im.adapter.ChatMessageAdapter;
import com.syvotia.mmtp.im.model.ChatMessageListRefresh;
import com.syvotia.mmtp.im.model.Conversation;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.im.widget.InputAwareLayout;
import com.syvotia.mmtp.im.widget.KeyboardAwareLayout;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.ToastUtil;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Objects;

/**
 * chat_room activity
 */

public class ChatActivity extends BaseActivity<ActivityChatBinding, ChatViewModel> implements KeyboardAwareLayout.OnKeyboardShownListener,
        KeyboardAwareLayout.OnKeyboardHiddenListener, ChatInputPanel.OnInputPanelStateChangeListener,
        ChatInputPanel.OnSendMsgListener, ChatMessageAdapter.ResendListener, ChatMessageAdapter.OnLongClickListener, ChatMessageAdapter.OnOpenUserCardListener {
    /**
     * View references copied from the binding in initView; they stay null until it has run.
     */
    private InputAwareLayout mRootLayout;
    private RecyclerView mChatList;
    private ChatInputPanel mInputPanel;
    private SmartRefreshLayout mRefreshLayout;

    private ChatMessageAdapter mAdapter;

    /**
     * Created once in initView; onNewIntent uses a non-null value as the sign that the views and
     * adapter already exist.
     */
    private IMControl mImControl;
    private OpenChatMsg mOpenChatMsg;
    /**
     * Parsed from the peer's inter user id. It stays at its previous value (0 on first launch)
     * when the intent has no user info or the text is not a number. It is used for sending, paging
     * and the session, while sessionId keys the message list.
     */
    private long mPeerId;
    private String sessionId;//会话id
    private LinearLayoutManager manager;

    private String name;
    private String jobName;
    private int isManager;
    /**
     * The peer's app user id, passed to H5Loader.userCard and H5Loader.sendProject; -1 blocks
     * opening the card.
     */
    private long userId;
    /**
     * The recall popup shown last; kept so onDestroy can dismiss it if it is still open.
     */
    private PopupWindow mPopupWindow;
    private RecallDialog mRecallDialog;

    // 被删除了或是被加入黑名单，需用到的字段
    private int isDelete;
    /**
     * Each status flag counts as abnormal when it is any nonzero value, as read by the assert
     * methods below.
     */
    private int isBlacklist;//0正常

    private int orgIsBlackList;//对方单位状态 字段

    @Override
    public boolean initVariable() {
        // Without an intent or user info, the fields keep their defaults (null name, 0 flags,
        // mPeerId 0), so every peer check reads as normal.
        Intent intent = getIntent();
        if (intent != null) {
            sessionId = intent.getStringExtra("sessionId");
            IMUserInfo imUserInfo = intent.getParcelableExtra("imUserInfo");

            if (imUserInfo != null) {
                name = imUserInfo.getRealName();
                // TextUtils.isEmpty covers both null and "", so either one falls back to the
                // organisation name.
                if (TextUtils.isEmpty(imUserInfo.getJobName())) {
                    jobName = imUserInfo.getOrgName();
                } else {
                    jobName = imUserInfo.getJobName();
                }
                isManager = imUserInfo.getIsManager();
                userId = imUserInfo.getUserId();
                isDelete = imUserInfo.getIsDeleted();
                isBlacklist = imUserInfo.getIsBlacklist();
                orgIsBlackList = imUserInfo.getOrgIsBlacklist();

                // On bad input such as "abc", the exception is only logged and mPeerId keeps its
                // previous value.
                try {
                    mPeerId = Long.parseLong(imUserInfo.getInterUserId());
                } catch (NumberFormatException e) {
                    LogUtils.e(e.getMessage());
                }

            }
        }
        return super.initVariable();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The old session is removed before the fields are overwritten, so the removal uses the
        // previous mPeerId.
        if (mImControl != null) {
            mImControl.removeCurrentSession(mPeerId, null);
        }
        sessionId = intent.getStringExtra("sessionId");
        IMUserInfo imUserInfo = intent.getParcelableExtra("imUserInfo");

        // When the new intent has no user info, the previous peer's fields stay in place while
        // sessionId is still replaced. The views and the IM session are rebuilt below.
        if (imUserInfo != null) {
            name = imUserInfo.getRealName();
            if (TextUtils.isEmpty(imUserInfo.getJobName())) {
                jobName = imUserInfo.getOrgName();
            } else {
                jobName = imUserInfo.getJobName();
            }
            isManager = imUserInfo.getIsManager();
            userId = imUserInfo.getUserId();
            isDelete = imUserInfo.getIsDeleted();
            isBlacklist = imUserInfo.getIsBlacklist();
            orgIsBlackList = imUserInfo.getOrgIsBlacklist();

            try {
                mPeerId = Long.parseLong(imUserInfo.getInterUserId());
            } catch (NumberFormatException e) {
                LogUtils.e(e.getMessage());
            }
        }
        // The views are refreshed only after initView has run; the session is re-registered with
        // the new mPeerId, and the banner and list are rebuilt for the new sessionId.
        if (mImControl != null) {
            mImControl.setCurrentSession(mPeerId, null);
            mBinding.setTitle(TextUtils.isEmpty(name) ? String.valueOf(mPeerId) : name);
            mBinding.setJobName(jobName);
            initAccountState();
            mAdapter.setNewData(mViewModel.messageList(sessionId, "text"));
        }
    }

    @Override
    protected void initView() {
        mBinding.setContext(this);
        // With an empty name the title shows the numeric peer id, e.g. mPeerId 42 gives "42".
        mBinding.setTitle(TextUtils.isEmpty(name) ? String.valueOf(mPeerId) : name);
        mBinding.setJobName(jobName);

        mRootLayout = mBinding.rootLayout;
        mRefreshLayout = mBinding.refreshLayout;
        mChatList = mBinding.rvChat;
        mInputPanel = mBinding.inputPanel;
        // The session is registered here once per activity instance; onNewIntent moves it to a
        // new peer. onDestroy removes it with the current mPeerId.
        if (mImControl == null) {
            mImControl = new IMControl();
            mImControl.setCurrentSession(mPeerId, null);
        }
        //当前账号或者对方账号出现异常
        initAccountState();
        //初始化
        initListener();
        initRecyclerView();
        initPanel();
    }

    //账号状态判断
    private void initAccountState() {
        //我的账号状态异常 || 对方账号异常 || 对方账号已注销 || 我的单位异常 || 对方单位异常
        if (assertSelfAbnormalState()|| assertOtherAbnormalState() || assertOtherLogOff()|| assertSelfOrgAbnormalState() || assertOrgAbnormalState()) {
            mBinding.tvAbnormalStateTip.setVisibility(View.VISIBLE);

            String text;
            // The text picks the first match in the order self, own unit, peer deleted, peer
            // blacklisted, peer unit. For example, a peer who is both deleted and blacklisted
            // shows the deletion text.
            if (assertSelfAbnormalState()) {
                text = "您的用户状态异常，无法发送消息";
            } else if (assertSelfOrgAbnormalState()) {
                text = "您的单位状态异常，无法发送消息";
            } else if (assertOtherLogOff()) {
                text = "对方用户已注销，无法发送消息";
            } else if (assertOtherAbnormalState()) {
                text = "对方用户状态异常，无法发送消息";
            } else if (assertOrgAbnormalState()) {
                text = "对方单位状态异常，无法发送消息";
            } else {
                text = "";
            }

            mBinding.tvAbnormalStateTip.setText(text);
        } else {
            mBinding.tvAbnormalStateTip.setVisibility(View.GONE);
        }
    }

    //判断我的个人账号是否出现异常
    public boolean assertSelfAbnormalState() {
        // Reads the static Account field on every call, so a change made elsewhere is seen at the
        // next check.
        return Account.userIsBlacklist != 0;
    }

    //判断我的单位账号是否出现异常
    public boolean assertSelfOrgAbnormalState() {
        return Account.orgIsBlacklist != 0;
    }

    //判断别人的单位账号是否出现异常
    public boolean assertOrgAbnormalState() {
        return orgIsBlackList != 0;
    }

    //判断对方是否在黑名单
    public boolean assertOtherAbnormalState() {
        return isBlacklist != 0;
    }

    //判断对方是否已注销
    public boolean assertOtherLogOff() {
        return isDelete != 0;
    }



    private void initPanel() {
        // Binds the panel to the root layout so it can react to the keyboard; sent text comes back
        // through onSendMsg, which targets mPeerId rather than the conversation set below.
        mInputPanel.init(this, mRootLayout);
        mInputPanel.setOnInputPanelStateChangeListener(this);
        mInputPanel.setOnSendMsgListener(this);
        //初始化InputPanel 会话类型是Single, 对象是 robot
        mInputPanel.setupConversation(new com.syvotia.mmtp.im.model.Conversation(Conversation.ConversationType.Single, "robot"));
    }

    private void initRecyclerView() {
        manager = new LinearLayoutManager(this);
        mChatList.setLayoutManager(manager);
        mAdapter = new ChatMessageAdapter(this);
        mChatList.setAdapter(mAdapter);
        //取消item变更动画
        ((SimpleItemAnimator) Objects.requireNonNull(mChatList.getItemAnimator())).setSupportsChangeAnimations(false);
        mChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
        //用于消息重发
        mAdapter.setOnResendListener(this);
        mAdapter.setOnLongClickListener(this);
        // The first load reads the "text" message list for sessionId.
        mAdapter.setNewData(mViewModel.messageList(sessionId, "text"));
        mAdapter.setOnOpenUserCardListener(this);//用于跳转到用户名片

        // Posted so the scroll runs after the list has been laid out; the itemCount check avoids
        // scrolling to position -1 on an empty chat.
        mChatList.post(() -> {
            //将RecyclerView定位到最后一行
            int itemCount = mAdapter.getItemCount();
            if (itemCount > 0) {
                mChatList.smoothScrollToPosition(itemCount - 1);
            }
        });

        // subscribe with an Observer returns nothing, so doOnSubscribe captures the Disposable for
        // onDestroy. Events may arrive off the main thread, hence runOnUiThread before the adapter
        // is touched.
        RxBus.getInstance().toObservable(ChatMessageListRefresh.class)
                .doOnSubscribe(d -> chatRefreshDisposable = d)
                .subscribe(new CustomObserver<ChatMessageListRefresh>() {
                    @Override
                    public void onNext(ChatMessageListRefresh refresh) {
                        runOnUiThread(() -> {
                            mAdapter.setNewData(mViewModel.messageList(sessionId, "text"));
                            int itemCount = mAdapter.getItemCount();
                            if (itemCount > 0) {
                                mChatList.smoothScrollToPosition(itemCount - 1);
                            }
                        });
                    }
                });
    }

    /**
     * Both subscriptions are disposed in onDestroy; a null value means that subscription was never
     * made.
     */
    private Disposable sendProjectClickDisposable;
    private Disposable chatRefreshDisposable;

    private void initListener() {
        mRootLayout.addOnKeyboardShownListener(this);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Pull-to-refresh asks the view model for the next page, passing the current list, and
        // replaces the adapter data with the returned list.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // An empty list turns refresh off for later pulls, but this pull still makes the
                // request.
                if (mAdapter.getData() == null || mAdapter.getData().size() <= 0) {
                    mRefreshLayout.setEnableRefresh(false);
                }
                mViewModel.nextPageMessage(mPeerId, mAdapter.getData(), new IMControl.MessageFetchResult() {
                    @Override
                    public void message_list_fetched(String info, List<MessageBase> list) {
                        mAdapter.setNewData(list);
                        // finishRefresh runs only while the header is still refreshing.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                    }
                });
            }
        });
        //回传专业项目
        sendProjectClickDisposable = RxBus.getInstance().toObservable(SendProjectClick.class)
                .subscribe(new Consumer<SendProjectClick>() {
                    @Override
                    public void accept(SendProjectClick click) throws Exception {
                        H5Loader.sendProject(Account.userId, userId);
                    }
                });
    }


    @Override
    protected ChatViewModel initViewModel() {
        return new ChatViewModel();
    }

    @Override
    public void onInputPanelExpanded() {
        mChatList.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onInputPanelCollapsed() {
    }

    @Override
    public void onKeyboardHidden() {
        mInputPanel.onKeyboardHidden();
    }

    @Override
    public void onKeyboardShown() {
        mInputPanel.onKeyboardShown();
        // The panel is told first, then the list jumps without animation to the newest message so
        // it stays visible above the keyboard.
        mChatList.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onSendMsg(String content) {
        // The checks run in the order self, peer deleted, peer blacklisted, own unit, peer unit,
        // and the first hit shows a toast and returns. This order differs from the banner's: with
        // the own unit abnormal and the peer deleted, the toast names the deletion while the
        // banner names the unit.
        if (assertSelfAbnormalState()) {
            ToastUtil.showShort("您的用户状态异常，无法发送消息");
            return;
        }
        if (assertOtherLogOff()) {
            ToastUtil.showShort("对方用户已注销，无法发送消息");
            return;
        }
        if (assertOtherAbnormalState()) {
            ToastUtil.showShort("对方用户状态异常，无法发送消息");
            return;
        }
        if (assertSelfOrgAbnormalState()) {
            ToastUtil.showShort("您的单位状态异常，无法发送消息");
            return;
        }
        if (assertOrgAbnormalState()) {
            ToastUtil.showShort("对方单位状态异常，无法发送消息");
            return;
        }
        mViewModel.sendMessage(mPeerId, content);

    }

    @Override
    protected void onDestroy() {
        // The session is removed and any recall popup or dialog is closed before super.onDestroy,
        // so no window outlives the activity. The bus subscriptions are disposed here.
        mImControl.removeCurrentSession(mPeerId, null);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mRecallDialog != null && mRecallDialog.isShowing()) {
            mRecallDialog.dismiss();
        }
        if (sendProjectClickDisposable != null && !sendProjectClickDisposable.isDisposed()) {
            sendProjectClickDisposable.dispose();
        }
        if (chatRefreshDisposable != null && !chatRefreshDisposable.isDisposed()) {
            chatRefreshDisposable.dispose();
        }
        super.onDestroy();
    }



    //region============================================↓消息撤回---
    private PopupWindow popWindow(View fromView, MessageBase msg, boolean showTop) {


        View popView = View.inflate(this, R.layout.popup_recall, null);
        //ViewGroup.LayoutParams.WRAP_CONTENT:由子View大小决定父ViewGroup大小
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);//允许点击外部消失
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));

        popupWindow.setTouchable(true);

        // getWidth and getHeight stay 0 until popView is laid out, so the first placement ignores
        // the popup's own size; the posted run places it again with the real size.
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //测量坐标位置
        int[] location = new int[2];//anchor在屏幕中的绝对位置
        fromView.getLocationOnScreen(location);//获取视图在屏幕中的坐标


        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        View llRecall = popView.findViewById(R.id.ll_recall);
        ImageView ivBgRecall = popView.findViewById(R.id.iv_bg_recall);
        popView.post(new Runnable() {
            @Override
            public void run() {
                //如果window 已经显示了 那么先关闭，再按测量后的尺寸重新显示
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                if (showTop) {
                    showAtTopCenter(location, fromView, popView, popupWindow);
                } else {
                    showAtBottomCenter(location, fromView, popView, popupWindow);
                }
            }
        });
        // On first display, a popup that opens downward also gets its background image rotated 180
        // degrees.
        if (showTop) {
            //默认是展示向上的
            showAtTopCenter(location, fromView, popView, popupWindow);
        } else {
            ivBgRecall.setRotation(180f);
            //朝下显示
            showAtBottomCenter(location, fromView, popView, popupWindow);
        }
        //处理点击事件

        llRecall.setOnClickListener(v -> {
            // Tapping recall starts the recall and closes the popup at once, without waiting for
            // the result.
            onRecall(msg);
            popupWindow.dismiss();
        });
        return popupWindow;
    }


    //region===================================  ↓展示撤回（防止遮挡）---===========================================================
    private void showAtTopCenter(int[] location, View fromView, View popView, PopupWindow popupWindow) {
        // x centres the popup on the anchor, and y puts its bottom at the anchor's top. For
        // example, anchor x=100, width 200, popup width 80 gives x=100+(100-40)=160; anchor y=500
        // and popup height 60 give y=440.
        popupWindow.showAtLocation(fromView, Gravity.NO_GRAVITY, location[0] + (fromView.getWidth() / 2 - popView.getWidth() / 2), location[1] - popView.getHeight());
    }


    private void showAtBottomCenter(int[] location, View fromView, View popView, PopupWindow popupWindow) {
        // Same x centring as above; y places the popup at the anchor's bottom edge, e.g. anchor
        // y=500 and height 120 give y=620.
        popupWindow.showAtLocation(fromView, Gravity.NO_GRAVITY, location[0] + (fromView.getWidth() / 2 - popView.getWidth() / 2), location[1] + fromView.getHeight());
    }
    //endregion===================================  ↑展示撤回（防止遮挡）---===========================================================

    @Override
    public void onResend(MessageBase msg) {
        // The message goes back to the view model as it is; any list update has to come from
        // elsewhere, such as the refresh bus event.
        mViewModel.resendMessage(msg);
    }

    public void onRecall(MessageBase msg) {
        // The result callback may run off the main thread. Only on success is the whole list
        // reloaded from sessionId; on failure the list is left unchanged.
        mViewModel.recallMessage(msg, success -> {
            //切换到Ui线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        mAdapter.setNewData(mViewModel.messageList(sessionId, "text"));
                    }
                }
            });
        });


    }

    @Override
    public void onLongClick(View view, MessageBase message, int position) {
        //消息撤回
        int msg_status = message.getMsgStatus();
        // Only messages whose status is 1 or 2 react to a long press; any other status does
        // nothing.
        if (msg_status == 1 || msg_status == 2) {
            long interval2 = System.currentTimeMillis() - message.getDateTime();
            //超过两分钟不可撤回
            if (interval2 >= 2 * 60 * 1000) {
                mRecallDialog = new RecallDialog(
                        ChatActivity.this, R.style.NormalDialogStyle, "发送消息超过2分钟，无法撤回");
                mRecallDialog
                        .setPositiveButton("确定")
                        .setTitle("提示")
                        .show();
            } else {
                //判断是否位于最上一条数据
                if (position == manager.findFirstVisibleItemPosition()) {//如果是屏幕最上方的话 向下弹出
                    mPopupWindow = popWindow(view, message, false);
                } else {//否则向上展开
                    mPopupWindow = popWindow(view, message, true);
                }
            }
        }
    }

    @Override
    public void openUserCard() {
        // Uses the same check order as onSendMsg, with texts about the card, then refuses when
        // isManager or userId holds the -1 marker.
        if (assertSelfAbnormalState()) {
            ToastUtil.showShort("您的用户状态异常，无法查看对方名片");
            return;
        }
        if (assertOtherLogOff()) {
            ToastUtil.showShort("对方用户已注销，无法查看对方名片");
            return;
        }
        if (assertOtherAbnormalState()) {
            ToastUtil.showShort("对方用户状态异常，无法查看对方名片");
            return;
        }
        if (assertSelfOrgAbnormalState()) {
            ToastUtil.showShort("您的单位状态异常，无法查看对方名片");
            return;
        }
        if (assertOrgAbnormalState()) {
            ToastUtil.showShort("对方单位状态异常，无法查看对方名片");
            return;
        }
        if (isManager == -1 || userId == -1) {
            ToastUtil.showShort("暂时无法打开用户卡片");
            return;
        }
        //打开h5 页面
        H5Loader.userCard(isManager, userId);
    }
}
