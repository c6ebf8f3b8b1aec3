/*
 * Shows a paged list of interaction notices with pull-to-refresh, load-more, a title-bar filter
 * and long-press delete. The page number mPage and the filter type are shared state: refresh,
 * load-more and every filter row set them and then call loadData. loadData asks the view model for
 * that page and merges the reply into the adapter. Tapping a row opens its moment; long-pressing
 * asks for confirmation, deletes the notice on the server, then removes the row. The filter popup
 * is built on the first title tap, and onDestroy dismisses an open dialog or popup.
 */
package com.syvotia.mmtp.view.server.notice;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.ActivityInteractNoticeBinding;
import com.syvotia.mmtp.framework.widget.CommonDialog;
import com.syvotia.mmtp.view.find.MomentDetailActivity;
import com.syvotia.mmtp.view.server.ServerFragment;
import com.syvotia.mmtp.view.server.adapter.InteractNoticeAdapter;
import com.syvotia.mmtp.view.server.model.response.InteractNotice;
import com.syvotia.mmtp.view.server.model.response.InteractNoticeItem;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.List;

public class InteractNoticeActivity extends BaseActivity<ActivityInteractNoticeBinding, InteractNoticeViewModel> {
    /**
     * Sent to the server as the page size and also used to spot the last page: a reply shorter
     * than this means there is nothing more to load.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 1-based page index. Refresh and filter changes reset it to 1, load-more increments it before
     * the request, and a failed later page rolls it back.
     */
    private int mPage = 1;
    /**
     * Filter passed to the view model: -1 for all, 1 for likes and 2 for replies; only 1 and 2 are
     * forwarded to the server as a type.
     */
    private int type = -1;
    private InteractNoticeAdapter mAdapter;
    private PopupWindow mPopWindow;
    private ImageView allSelected;
    private ImageView likeSelected;
    private ImageView replySelected;
    private CommonDialog mDialog;

