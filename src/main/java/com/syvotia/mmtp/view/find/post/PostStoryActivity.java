/*
 * Builds and submits a story post. The user types a description, picks up to nine images through
 * PictureSelector, can attach the last known GPS position turned into an address by reverse
 * geocoding, and can link a project chosen in PostRelateActivity. One ActivityResultLauncher
 * serves both the picker and the project screen, and the callback tells them apart by result code.
 * Location, project id and type live in fields that the clear buttons reset. doPost reads those
 * fields and the adapter's picture paths, hands them to the view model, and finishes the page with
 * RESULT_OK once the post returns a value.
 */
package com.syvotia.mmtp.view.find.post;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.ActivityPostStoryBinding;
import com.syvotia.mmtp.framework.widget.PromptDialog;
import com.syvotia.mmtp.im.CustomTextWatcher;
import com.syvotia.mmtp.observer.CustomObserver;
import com.syvotia.mmtp.utils.NetWorkUtil;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.mine.FullyGridLayoutManager;
import com.syvotia.mmtp.view.mine.GlideEngine;
import com.syvotia.mmtp.view.mine.GridImageAdapter;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Implements CustomAdapt so AndroidAutoSize uses the design size from getSizeInDp and
 * isBaseOnWidth for this page instead of the global one.
 */
