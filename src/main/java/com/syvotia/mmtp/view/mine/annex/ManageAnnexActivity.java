/*
 * Shows the user's attachments in a paged list with pull-to-refresh and load-more, and lets the
 * user open, delete or rename each one. Every list load goes through loadData using the shared
 * mPage counter, which refresh, load-more, a successful delete and any RESULT_OK from the launcher
 * set or advance before calling it. Tapping a row requests storage permission, downloads the file
 * into external storage through the view model with a progress dialog, and opens it in
 * PdfReadActivity. A long press confirms and deletes, and the adapter's rename callback starts
 * AnnexRenameActivity through the same launcher.
 */
package com.syvotia.mmtp.view.mine.annex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.ActivityManageAnnexBinding;
import com.syvotia.mmtp.framework.widget.CommonDialog;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.mine.bean.response.Annex;
import com.syvotia.mmtp.view.mine.bean.response.AnnexInfo;
import com.syvotia.mmtp.view.mine.progress.PdfDownloadDialog;
import com.syvotia.mmtp.view.mine.progress.ProgressCallBack;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 管理附件页面
 */
public class ManageAnnexActivity extends BaseActivity<ActivityManageAnnexBinding, ManageAnnexViewModel> {

    /**
     * Rows requested per page; loadData also compares each returned page's size with it to decide
     * whether more pages remain.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 1-based number of the most recent page request; loadData steps it back after a failed or
     * empty page beyond the first, so the next load-more asks for that page again.
     */
    private int mPage = 1;
    private AnnexAdapter mAdapter;
    private CommonDialog mDialog;
    private RxPermissions rxPermissions;
    private PdfDownloadDialog mPdfDownloadDialog;
    /**
     * Holds the latest storage-permission subscription so onDestroy can dispose it.
     */
    private Disposable disposable;
    private ActivityResultLauncher<Intent> mLauncher;

    @Override
    protected void initView() {
        mBinding.setContext(this);
        rxPermissions = new RxPermissions(this);
        mPdfDownloadDialog = new PdfDownloadDialog(this);
        initLauncher();
        initRefreshLayout();
        initRecyclerView();
        // The first page loads at once with mPage still at 1.
        loadData();
    }