    @Override
    protected void initView() {
        // loadData comes last because its observer writes into mAdapter, which initRecyclerView
        // creates.
        initTitleBar();
        initRefreshLayout();
        initRecyclerView();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // A fresh first page turns load-more back on, since an earlier short page may have
        // switched it off.
        if (mPage == 1) mBinding.refreshLayout.setNoMoreData(false);
        // Each call creates and observes a fresh LiveData tied to this activity's lifecycle.
        mViewModel.interactNotices(mPage, PAGE_SIZE, type).observe(this, notice -> {
            // The refresh or load-more spinner is stopped before any other check, so it ends even
            // when the reply is null or empty.
            if (mPage == 1) {
                if (mBinding.refreshLayout.isRefreshing()) {
                    mBinding.refreshLayout.finishRefresh();
                }
            } else {
                if (mBinding.refreshLayout.isLoading()) {
                    mBinding.refreshLayout.finishLoadMore();
                }
            }

            // Null is the repository's signal for a failed request. Rolling back the page makes
            // the next load-more ask for the same page again: a failed page 3 leaves mPage at 2,
            // so the next pull requests 3 again.
            if (notice == null) {
                if (mPage > 1) {
                    mPage--;
                }
                return;
            }
            List<InteractNoticeItem> noticeList = notice.getList();
            // A reply without a list stops here, leaving the adapter untouched and setting no
            // result code.
            if (noticeList == null) return;
            int size = noticeList.size();
            // On page 1 the result replaces the old list, so an empty result clears it.
            if (mPage == 1) {
                mAdapter.setList(noticeList);
            } else {
                // The reply size picks the case. With PAGE_SIZE 10, a reply of 10 items is
                // appended and more may follow, 4 items are appended and load-more ends, and 0
                // items only ends load-more.
                if (size == PAGE_SIZE) {
                    mAdapter.addData(noticeList);
                } else if (size > 0 && size < PAGE_SIZE) {
                    mAdapter.addData(noticeList);
                    mBinding.refreshLayout.setNoMoreData(true);
                } else {
                    mBinding.refreshLayout.setNoMoreData(true);
                }
            }
            // Result code REFRESH_NOTICE is set after every non-null response, including empty pages.
            setResult(ServerFragment.REFRESH_NOTICE);

        });
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        mBinding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mBinding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts at page 1 with the current filter, so the reply replaces the whole
            // list.
            mPage = 1;
            loadData();
        });
        mBinding.refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is advanced before the request, and loadData undoes this if the reply is
            // null.
            mPage++;
            loadData();
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mBinding.rvNotice.setLayoutManager(layoutManager);
        mAdapter = new InteractNoticeAdapter();
        mBinding.rvNotice.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only InteractNoticeItem rows react; the moment is opened by passing the item's
                // objectId under the key "momentId".
                Object item = adapter.getItem(position);
                if (item instanceof InteractNoticeItem) {
                    Intent intent = new Intent(InteractNoticeActivity.this, MomentDetailActivity.class);
                    intent.putExtra("momentId", ((InteractNoticeItem) item).getObjectId());
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                Object item = adapter.getItem(position);
                // Returning true consumes the long press; any other item returns false and is
                // ignored.
                if (item instanceof InteractNoticeItem) {
                    InteractNoticeItem noticeItem = (InteractNoticeItem) item;
                    // The dialog is kept in mDialog so onDestroy can dismiss it. The row position
                    // is captured now and used for removal only after the server replies.
                    mDialog = new CommonDialog(InteractNoticeActivity.this, R.style.NormalDialogStyle,
                            "确定要删除此消息么？", (dialog, confirm) -> {
                        if (confirm) {
                            // The id sent for deletion is the notifyInfoId of the first entry in
                            // the item's notify info list, not the objectId used to open the
                            // moment.
                            deleteItem(noticeItem.getNotifyInfoVOList().get(0).getNotifyInfoId(),
                                    position);
                        }
                    });
                    mDialog.setPositiveButton("确定").setNegativeButton("取消")
                            .setTitle("删除提示");
                    mDialog.show();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 删除消息
     */
    private void deleteItem(long objectId, int pos) {
        // The row at pos goes once the server confirms the delete.
        mViewModel.deleteInteractNotice(objectId).observe(this, result -> mAdapter.removeAt(pos));
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        mBinding.ivGoBack.setOnClickListener(v -> finish());
        mBinding.tvTitle.setText("全部消息");
        // Tapping the title toggles the filter popup; the title text itself shows which filter is
        // active.
        mBinding.tvTitle.setOnClickListener(v -> showFilterPop());
    }

    /**
     * 显示筛选弹出框
     */
    private void showFilterPop() {
        // The popup is created on the first tap only; later taps dismiss it when it is showing and
        // show it again otherwise.
        if (mPopWindow != null) {
            if (mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            } else {
                showPopWindow(mBinding.titleBar);
            }
        } else {
            initPopWindow();
            showPopWindow(mBinding.titleBar);
        }
    }

    private void initPopWindow() {
        View root = View.inflate(this, R.layout.popup_filter, null);
        mPopWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // A transparent background drawable together with outside touch lets a tap outside the
        // popup close it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        mPopWindow.setTouchable(true);
        mPopWindow.setAnimationStyle(R.style.popWindowAnimate);
        //选择全部
        allSelected = root.findViewById(R.id.iv_all_selected);
        //选择赞
        likeSelected = root.findViewById(R.id.iv_like_selected);
        //选择回复
        replySelected = root.findViewById(R.id.iv_reply_selected);
        //点击全部
        RelativeLayout rl_filter_all = root.findViewById(R.id.rl_filter_all);
        rl_filter_all.setOnClickListener(view -> {
            // The check-mark numbering (1 all, 2 like, 3 reply) differs from the request type (-1,
            // 1, 2), so each row sets both. Each row then resets to page 1 and reloads before
            // closing the popup.
            visibilityByType(1);
            mBinding.tvTitle.setText("全部消息");
            mPage = 1;
            type = -1;
            loadData();
            mPopWindow.dismiss();
        });
        //点击赞
        RelativeLayout rl_filter_like = root.findViewById(R.id.rl_filter_like);
        rl_filter_like.setOnClickListener(view -> {
            visibilityByType(2);
            mBinding.tvTitle.setText("赞");
            mPage = 1;
            type = 1;
            loadData();
            mPopWindow.dismiss();
        });
        //点击回复
        RelativeLayout rl_filter_reply = root.findViewById(R.id.rl_filter_reply);
        rl_filter_reply.setOnClickListener(view -> {
            visibilityByType(3);
            mBinding.tvTitle.setText("回复");
            mPage = 1;
            type = 2;
            loadData();
            mPopWindow.dismiss();
        });
        // The popup starts with "all" checked, matching type -1, the only value type can hold
        // before the popup exists.
        visibilityByType(1);
    }

    /**
     * Selector values for visibilityByType; any other value, such as 3, checks the reply row.
     */
    private static final int ALL = 1;
    private static final int LIKE = 2;

    /**
     * @param val
     * @desc 根据选择的类型处理勾选框的显示隐藏
     */
    private void visibilityByType(int val) {
        // The three check-mark views are assigned in initPopWindow, so this must not run before
        // the popup has been built.
        if (val == ALL) {
            allSelected.setVisibility(View.VISIBLE);
            likeSelected.setVisibility(View.GONE);
            replySelected.setVisibility(View.GONE);
        } else if (val == LIKE) {
            allSelected.setVisibility(View.GONE);
            likeSelected.setVisibility(View.VISIBLE);
            replySelected.setVisibility(View.GONE);
        } else {
            allSelected.setVisibility(View.GONE);
            likeSelected.setVisibility(View.GONE);
            replySelected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在view的左下方显示PopupWindow
     */
    private void showPopWindow(View view) {
        View contentView = mPopWindow.getContentView();
        if (contentView == null) {
            LogUtils.e("PopWindow contentView 不能为空");
            return;
        }
        // Measuring with UNSPECIFIED gives the content its natural size before it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] viewLocation = new int[2];
        //获取view在屏幕中的位置
        view.getLocationOnScreen(viewLocation);
        showAtBottomCenter(viewLocation, view, mPopWindow);
    }


    private void showAtBottomCenter(int[] viewLocation, View view, PopupWindow mPopWindow) {
        // With NO_GRAVITY, x and y are offsets from the window's top-left. The popup's left edge
        // lines up with the view's and its top sits at the view's bottom: a view at y 60 with
        // height 120 puts the popup's top at 180.
        mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, viewLocation[0],
                viewLocation[1] + view.getHeight());
    }


    @Override
    protected InteractNoticeViewModel initViewModel() {
        return new InteractNoticeViewModel();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog or popup from outliving its
        // window; each is cleared only if it was still showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
        super.onDestroy();
    }
}
