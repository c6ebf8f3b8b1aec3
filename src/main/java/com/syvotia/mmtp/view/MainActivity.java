package com.syvotia.mmtp.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.database.dao.MessageDAO;
import com.obvalin.teatalk.database.dao.SessionDAO;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.account.Account;
import com.syvotia.mmtp.application.BigPotato;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.app.AppManager;
import com.syvotia.mmtp.common.utils.DownloadManager;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.common.utils.SpUtils;
import com.syvotia.mmtp.databinding.ActivityMainBinding;
import com.syvotia.mmtp.framework.widget.BottomBar;
import com.syvotia.mmtp.framework.widget.BottomBarTab;
import com.syvotia.mmtp.framework.widget.CommonDialog;
import com.syvotia.mmtp.framework.widget.PromptDialog;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.im.IM;
import com.syvotia.mmtp.im.IMMessageReceiver;
import com.syvotia.mmtp.im.model.ChatMessageReceived;
import com.syvotia.mmtp.im.model.IMUnReadMsgTotalCount;
import com.syvotia.mmtp.notification.MtpNotification;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.version.ProtocolDialog;
import com.syvotia.mmtp.version.VersionDialog;
import com.syvotia.mmtp.version.VersionInfo;
import com.syvotia.mmtp.view.find.FindFragment;
import com.syvotia.mmtp.view.home.HomeFragment;
import com.syvotia.mmtp.view.login.bean.response.User;
import com.syvotia.mmtp.view.mine.MineFragment;
import com.syvotia.mmtp.view.mine.annex.PdfReadActivity;
import com.syvotia.mmtp.view.mine.progress.PdfDownloadDialog;
import com.syvotia.mmtp.view.mine.progress.ProgressCallBack;
import com.syvotia.mmtp.view.server.ServerFragment;
import com.syvotia.mmtp.view.server.model.response.UnReadNoticeInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

import okhttp3.ResponseBody;

public class MainActivity extends BaseActivity<ActivityMainBinding, MainViewModel> {
    private static final String TYPE = "type";
    public static final int TYPE_EXIT = 3;
    private Disposable mIMSubscribe;
    private Disposable mIMUnReadCountDispose;