    private void initLauncher() {
        // One launcher serves both the rename page and the all-files-access settings screen; any
        // RESULT_OK reloads the list from page 1, with load-more enabled again.
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    mPage = 1;
                    mBinding.refreshLayout.setNoMoreData(false);
                    loadData();
                }
            }
        });
    }

    private void initRefreshLayout() {
        mBinding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mBinding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh restarts at page 1; when that page arrives loadData replaces the adapter
        // list and stops the header animation.
        mBinding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        // Load-more advances the page before loading; if that page fails or comes back empty
        // loadData undoes the step, e.g. mPage goes from 2 to 3 and an empty page 3 sets it back
        // to 2.
        mBinding.refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mPage++;
            loadData();
        });

    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mBinding.rvAnnex.setLayoutManager(mLayoutManager);
        mAdapter = new AnnexAdapter();
        mBinding.rvAnnex.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Permission is requested on every tap; RxPermissions emits one Boolean for the
                // single permission, and only a grant goes on to open the file.
                disposable = rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    // The item is looked up at the tapped position inside the
                                    // callback, after the permission result, and is ignored unless
                                    // it is an Annex.
                                    Object object = adapter.getItem(position);
                                    if (object instanceof Annex) {
                                        final Annex annex = (Annex) object;
                                        // From API level 30 (R) the code also requires all-files
                                        // access, checked with isExternalStorageManager; without
                                        // it the user is sent to that settings screen for this
                                        // package instead of opening the file.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                            if (Environment.isExternalStorageManager()) {
                                                openAnnex(annex.getFileId(), annex.getExpectFileName());
                                            } else {
                                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                                intent.setData(Uri.parse("package:" + getPackageName()));
                                                // Coming back from settings with RESULT_OK reloads
                                                // the list rather than opening the tapped file, so
                                                // the user taps the row again once access is
                                                // granted.
                                                mLauncher.launch(intent);
                                            }
                                        } else {
                                            openAnnex(annex.getFileId(), annex.getExpectFileName());
                                        }
                                    }
                                } else {
                                    ToastUtil.showShort("您已拒绝存储权限，如需使用请在设置中开启");
                                }
                            }
                        });
            }
        });

        // A long press on an Annex row shows a confirmation dialog and returns true to consume the
        // press; any other item returns false.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            Object object = adapter.getItem(position);
            if (object instanceof Annex) {
                final Annex annex = (Annex) object;
                // The dialog is kept in mDialog so onDestroy can dismiss it if it is still
                // showing.
                mDialog = new CommonDialog(ManageAnnexActivity.this, R.style.NormalDialogStyle, "确定要删除此附件么？", new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            try {
                                // deleteItem parses the id with Long.parseLong, so a non-numeric
                                // file id throws NumberFormatException, which is logged here and
                                // no delete request is sent.
                                deleteItem(annex.getFileId(), position);
                            } catch (NumberFormatException e) {
                                LogUtils.e(e.getMessage());
                            }
                        }
                    }
                }).setPositiveButton("确定").setNegativeButton("取消").setTitle("删除提示");
                mDialog.show();
                return true;
            }
            return false;
        });

        mAdapter.setOnRenameListener(new AnnexAdapter.OnRenameListener() {
            @Override
            public void onRename(String fileId, String fileName) {
                // The id and current name travel under the keys "id" and "name", which
                // AnnexRenameActivity reads; launching through mLauncher lets a saved rename
                // reload the list.
                Intent intent = new Intent(ManageAnnexActivity.this, AnnexRenameActivity.class);
                intent.putExtra("id", fileId);
                intent.putExtra("name", fileName);
                mLauncher.launch(intent);
            }
        });

    }

    private void openAnnex(final String fileId, final String fileName) {
        // rootPath and fileName go to ProgressCallBack, while annexPath, the same external-storage
        // root joined with fileName, is the path handed to PdfReadActivity.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        final File annexPath = new File(Environment.getExternalStorageDirectory(), fileName);
        // The name comes from the server and may contain path parts; a name that resolves outside
        // the storage root, such as "../a.pdf", is refused before any file is deleted or
        // downloaded.
        if (!isInsideDirectory(Environment.getExternalStorageDirectory(), annexPath)) {
            ToastUtil.showShort("附件名称无效");
            return;
        }
        // Any earlier copy is removed before the download; PdfReadActivity is started only from
        // onSuccess, after the new download.
        if (annexPath.exists()) {
            annexPath.delete();
        }
        mViewModel.downloadAnnex(fileId, new ProgressCallBack<ResponseBody>(rootPath, fileName) {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // The progress dialog is closed before the viewer starts; the viewer gets
                // annexPath as the file and the raw file name as its title.
                if (mPdfDownloadDialog != null && mPdfDownloadDialog.isShowing()) {
                    mPdfDownloadDialog.dismiss();
                }
                Intent intent = new Intent(ManageAnnexActivity.this, PdfReadActivity.class);
                intent.putExtra("pdfPath", annexPath.getAbsolutePath());
                intent.putExtra("title", fileName);
                startActivity(intent);
            }

            @Override
            public void progress(final long progress, final long total) {
                // The dialog is shown only here, on the first progress report, and the PDF logo is
                // set once it is showing.
                if (!mPdfDownloadDialog.isShowing()) {
                    mPdfDownloadDialog.show();
                    mPdfDownloadDialog.setLoadingLogo(R.mipmap.icon_pdf);
                }
                // Percentage of bytes so far over total bytes in double arithmetic, e.g. 512 of
                // 2048 gives 0.25 × 100 = 25, where long division would stay at 0 until the
                // download finished.
                mPdfDownloadDialog.setProgress((int) (progress / (double) total * 100));
            }

            @Override
            public void onError(Throwable e) {
                // The error's message becomes the toast text, and any open progress dialog is
                // closed.
                ToastUtil.showShort(e.getMessage());
                if (mPdfDownloadDialog != null && mPdfDownloadDialog.isShowing()) {
                    mPdfDownloadDialog.dismiss();
                }
            }

        });
    }

    /**
     * Compares canonical paths, which resolve "..", so "/base/x/../y.pdf" counts as "/base/y.pdf".
     * A separator is appended to the base before the prefix test, so a sibling such as
     * "/base2/y.pdf" does not match "/base", and the base directory itself fails because its path
     * lacks the trailing separator. If canonicalization throws IOException, the file is treated as
     * outside.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
            return false;
        }
    }

    /**
     * 删除指定索引数据
     */
    final void deleteItem(String fileId, int position) throws
            NumberFormatException {
        // Only a true result reloads the list from page 1 with load-more switched back on, so the
        // deleted row disappears and later pages are fetched again from the start.
        mViewModel.deleteAnnex(Long.parseLong(fileId)).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                if (success) {
                    ToastUtil.showShort("删除成功");
                    mPage = 1;
                    mBinding.refreshLayout.setNoMoreData(false);
                    loadData();
                }
            }
        });
    }

    private void loadData() {
        // The repository returns a new LiveData for every call, so each observer added here sees
        // only the result of its own request.
        mViewModel.annexes(this, mPage, PAGE_SIZE).observe(this, new Observer<AnnexInfo>() {
            @Override
            public void onChanged(@Nullable AnnexInfo result) {
                // The refresh or load-more animation is stopped according to mPage before the
                // result is checked, so it stops on failure too.
                if (mPage == 1) {
                    if (mBinding.refreshLayout.isRefreshing()) {
                        mBinding.refreshLayout.finishRefresh();
                    }
                } else {
                    if (mBinding.refreshLayout.isLoading()) {
                        mBinding.refreshLayout.finishLoadMore();
                    }
                }
                // Null comes from a failed request, because the repository sets null on error; a
                // page above 1 is stepped back so the next load-more retries it, e.g. a failed
                // page 3 leaves mPage at 2.
                if (result == null) {
                    if (mPage > 1) {
                        mPage--;
                    }
                    return;
                }
                List<Annex> list = result.getList();
                // An empty page beyond the first means the list has ended, and mPage is stepped
                // back; an empty or null first page is still handed to setList so rows from an
                // earlier load are replaced.
                if (list == null || list.size() == 0) {
                    if (mPage > 1) {
                        mPage--;
                    } else {
                        mAdapter.setList(list);
                    }
                    return;
                }

                int size = list.size();
                // Page 1 replaces the whole list; later pages are appended.
                if (mPage == 1) {
                    mAdapter.setList(list);
                } else {
                    // A full page of PAGE_SIZE rows leaves load-more on; a shorter page is
                    // appended and marks no more data, e.g. 7 rows on page 3 end paging; a page
                    // longer than PAGE_SIZE is not appended and also marks no more data.
                    if (size == PAGE_SIZE) {
                        mAdapter.addData(list);
                    } else if (size < PAGE_SIZE) {
                        mAdapter.addData(list);
                        mBinding.refreshLayout.setNoMoreData(true);
                    } else {
                        mBinding.refreshLayout.setNoMoreData(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before the window is torn down, then the launcher is
        // unregistered and the permission subscription is disposed, before the base class finishes
        // destruction.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mPdfDownloadDialog != null && mPdfDownloadDialog.isShowing()) {
            mPdfDownloadDialog.dismiss();
            mPdfDownloadDialog = null;
        }
        if (mLauncher != null) {
            mLauncher.unregister();
            mLauncher = null;
        }
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    @Override
    protected ManageAnnexViewModel initViewModel() {
        return new ManageAnnexViewModel();
    }
}