public class PostStoryActivity extends BaseActivity<ActivityPostStoryBinding, PostStoryViewModel>
        implements CustomAdapt {
    /**
     * Holds the chosen pictures; its data is the picker's starting selection, the list shown in
     * preview and the source of the paths sent by doPost.
     */
    private GridImageAdapter mAdapter;
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener;
    /**
     * Rebuilt on every add-picture click so that selectionData reflects the adapter's current
     * list.
     */
    private PictureSelectionModel mPictureSelectionModel;
    private LocationManager mLocationManager;
    private RxPermissions mRxPermissions;
    private PromptDialog mPromptDialog;
    /**
     * Last known GPS fix. Only locationWithGPS sets it and the location clear button empties it;
     * null means no coordinates are posted.
     */
    private Location mLocation;
    /**
     * Upper bound handed to the picker's maxSelectNum.
     */
    private int maxSelectNum = 9;
    /**
     * Shared by the picture picker and the project screen; the callback registered in
     * initRecyclerView branches on the result code.
     */
    private ActivityResultLauncher<Intent> mLauncher;
    /**
     * Id of the linked project. 0 is both the default when the extra is absent and the value the
     * clear button restores.
     */
    private long relateBusiness;
    private int businessType;

    @Override
    protected void initView() {
        mBinding.setContext(this);
        // Listeners are set before initRecyclerView creates mLauncher; they only use it when
        // clicked, and by then it exists.
        initListener();
        initRecyclerView();
    }

    /// 发现-发布界面，申请定位权限
    private void requestLocationPermission() {
        // requestEach emits one Permission per requested name, and only fine location is requested
        // here, so onNext runs once per tap.
        mRxPermissions = new RxPermissions(this);
        mRxPermissions
                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new CustomObserver<Permission>() {
                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            LogUtils.i("Granted Permission Name:" + permission.name);
                            // The location is read only after the grant, since
                            // getLastKnownLocation needs this permission.
                            locationWithGPS();
                        } else {
                            // 用户拒绝了该权限
                            ToastUtil.showShort("您已拒绝使用定位权限，如需使用请去设置中开启");
                        }
                    }
                });
    }

    /**
     * GPS定位(只使用 GPS_PROVIDER 这一种定位方式)
     */
    private void locationWithGPS() {
        // 1.获取位置管理器
        if (mLocationManager == null) {
            // Fetched on first use and kept for later taps.
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }

        // 2.未开启定位服务
        boolean isProviderOpen = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // With GPS off only a dialog appears, so an address chosen earlier stays on screen.
        if (!isProviderOpen) {
            mPromptDialog = new PromptDialog(PostStoryActivity.this, R.style.NormalDialogStyle, "GPS定位服务未开启，请检查");
            mPromptDialog
                    .setNegativeButton("确定")
                    .setTitle("提示")
                    .show();
            return;
        }
        // 检查网络是否连接
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtil.showShort("网络连接断开，请检查网络");
            return;
        }
        // 3.获取上次的位置
        Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Only the cached GPS fix is used and no new update is requested, so a device with no
        // recent GPS fix ends here with the failure label.
        if (location == null) {
            mBinding.tvLocationName.setText("位置获取失败");
            return;
        }
        LogUtils.i("经度：" + location.getLatitude() + "; 纬度：" + location.getLongitude());
        // Stored before geocoding, so the coordinates are still posted if the address lookup below
        // fails or comes back empty.
        mLocation = location;
        // 4.创建地理编码器
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        // 5.解析经纬度
        List<Address> addresses = null;
        try {
            // Asks for at most one address. An IOException leaves addresses null, and then the
            // label is left untouched.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("获取经纬度失败：" + e.getMessage());
        }
        if (addresses != null && addresses.size() > 0) {
            LogUtils.i("定位地址列表为：" + addresses.toString());
            Address address = addresses.get(0);
            String result = address.getAddressLine(0);
            // Fallback when there is no full address line: admin area plus sub-admin area, so "A"
            // and "B" give "A B". Locality plus thoroughfare is tried only if both are empty. An
            // empty admin area with sub-admin "B" gives " B", which the trim below turns into "B".
            if (TextUtils.isEmpty(result)) {
                result = TextUtils.isEmpty(address.getAdminArea()) ? "" : address.getAdminArea();
                result = TextUtils.isEmpty(address.getSubAdminArea()) ? result
                        : result + " " + address.getSubAdminArea();
                if (TextUtils.isEmpty(result)) {
                    result = TextUtils.isEmpty(address.getLocality()) ? result : address.getLocality();
                    result = TextUtils.isEmpty(address.getThoroughfare()) ? result
                            : result + " " + address.getThoroughfare();
                }
            }
            if (!TextUtils.isEmpty(result)) {
                mBinding.tvLocationName.setText(result.trim());
                mBinding.tvLocationName.setTextColor(getColor(R.color.c_222222));
                // The arrow becomes a clear icon and is made clickable, which enables the listener
                // that resets the location.
                mBinding.ivLocationArrow.setImageResource(R.mipmap.icon_clear_location);
                mBinding.ivLocationArrow.setClickable(true);
            } else {
                mBinding.tvLocationName.setText("位置获取失败");
            }
        }
    }

    /// 图片选择列表
    private void initRecyclerView() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
        mBinding.rvImages.setLayoutManager(manager);
        // Three columns with 8 dp spacing, matching the imageSpanCount used by the picker.
        mBinding.rvImages.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 8), false));
        // Builds a fresh selection model before each launch, so the picker opens with the current
        // list already selected.
        onAddPicClickListener = () -> {
            initPictureSelectionModel();
            mPictureSelectionModel.forResult(mLauncher);
        };
        mAdapter = new GridImageAdapter(PostStoryActivity.this, onAddPicClickListener);
        mBinding.rvImages.setAdapter(mAdapter);
        // Tapping a thumbnail previews the whole list starting at that position; tapping an item
        // that is not an image does nothing.
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getMimeType();
                if (PictureMimeType.getMimeType(pictureType) == PictureMimeType.ofImage()) {
                    // 预览图片
                    PictureSelector
                            .create(PostStoryActivity.this)
                            .themeStyle(R.style.picture_default_style) // xml设置主题
                            .setPictureStyle(getWeChatStyle())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 设置屏幕方向
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }
            }
        });
        // Registered during setup, as the Activity Result API requires registration before the
        // activity is started. The RESULT_OK branch reads picker output and code 1000 reads a
        // project choice.
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {

                // An empty or missing list returns early and keeps the current pictures.
                List<LocalMedia> data = PictureSelector.obtainMultipleResult(result.getData());
                if (data == null || data.size() <= 0) {
                    return;
                }
                for (LocalMedia media : data) {
                    // Media returned with zero width or height are measured from the file, with
                    // separate helpers for images and videos; any other type is left as is.
                    if (media.getWidth() == 0 || media.getHeight() == 0) {
                        if (PictureMimeType.isHasImage(media.getMimeType())) {
                            MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                            media.setWidth(imageExtraInfo.getWidth());
                            media.setHeight(imageExtraInfo.getHeight());
                        } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                            MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(
                                    PostStoryActivity.this, media.getPath());
                            media.setWidth(videoExtraInfo.getWidth());
                            media.setHeight(videoExtraInfo.getHeight());
                        }
                    }
                }
                // Replaces rather than appends, since the picker was opened with the current list
                // as its selection.
                mAdapter.setList(data);
            } else if (result.getResultCode() == 1000) { // 业务关联
                Intent intent = result.getData();
                if (intent != null) {
                    // Missing extras fall back to 0, the same values that mean no link.
                    relateBusiness = intent.getLongExtra("relateBusiness", 0);
                    String businessName = intent.getStringExtra("businessName");
                    businessType = intent.getIntExtra("businessType", 0);
                    // The id and type are stored even when the name is empty; only the label
                    // differs.
                    if (!TextUtils.isEmpty(businessName)) {
                        mBinding.tvRelateName.setText(businessName);
                        mBinding.tvRelateName.setTextColor(getColor(R.color.c_222222));
                        mBinding.ivRelateArrow.setImageResource(R.mipmap.icon_clear_location);
                        mBinding.ivRelateArrow.setClickable(true);
                    } else {
                        mBinding.tvRelateName.setText("关联项目名称不存在");
                    }
                }
            }
        });
    }

    private void initListener() {
        /// 描述内容监听
        mBinding.etContent.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }
                // The cursor position is captured before any change so it can be put back when the
                // limit is reached.
                int selectionStart = mBinding.etContent.getSelectionStart();
                int selectionEnd = mBinding.etContent.getSelectionEnd();
                // 输入字数已达上限时显示上限，并保持光标位置
                if (editable.length() < 1000) {
                    mBinding.tvLength.setText(editable.length() + "/1000");
                } else {
                    mBinding.tvLength.setText("1000/1000");
                    mBinding.etContent.setSelection(selectionStart);
                }
            }
        });
        /// 发布按钮点击事件，调接口
        mBinding.tvPost.setOnClickListener(view ->{
            doPost();
        });
        /// 所在位置点击
        mBinding.rlLocation.setOnClickListener(view -> {
            requestLocationPermission();
        });
        /// 所在位置右侧 按钮点击
        mBinding.ivLocationArrow.setOnClickListener(view -> {
            // Forgetting the fix here means doPost sends no coordinates.
            mLocation = null;
            clearSelectInfo((ImageView) view, mBinding.tvLocationName, "所在位置");
        });
        /// 关联项目
        mBinding.rlRelativeProject.setOnClickListener(view -> {
            Intent intent = new Intent(PostStoryActivity.this, PostRelateActivity.class);
            // Goes through the shared launcher, so the answer arrives in the callback registered
            // in initRecyclerView under result code 1000.
            mLauncher.launch(intent);
        });
        /// 关联项目右侧 按钮点击
        mBinding.ivRelateArrow.setOnClickListener(view -> {
            relateBusiness = 0;
            businessType = 0;
            clearSelectInfo((ImageView) view, mBinding.tvRelateName, "关联项目");
        });
    }

    /**
     * 所在位置、关联项目的按钮点击事件
     *
     * @param imageView 右侧按钮
     * @param textView  左侧文字
     * @param text      默认文字
     */
    private void clearSelectInfo(ImageView imageView, TextView textView, String text) {
        // Puts back the default arrow and the grey placeholder text.
        imageView.setImageResource(R.mipmap.icon_mine_right_arrow);
        // The click listeners forget the cleared value (mLocation, or relateBusiness and
        // businessType) before calling this, so doPost does not send it.
        imageView.setClickable(false);
        // For the location row this placeholder is one of the labels that doPost maps to an empty
        // location name.
        textView.setText(text);
        textView.setTextColor(getColor(R.color.c_c5c5c5));
    }

    /**
     * 封装参数，调接口
     */
    private void doPost() {
        // Trimmed, so text made only of whitespace counts as empty and blocks the post.
        String content = mBinding.etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请添加描述");
            return;
        }
        String locationName = mBinding.tvLocationName.getText().toString();
        // The placeholder and the failure label both mean no address, so they become an empty
        // name; any other text is sent as shown.
        locationName = locationName.equalsIgnoreCase("所在位置")
                || locationName.equals("位置获取失败") ? "" : locationName;
        // Picture paths come from the adapter as one string. The location may be null and the
        // project fields 0 when nothing was chosen.
        mViewModel.postMoment(
                this,
                content,
                mAdapter.picturePath(),
                mLocation,
                locationName,
                relateBusiness,
                businessType)
                .observe(this, new Observer<Object>() {
                    @Override
                    public void onChanged(Object o) {
                        // Runs only once the repository sets a value, so a request that never
                        // emits leaves the page open with the input intact.
                        ToastUtil.showShort("发布成功");
                        // RESULT_OK tells the calling screen that a post was made.
                        setResult(RESULT_OK);
                        // 结束页面
                        finish();
                    }
                });
    }

    @Override
    protected PostStoryViewModel initViewModel() {
        return new PostStoryViewModel();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing before the window goes away avoids a leaked
        // window.
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
            mPromptDialog = null;
        }
        // Unregistering drops the callback, which refers to this activity.
        if (mLauncher != null) {
            mLauncher.unregister();
            mLauncher = null;
        }
    }

    /**
     * <pre>
     *      配置PictureSelector图片选择参数
     * </pre>
     */
    private void initPictureSelectionModel() {
        // Images only, one up to maxSelectNum of them, compressed to quality 80, and files under
        // 100 KB are left uncompressed. The current adapter list is passed as the starting
        // selection.
        mPictureSelectionModel = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) // 只选择图片
                .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
                .setPictureUIStyle(PictureSelectorUIStyle.ofDefaultStyle()) // 动态自定义相册主题
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle())
                .isWeChatStyle(false) // 是否开启微信图片选择风格
                .isUseCustomCamera(false) // 是否使用自定义相机
                .setLanguage(0) // 设置语言
                .isPageStrategy(true) // 是否开启分页策略
                .setRecyclerAnimationMode(-1) // 列表动画效果
                .isWithVideoImage(false) // 是否显示视频和图片一起显示
                .isMaxSelectEnabledMask(true)
                .setCaptureLoadingColor(ContextCompat.getColor(this, R.color.c_7d7dff)) // 自定义相机录制时loading的颜色
                .maxSelectNum(maxSelectNum) // 可点选的最多图片张数
                .minSelectNum(1) // 最少的图片张数
                .imageSpanCount(3) // 列表每行显示的图片个数
                .isReturnEmpty(false) // 没有图片的返回是否继续
                .isAndroidQTransform(true) // 是否需要处理Android Q拷贝至应用沙盒的操作
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 屏幕方向
                .isOriginalImageControl(false) // 是否显示原图
                .isDisplayOriginalSize(true) // 是否显示原图大小
                .isEditorImage(true) // 是否编辑图片
                .selectionMode(2) // 多选
                .isPreviewImage(true) // 是否可预览图片
                .isPreviewVideo(true) // 是否可预览视频
                .isEnablePreviewAudio(true) // 是否可播放音频
                .isCamera(true) // 是否显示拍照按钮
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .setCameraImageFormat(".jpeg") // 拍照保存图片格式后缀
                .setCameraVideoFormat(".mp4") // 录制视频保存视频格式后缀
                .setCameraAudioFormat(".amr") // 录制音频保存格式后缀
                .isEnableCrop(false) // 是否裁剪
                .isCompress(true) // 是否压缩
                .compressQuality(80) // 图片压缩后输出质量
                .synOrAsy(false) // 同步true或异步false压缩
                .withAspectRatio(0, 0) // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true) // 是否隐藏uCrop工具栏
                .isGif(true) // 是否显示gif图片
                .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
                .isCropDragSmoothToCenter(true) // 裁剪框或图片拖动时是否跟随滑动
                .circleDimmedLayer(false) // 是否圆形裁剪
                .showCropFrame(true) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true) // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .isOpenClickSound(false) // 是否开启点击声音
                .selectionData(mAdapter.getData()) // 传入已选图片
                .cutOutQuality(90) // 裁剪输出质量
                .minimumCompressSize(100); // 小于100kb的图片不压缩
    }

    /**
     * Style used only by the external preview opened from a thumbnail tap; it sets colours and
     * drawables and turns on the numbered check style.
     */
    private PictureParameterStyle getWeChatStyle() {
        // 相册主题
        PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 相册状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册父容器背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(this, R.color.c_000000);
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // 相册文件夹列表选中图标样式
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 相册右侧按钮字体默认颜色
        mPictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 相册右侧按钮字体选中颜色
        mPictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册右侧按钮背景样式
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 相册文件夹条目背景样式
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 相册列表勾选样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 相册列表标题栏高度
        mPictureParameterStyle.pictureTitleBarHeight = ScreenUtils.dip2px(this, 48);
        // 微信风格 标题背景样式
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        // 微信风格 选择样式
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        // 微信风格 返回箭头
        mPictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        // 相册右箭头离标题左边的距离
        mPictureParameterStyle.pictureTitleRightArrowLeftPadding = ScreenUtils.dip2px(this, 3);
        // 底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);
        // 已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 预览按钮可点击时字体颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 预览按钮不可点击时字体颜色
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        // 已完成按钮可点击时字体颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 已完成按钮不可点击时字体颜色
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_half_grey);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 原图按钮勾选样式  需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色 需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.c_ffffff);
        // 外部预览界面是否隐藏删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = false;
        // 设置NavBar Color
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        return mPictureParameterStyle;
    }


    //region 强制修改屏幕比例系数，实现屏幕适配
    @Override
    public float getSizeInDp() {
        // Design height in dp. With isBaseOnWidth false, AndroidAutoSize scales this page so that
        // 812 dp fill the screen height.
        return 812;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false; // 使用自定义高度进行适配
    }
    //endregion
}