    @Override
    protected MainViewModel initViewModel() {
        MainViewModel mainViewModel = new MainViewModel();
        mainViewModel.user(this, Account.userId).observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                if (user != null) {
                    Account.save(user);
                }
            }
        });
        return mainViewModel;
    }

    private String homeTag = "first";
    private String findTag = "two";
    private String serverTag = "three";
    private String mineTag = "four";
    private HomeFragment homeFragment;
    private FindFragment findFragment;
    private ServerFragment serverFragment;
    private MineFragment mineFragment;
    BottomBar mBottomBar;
    private CommonDialog exitDialog, versionExitDialog;
    private PromptDialog mPromptDialog;
    private VersionDialog mVersionDialog;//版本更新dialog
    private ProtocolDialog mProtocolDialog;//协议更新dialog
    private IMMessageReceiver mImMessageReceiver;

    private PdfDownloadDialog mPdfDownloadDialog;
    private ActivityResultLauncher<Intent> mLauncher;
    private DownloadManager mDownloadManager;

    public static void startClearTop(Activity activity, int type) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarColor(R.color.mmtp_color_translate).statusBarDarkFont(false).init();
        mImMessageReceiver = new IMMessageReceiver();
        mImMessageReceiver.regReceiver();
        IM.init();

        mBottomBar = mBinding.bottomBar;
        initData();
        initListener();
        loadNotice();
    }

    private void handleIMNotification(ChatMessageReceived received) {
        if (!AppManager.isApplicationInBackground(MainActivity.this)) {
            return;
        }
        MessageBase msg = MessageDAO.findMessage(RCSAppContext.getInstance().getResolver(), received.getSessionId(), received.getMessageId());
        RCSSession session = SessionDAO.getSessionBySessionId(RCSAppContext.getInstance().getResolver(), received.getSessionId());
        if (msg != null && session != null) {
            MtpNotification.instance().handleIMNotificationMessage(MainActivity.this, msg);
        }
    }

    private int totalNoticeCount;
    private int imUnReadCount;

    private void loadNotice() {
        mViewModel.unReadNotice(this).observe(this, new Observer<UnReadNoticeInfo>() {
            @Override
            public void onChanged(UnReadNoticeInfo unReadNoticeInfo) {
                totalNoticeCount = unReadNoticeInfo.getBacklogNum() +
                        unReadNoticeInfo.getBusMsgUnreadNum() +
                        unReadNoticeInfo.getMatchMsgUnreadNum() +
                        unReadNoticeInfo.getNotifyMsgUnreadNum() +
                        unReadNoticeInfo.getSysMsgUnreadNum();
                computeUnReadCount(totalNoticeCount);
                //查询版本更新
                checkVersion();
            }
        });
    }

    public void computeUnReadCount(int count) {
        BottomBarTab tab = mBottomBar.getItem(3);
        totalNoticeCount = count;
        tab.setUnreadCount(totalNoticeCount + imUnReadCount);
    }

    public void minusUnReadCount(int noticeCount) {
        BottomBarTab tab = mBottomBar.getItem(3);
        tab.setUnreadCount(totalNoticeCount + imUnReadCount - noticeCount);
    }

    private void initListener() {
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    checkVersion();
                }
            }
        });

        mBinding.lyPublishId.setOnClickListener(v -> {//发布
            String prompt = "";
            Boolean blocked = true;
            switch (Account.roleId) {
                case 0:
                    blocked = true;
                    prompt = "您还未认证，请认证后发布";
                    break;
                case 9:
                    prompt = "您的用户信息异常，请联系客服";
                    blocked = Account.userIsBlacklist != 0;// 9 :  用户是否在黑名单中： 0.否 1.是
                    break;
                case 1:
                    blocked = true;
                    prompt = "您还未认证企业，请认证后发布";
                    break;
                case 2:
                    blocked = true;
                    if (Account.orgStatus == 3) {
                        prompt = "您的组织信息已失效，请到个人中心更新信息";
                    } else if (Account.orgIsBlacklist != 0) {
                        prompt = "您的组织信息异常，请联系客服";
                    } else {
                        prompt = "您的用户信息异常，请联系客服";
                        blocked = Account.userIsBlacklist != 0;// 9 :  用户是否在黑名单中： 0.否 1.是
                    }
                    break;
                default:
                    blocked = true;
                    break;
            }
            if (blocked) {
                mPromptDialog = new PromptDialog(this, R.style.NormalDialogStyle, prompt);
                mPromptDialog.setPositiveButton("确定").setTitle("提示");
                mPromptDialog.show();
            } else if (Account.roleId == 9) {
                H5Loader.managerPublish(-1);
            } else {
                H5Loader.publish();
            }
        });
        mIMSubscribe = RxBus.getInstance().toObservable(ChatMessageReceived.class)
                .subscribe(new Consumer<ChatMessageReceived>() {
                    @Override
                    public void accept(ChatMessageReceived msg) throws Exception {
                        handleIMNotification(msg);
                    }
                });
        mIMUnReadCountDispose = RxBus.getInstance().toObservable(IMUnReadMsgTotalCount.class)
                .subscribe(new Consumer<IMUnReadMsgTotalCount>() {
                    @Override
                    public void accept(IMUnReadMsgTotalCount msg) throws Exception {
                        imUnReadCount = msg.getUnReadCount();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                computeUnReadCount(totalNoticeCount);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getBooleanExtra("FromNotification", false)) {
            if (mBottomBar != null) {
                mBottomBar.setCurrentItem(3);
            }
        }
    }

    private RxPermissions rxPermissions;
    private Disposable disposable;

    //版本更新
    private void checkVersion() {
        //初始化管理器
        mDownloadManager = new DownloadManager(this);
        rxPermissions = new RxPermissions(this);

        mPdfDownloadDialog = new PdfDownloadDialog(this);
        mVersionDialog = new VersionDialog(this);
        mViewModel.checkVersion(this).observe(this, new Observer<VersionInfo>() {
            @Override
            public void onChanged(VersionInfo info) {
                if (info == null) return;
                //校验app版本
                if (info.getVersion().compareTo("1.0.1") > 0 && !SpUtils.getInstance().getString("appVersion", "").equalsIgnoreCase(info.getVersion())) {
                    initVersionDialog(info);
                }
                //检验协议版本
                if (compareVersion(SpUtils.getInstance().getString("protocolVersion", ""), info.getProtoVersion()) < 0) {
                    initProtocol(info);
                }
            }
        });
    }

    private void initVersionDialog(VersionInfo info) {
        mVersionDialog.show();
        mVersionDialog.setVersionName(info.getVersion());
        mVersionDialog.setVersionDes(info.getVersionDes());
        mVersionDialog.forceUpgrade(info.getUpgradeType());
        mVersionDialog.setOnOperatorListener(new VersionDialog.OnOperatorListener() {
            @Override
            public void close() {
                if (info.getUpgradeType() == 0) {//1强制更新 0可选
                    SpUtils.getInstance().setString("appVersion", info.getVersion());
                } else {
                    versionExitDialog = new CommonDialog(MainActivity.this, R.style.NormalDialogStyle,
                            "您确定要退出应用吗?", (dialog, confirm) -> {
                        if (!confirm) {
                            dialog.dismiss();
                            BigPotato.getInstance().exitApp();
                        } else mVersionDialog.show();
                    });
                    versionExitDialog.setPositiveButton("继续更新");
                    versionExitDialog.setNegativeButton("退出应用");
                    versionExitDialog.setTitle("提示");
                    versionExitDialog.show();
                }
            }

            @Override
            public void upgrade() {
                if (1 == info.getUpgradeType()) {
                    downloadApk("mmtp_app_" + info.getVersion() + ".apk", 1);
                } else {
                    if (mVersionDialog != null && mVersionDialog.isShowing())
                        mVersionDialog.dismiss();
                    downloadApk("mmtp_app_" + info.getVersion() + ".apk", 0);
                }
            }
        });
    }

    private void downloadApk(String apkName, int type) {
        disposable = rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            //检查存储权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                if (Environment.isExternalStorageManager()) {
                                    upgradeApk(apkName, type);
                                } else {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    mLauncher.launch(intent);
                                }
                            } else {
                                upgradeApk(apkName, type);
                            }
                        } else {
                            ToastUtil.showShort("您已拒绝存储权限，如需使用请在设置中开启");
                        }
                    }
                });
    }

    /**
     * 版本更新
     *
     * @param type 0:后台 1:前台
     */
    private void upgradeApk(String apkName, int type) {
        String appRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File apkPath = new File(Environment.getExternalStorageDirectory(), apkName);
        if (apkPath.exists()) {//删除已存在的安装包
            apkPath.delete();
        }
        mViewModel.upgradeApk(this, new ProgressCallBack<ResponseBody>(appRootDir, apkName) {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                //下载完成进行相关逻辑操作
                if (type == 1) {
                    if (mVersionDialog != null && mVersionDialog.isShowing()) {
                        mVersionDialog.dismiss();
                    }
                } else {
                    mDownloadManager.cancelNotification();
                }
                installApk(apkPath);
            }

            @Override
            public void onStart() {
                if (type == 0) {
                    mDownloadManager.initNotification();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void progress(long progress, long total) {
                if (type == 1) {
                    mVersionDialog.setProgress((int) (((double) progress / (double) total) * 100));
                } else {
                    mDownloadManager.updateNotification((int) (((double) progress / (double) total) * 100));
                }
            }
        });
    }

    private void installApk(File file) {
        if (!file.exists()) {
            ToastUtil.showShort("安装包不存在");
            return;
        }
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(uri, "application/vnd.android.package-archive");// 通过Uri.fromFile(file)会导致崩溃
        } else {
            //执行的数据类型
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "", q = i < y.length ? y[i] : "";
            if (p.length() != q.length() && p.matches("\\d*") && q.matches("\\d*")) return p.length() - q.length();
            int c = p.compareTo(q);
            if (c != 0) return c;
        }
        return 0;
    }

    private void initProtocol(VersionInfo versionInfo) {
        mProtocolDialog = new ProtocolDialog(this);
        mProtocolDialog.show();
        mProtocolDialog.showDescribe("我们更新了协议政策");
        mProtocolDialog.setOnHandleListener(new ProtocolDialog.OnHandleListener() {
            @Override
            public void onOk() {//同意
                if (versionInfo == null) return;
                if (compareVersion(SpUtils.getInstance().getString("protocolVersion", ""), versionInfo.getProtoVersion()) < 0) {
                    SpUtils.getInstance().setString("protocolVersion", versionInfo.getProtoVersion());
                }
            }

            @Override
            public void onReject() {//不同意
                LogUtils.i("不同意");
            }
        });
        //打开网页指定协议
        mProtocolDialog.setOnOpenProtocolListener(new ProtocolDialog.OnOpenProtocolListener() {
            @Override
            public void onOpenUserProtocol() {
                requestPermission(H5Loader.userAgreement());
            }

            @Override
            public void onOpenPrivacyProtocol() {
                requestPermission(H5Loader.secretAgreement());
            }
        });
    }

    private void requestPermission(String url) {
        disposable = rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            //检查存储权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                if (Environment.isExternalStorageManager()) {
                                    openProtocol(url);
                                } else {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    mLauncher.launch(intent);
                                }
                            } else {
                                openProtocol(url);
                            }
                        } else {
                            ToastUtil.showShort("您已拒绝存储权限，如需使用请在设置中开启");
                        }
                    }
                });
    }

    private void openProtocol(String url) {
        //截取文件名
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File protocol = new File(Environment.getExternalStorageDirectory(), fileName);
        if (protocol.exists()) {//删除已存在的文件
            protocol.delete();
        }
        mViewModel.openProtocol(this, url, new ProgressCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), fileName) {
            @Override
            public void onSuccess(Object o) {
                if (mPdfDownloadDialog != null && mPdfDownloadDialog.isShowing()) {
                    mPdfDownloadDialog.dismiss();
                }
                Intent intent = new Intent(MainActivity.this, PdfReadActivity.class);
                intent.putExtra("pdfPath", protocol.getAbsolutePath());
                intent.putExtra("title", fileName);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort(e.getMessage());
                if (mPdfDownloadDialog != null && mPdfDownloadDialog.isShowing()) {
                    mPdfDownloadDialog.dismiss();
                }
            }

            @Override
            public void progress(long progress, long total) {
                if (!mPdfDownloadDialog.isShowing()) {
                    mPdfDownloadDialog.show();
                }
                mPdfDownloadDialog.setProgress((int) (((double) progress / (double) total) * 100));
            }
        });
    }

    protected void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragments restored after a recreation are reused, so the first tab selection below hides
        // the restored tabs instead of showing them over the home tab.
        findFragment = (FindFragment) fragmentManager.findFragmentByTag(findTag);
        serverFragment = (ServerFragment) fragmentManager.findFragmentByTag(serverTag);
        mineFragment = (MineFragment) fragmentManager.findFragmentByTag(mineTag);
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(homeTag);
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            transaction.add(R.id.fragment_container, homeFragment, homeTag);
        }
        transaction.commit();
        mBottomBar.addItem(new BottomBarTab(this, 0, 0, "首页"))
                .addItem(new BottomBarTab(this, 0, 0, "动态"))
                .addItem(new BottomBarTab(this, 0, 0, " "))
                .addItem(new BottomBarTab(this, 0, 0, "服务"))
                .addItem(new BottomBarTab(this, 0, 0, "我的"));
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition, int id) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // 隐藏所有fragment
                hideFragments(transaction);
                switch (position) {
                    case 0:
                        ImmersionBar.with(MainActivity.this).fitsSystemWindows(false).statusBarColor(R.color.mmtp_color_translate).statusBarDarkFont(false).init();
                        if (homeFragment == null) {
                            homeFragment = new HomeFragment();
                            transaction.add(R.id.fragment_container, homeFragment, homeTag);
                        } else {
                            transaction.show(homeFragment);
                        }
                        break;
                    case 1:
                        ImmersionBar.with(MainActivity.this).fitsSystemWindows(true).statusBarColor(R.color.mmtp_color_white).statusBarDarkFont(true).init();
                        if (findFragment == null) {
                            findFragment = new FindFragment();
                            transaction.add(R.id.fragment_container, findFragment, findTag);
                        } else {
                            transaction.show(findFragment);
                        }
                        break;
                    case 3:
                        ImmersionBar.with(MainActivity.this).fitsSystemWindows(true).statusBarColor(R.color.mmtp_color_white).statusBarDarkFont(true).init();
                        if (serverFragment == null) {
                            serverFragment = new ServerFragment();
                            transaction.add(R.id.fragment_container, serverFragment, serverTag);
                        } else {
                            transaction.show(serverFragment);
                        }
                        break;
                    case 4:
                        ImmersionBar.with(MainActivity.this).fitsSystemWindows(true).statusBarColor(R.color.mmtp_color_white).statusBarDarkFont(true).init();
                        if (mineFragment == null) {
                            mineFragment = new MineFragment();
                            transaction.add(R.id.fragment_container, mineFragment, mineTag);
                        } else {
                            transaction.show(mineFragment);
                        }
                        break;
                }
                transaction.commitAllowingStateLoss();
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
        mBottomBar.setCurrentItem(0);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        //note: 避免崩溃，保存当前的Fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (null != homeFragment && homeFragment.isAdded()) {
            fragmentManager.putFragment(outState, homeTag, homeFragment);
        }
        if (null != findFragment && findFragment.isAdded()) {
            fragmentManager.putFragment(outState, findTag, findFragment);
        }
        if (null != serverFragment && serverFragment.isAdded()) {
            fragmentManager.putFragment(outState, serverTag, serverFragment);
        }
        if (null != mineFragment && mineFragment.isAdded()) {
            fragmentManager.putFragment(outState, mineTag, mineFragment);
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //note: 避免崩溃，恢复保存好的Fragment
        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment firstFragment = fragmentManager.getFragment(savedInstanceState, homeTag);
        if (firstFragment != null && homeFragment == null) {
            this.homeFragment = (HomeFragment) firstFragment;
        }

        Fragment secondFragment = fragmentManager.getFragment(savedInstanceState, findTag);
        if (secondFragment != null && findFragment == null) {
            this.findFragment = (FindFragment) secondFragment;
        }

        Fragment thirdFragment = fragmentManager.getFragment(savedInstanceState, serverTag);
        if (thirdFragment != null && serverFragment == null) {
            this.serverFragment = (ServerFragment) thirdFragment;
        }

        Fragment fourFragment = fragmentManager.getFragment(savedInstanceState, mineTag);
        if (fourFragment != null && mineFragment == null) {
            this.mineFragment = (MineFragment) fourFragment;
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (null != homeFragment) {
            transaction.hide(homeFragment);
        }
        if (null != findFragment) {
            transaction.hide(findFragment);
        }
        if (null != serverFragment) {
            transaction.hide(serverFragment);
        }
        if (null != mineFragment) {
            transaction.hide(mineFragment);
        }
    }

    private void showExitDialog() {
        exitDialog = new CommonDialog(this, R.style.NormalDialogStyle,
                "您确定要退出应用吗?", (dialog, confirm) -> {
            if (confirm) {//confirm 回调
                dialog.dismiss();
                finish();
            }
        });
        exitDialog.setPositiveButton("确定");
        exitDialog.setNegativeButton("取消");
        exitDialog.setTitle("提示");
        exitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mImMessageReceiver) {
            mImMessageReceiver.unregReceiver();
            mImMessageReceiver = null;
        }
        if (null != mPromptDialog) {
            if (mPromptDialog.isShowing()) {
                mPromptDialog.dismiss();
            }
            mPromptDialog = null;
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        if (versionExitDialog != null && versionExitDialog.isShowing()) {
            versionExitDialog.dismiss();
            versionExitDialog = null;
        }
        if (mVersionDialog != null && mVersionDialog.isShowing()) {
            mVersionDialog.dismiss();
            mVersionDialog = null;
        }
        if (mPdfDownloadDialog != null && mPdfDownloadDialog.isShowing()) {
            mPdfDownloadDialog.dismiss();
            mPdfDownloadDialog = null;
        }
        if (mLauncher != null) {
            mLauncher.unregister();
            mLauncher = null;
        }

        disposableDispose();
    }

    private void disposableDispose() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (null != mIMUnReadCountDispose) {
            mIMUnReadCountDispose.dispose();
            mIMUnReadCountDispose = null;
        }
        if (null != mIMSubscribe) {
            mIMSubscribe.dispose();
            mIMSubscribe = null;
        }
    }
}
