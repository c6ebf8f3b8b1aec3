/*
 * Lets the user edit one investment zone record. The record id comes from the launching intent.
 * The view model's detail LiveData fills five text fields and a three-column image grid. On save,
 * the edited values are written back into that same loaded object before the view model is asked
 * to store it. initView wires things in a fixed order, because the picker model reads the grid
 * adapter's data and so must be built after the adapter. Picked images come back through an
 * activity-result launcher and replace the grid contents, four text watchers keep each field under
 * its length cap, and the screen closes once the update reports true.
 */
package com.syvotia.mmtp.view.mine;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.ActivityGovManageBinding;
import com.syvotia.mmtp.im.CustomTextWatcher;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.mine.bean.response.InvestDetail;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The generic arguments fix the binding and view model types; mBinding and mViewModel are
 * inherited fields that initView and the listeners use without declaring them here.
 */
public class GovManageActivity extends BaseActivity<ActivityGovManageBinding, GovManageViewModel> {

    private static final String TAG = "GovManageActivity";

    private EditText mEtTitle;
    private RecyclerView mRvImages;
    private EditText mEtDescribe;
    private TextView mDescribeLengthLimitTip;
    private TextView mDescribeLength;
    private EditText mEtBaseInfo;
    private TextView mBaseInfoLength;
    private EditText mEtEnergyAdvantage;
    private TextView mEnergyAdvantageLength;
    private EditText mEtLabourAdvantage;
    private TextView mLabourLength;
    private ImageView mSave;

    private PictureSelectionModel mPictureSelectionModel;
    /**
     * Upper bound passed to the picker's maxSelectNum. In the three-column grid, nine images fill
     * three full rows.
     */
    private int maxSelectNum = 9;
    private ActivityResultLauncher<Intent> mLauncher;
    private GridImageAdapter mAdapter;
    /**
     * Set from the intent extra, with -1 when the extra is absent, or left at 0 when there is no
     * intent. Either value goes unchanged to the detail query.
     */
    private long investmentId;
    /**
     * Holds the last non-null record emitted by the detail query. The save handler writes the
     * edited fields into this same object and sends it back.
     */
    private InvestDetail mInvestDetail;

    @Override
    protected boolean initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            investmentId = intent.getLongExtra("investmentId", -1);
        }
        return super.initVariable();
    }

    @Override
    protected void initView() {
        mBinding.setContext(this);
        mEtTitle = mBinding.etTitle;
        mRvImages = mBinding.rvImages;
        mEtDescribe = mBinding.etDescribe;
        mDescribeLengthLimitTip = mBinding.tvLengthLimit;
        mDescribeLength = mBinding.tvDescribeLength;
        mEtBaseInfo = mBinding.etBaseInfo;
        mBaseInfoLength = mBinding.tvBaseInfoLength;
        mEtEnergyAdvantage = mBinding.etEnergyAdvantage;
        mEnergyAdvantageLength = mBinding.tvEnergyAdvantageLength;
        mEtLabourAdvantage = mBinding.etLabourAdvantage;
        mLabourLength = mBinding.tvLabourAdvantageLength;
        mSave = mBinding.ivSave;

        ImageLoader.loadLocalImage(this, R.mipmap.icon_save, mSave, 4);
        // initListener registers the launcher and watchers before the adapter exists.
        // initPictureSelectionModel must come after initRecyclerView because it reads
        // mAdapter.getData(), and that call would fail on a null adapter.
        initListener();
        initRecyclerView();
        initPictureSelectionModel();

        // Observed with this activity as lifecycle owner. A null emission is ignored, so the
        // fields keep their text and mInvestDetail keeps its earlier value.
        mViewModel.investDetail(investmentId).observe(this, investDetail -> {
            if (investDetail != null) {
                mInvestDetail = investDetail;
                fillData(investDetail);
            }
        });
    }

    /**
     * Copies the record's text into the fields. Each setText runs that field's watcher, so the
     * counters update and any over-long loaded text goes through the same trimming as typed text.
     */
    private void fillData(InvestDetail investDetail) {
        mEtTitle.setText(investDetail.getInvestName());
        mEtDescribe.setText(investDetail.getInvestSimInfo());
        mEtBaseInfo.setText(investDetail.getInvestSimDetail());
        mEtEnergyAdvantage.setText(investDetail.getEneAdvtge());
        mEtLabourAdvantage.setText(investDetail.getLabAdvtge());

        // The image field is a comma-separated path list and empty pieces are skipped, so
        // "a.jpg,,b.jpg" gives two grid items. Each item stores its path in compressPath with
        // compressed set to false.
        String image = investDetail.getImage();
        List<LocalMedia> localMediaList = new ArrayList<>();
        if (!TextUtils.isEmpty(image)) {
            String[] split = image.split(",");
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setCompressed(false);
                    localMedia.setCompressPath(s);
                    localMediaList.add(localMedia);
                }
            }
            // The list is replaced only when the image string is non-empty. An empty or null
            // string leaves the grid as it was.
            mAdapter.setList(localMediaList);
        }
    }

    /**
     * Sets up a three-column grid with 8 dp spacing, the add-picture callback and tap-to-preview
     * on existing items.
     */
    private void initRecyclerView() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
        mRvImages.setLayoutManager(manager);
        mRvImages.addItemDecoration(new GridSpacingItemDecoration(3,
                ScreenUtils.dip2px(this, 8), false));
        // The picker model is rebuilt on every add tap, so selectionData carries the grid's
        // current list at that moment rather than the list from when the screen opened.
        onAddPicClickListener = () -> {
            initPictureSelectionModel();
            mPictureSelectionModel.forResult(mLauncher);
        };
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        mRvImages.setAdapter(mAdapter);
        // position indexes the adapter's data list, and the size check keeps an empty list from
        // being indexed.
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> data = mAdapter.getData();
            if (data.size() > 0) {
                LocalMedia media = data.get(position);
                String pictureType = media.getMimeType();
                // Only image items open the external preview, styled by getWeChatStyle; tapping an
                // item of any other mime type does nothing.
                if (PictureMimeType.getMimeType(pictureType) == PictureMimeType.ofImage()) {
                    // 预览图片
                    PictureSelector.create(GovManageActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .setPictureStyle(getWeChatStyle())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, data);
                }
            }
        });
    }

    private void initListener() {
        // Registered once here and unregistered in onDestroy. The callback acts only on RESULT_OK,
        // so a cancelled picker leaves the grid untouched.
        mLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());
                        for (LocalMedia media : selectList) {
                            // An item reported with zero width or height is measured from the file
                            // at getPath, using the image or video reader chosen by mime type. Any
                            // other type keeps its zeros.
                            if (media.getWidth() == 0 || media.getHeight() == 0) {
                                if (PictureMimeType.isHasImage(media.getMimeType())) {
                                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(media.getPath());
                                    media.setWidth(imageExtraInfo.getWidth());
                                    media.setHeight(imageExtraInfo.getHeight());
                                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(this, media.getPath());
                                    media.setWidth(videoExtraInfo.getWidth());
                                    media.setHeight(videoExtraInfo.getHeight());
                                }
                            }
                            // These log lines only trace each item's paths and flags and change
                            // nothing.
                            LogUtils.i(TAG, "是否压缩:" + media.isCompressed());
                            LogUtils.i(TAG, "压缩:" + media.getCompressPath());
                            LogUtils.i(TAG, "原图:" + media.getPath());
                            LogUtils.i(TAG, "绝对路径:" + media.getRealPath());
                            LogUtils.i(TAG, "是否裁剪:" + media.isCut());
                            LogUtils.i(TAG, "裁剪:" + media.getCutPath());
                            LogUtils.i(TAG, "是否开启原图:" + media.isOriginal());
                            LogUtils.i(TAG, "原图路径:" + media.getOriginalPath());
                            LogUtils.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                            LogUtils.i(TAG, "宽高: " + media.getWidth() + "x" + media.getHeight());
                            LogUtils.i(TAG, "Size: " + media.getSize());
                        }
                        // The returned selection replaces the whole grid list rather than being
                        // appended, so any item missing from the returned list leaves the grid.
                        mAdapter.setList(selectList);
                    }
                });

        // Caps the summary at 1000 characters. Unlike the other three counters, this one shows
        // characters left: a 420-character text gives 1000 - 420, shown as "580/1000".
        mEtDescribe.addTextChangedListener(new CustomTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                int selectionStart = mEtDescribe.getSelectionStart();
                int selectionEnd = mEtDescribe.getSelectionEnd();
                int maxLength = 1000;
                // A length of exactly 1000 already takes the trimming branch.
                if (s.length() < maxLength) {
                    mDescribeLengthLimitTip.setVisibility(View.GONE);
                    mDescribeLength.setText((maxLength - s.length()) + "/" + maxLength);
                } else {
                    mDescribeLengthLimitTip.setVisibility(View.VISIBLE);
                    // When there is no character before the cursor, the text past the limit is
                    // cut from the end instead.
                    int deleteStart = selectionStart > 0 ? selectionStart - 1 : maxLength - 1;
                    // Typing the 1000th character at the end gives selectionStart 1000, so the
                    // range [999, 1000) removes that character and 999 remain.
                    int deleteEnd = selectionStart > 0 ? selectionEnd : s.length();
                    s.delete(deleteStart, deleteEnd);
                    // The counter is set to 0/1000 here instead of being computed from the trimmed
                    // length.
                    mDescribeLength.setText("0/" + maxLength);
                    // The cursor is placed where the removed text began, kept within the trimmed
                    // text.
                    mEtDescribe.setSelection(Math.min(deleteStart, s.length()));
                }
            }
        });

        // Same trimming as the summary field but with a 2000 cap, and the counter shows characters
        // used, such as "150/2000".
        mEtBaseInfo.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                int selectionStart = mEtBaseInfo.getSelectionStart();
                int selectionEnd = mEtBaseInfo.getSelectionEnd();
                int maxLength = 2000;
                if (s.length() < maxLength) {
                    mBaseInfoLength.setText(s.length() + "/" + maxLength);
                } else {
                    // With the cursor at 2000 after typing at the end, this deletes [1999, 2000)
                    // and leaves 1999 characters.
                    int deleteStart = selectionStart > 0 ? selectionStart - 1 : maxLength - 1;
                    int deleteEnd = selectionStart > 0 ? selectionEnd : s.length();
                    s.delete(deleteStart, deleteEnd);
                    // At the cap the counter reads 2000/2000 even though the delete has just left
                    // the text one shorter.
                    mBaseInfoLength.setText(maxLength + "/" + maxLength);
                    mEtBaseInfo.setSelection(Math.min(deleteStart, s.length()));
                }
            }
        });

        // Energy field: 1000 cap, with a counter that shows characters used rather than characters
        // left.
        mEtEnergyAdvantage.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                int selectionStart = mEtEnergyAdvantage.getSelectionStart();
                int selectionEnd = mEtEnergyAdvantage.getSelectionEnd();
                int maxLength = 1000;
                if (s.length() < maxLength) {
                    mEnergyAdvantageLength.setText(s.length() + "/" + maxLength);
                } else {
                    int deleteStart = selectionStart > 0 ? selectionStart - 1 : maxLength - 1;
                    int deleteEnd = selectionStart > 0 ? selectionEnd : s.length();
                    s.delete(deleteStart, deleteEnd);
                    mEnergyAdvantageLength.setText(maxLength + "/" + maxLength);
                    mEtEnergyAdvantage.setSelection(Math.min(deleteStart, s.length()));
                }
            }
        });

        // Labour field: 2000 cap, following the same rules as the base-info field.
        mEtLabourAdvantage.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                int selectionStart = mEtLabourAdvantage.getSelectionStart();
                int selectionEnd = mEtLabourAdvantage.getSelectionEnd();
                int maxLength = 2000;
                if (s.length() < maxLength) {
                    mLabourLength.setText(s.length() + "/" + maxLength);
                } else {
                    int deleteStart = selectionStart > 0 ? selectionStart - 1 : maxLength - 1;
                    int deleteEnd = selectionStart > 0 ? selectionEnd : s.length();
                    s.delete(deleteStart, deleteEnd);
                    mLabourLength.setText(maxLength + "/" + maxLength);
                    mEtLabourAdvantage.setSelection(Math.min(deleteStart, s.length()));
                }
            }
        });

        // Reads all five fields trimmed. Only title and summary are required; the other three may
        // be saved empty.
        mSave.setOnClickListener(v -> {
            String title = mEtTitle.getText().toString().trim();
            String describe = mEtDescribe.getText().toString().trim();
            String baseInfo = mEtBaseInfo.getText().toString().trim();
            String energyAdvantage = mEtEnergyAdvantage.getText().toString().trim();
            String labourAdvantage = mEtLabourAdvantage.getText().toString().trim();

            // Each failed check shows a toast and returns before any field of the record is
            // changed.
            if (TextUtils.isEmpty(title)) {
                ToastUtil.showShort("专区标题不能为空");
                return;
            }
            if (TextUtils.isEmpty(describe)) {
                ToastUtil.showShort("专区简介不能为空");
                return;
            }
            // These setters change the loaded record in place. Nothing is saved until the detail
            // query has emitted a non-null value.
            if (mInvestDetail == null) {
                return;
            }
            mInvestDetail.setInvestName(title);
            // The stored image value comes from the adapter's picturePath, so the grid contents at
            // the moment of saving decide which images are kept.
            mInvestDetail.setImage(mAdapter.picturePath());
            mInvestDetail.setInvestSimInfo(describe);
            mInvestDetail.setInvestSimDetail(baseInfo);
            mInvestDetail.setEneAdvtge(energyAdvantage);
            mInvestDetail.setLabAdvtge(labourAdvantage);
            // Each tap starts a new update observation. Only a true result shows the success toast
            // and closes the screen; false leaves the form open for another try.
            mViewModel.updateInvestDetail(mInvestDetail).observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean saved) {
                    if (saved) {
                        ToastUtil.showShort("保存成功");
                        finish();
                    }
                }
            });
        });
    }


    @Override
    protected GovManageViewModel initViewModel() {
        // Returns a new view model on every call; nothing here caches it.
        return new GovManageViewModel();
    }

    /**
     * Builds the picker config: an image-only gallery, multi-select from 1 up to maxSelectNum, a
     * camera button, compression at quality 80, and cropping switched off. It reads
     * mAdapter.getData() for selectionData, so the adapter must already exist.
     */
    private void initPictureSelectionModel() {
        mPictureSelectionModel = PictureSelector.create(this)
                // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                // 相册主题风格
                .setPictureUIStyle(PictureSelectorUIStyle.ofDefaultStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle())
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setLanguage(0)// 设置语言
                .isPageStrategy(true)// 是否开启分页策略
                .setRecyclerAnimationMode(-1)// RecyclerView 动画效果
                .isWithVideoImage(false)// 图片和视频是否可以同选,只在ofAll模式下生效
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .setCaptureLoadingColor(ContextCompat.getColor(this, R.color.c_7d7dff))// 自定义拍照加载颜色
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作，只针对拍照有效
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                .isDisplayOriginalSize(true)// 是否显示原图大小
                .isEditorImage(true)// 是否开启编辑功能
                .selectionMode(2)// 多选
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isEnablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setCameraImageFormat(".jpeg")// 图片资源格式
                .setCameraVideoFormat(".mp4")// 自定义相机录像格式
                .setCameraAudioFormat(".amr")// 自定义相机音频格式
                .isEnableCrop(false)// 是否裁剪
                .isCompress(true)// 是否压缩
                .compressQuality(80)// 图片压缩后输出质量 0~ 100
                .synOrAsy(false)//同步true或异步false 压缩
                // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .withAspectRatio(0, 0)
                // 是否隐藏uCrop底部控制栏
                .hideBottomControls(true)
                .isGif(true)// 是否显示gif图片
                // 裁剪框是否可拖拽
                .freeStyleCropEnabled(true)
                // 裁剪框拖动时图片是否自动居中
                .isCropDragSmoothToCenter(true)
                // 是否圆形裁剪
                .circleDimmedLayer(false)
                // 是否显示裁剪框
                .showCropFrame(true)
                // 是否显示裁剪网格
                .showCropGrid(true)
                .isOpenClickSound(false)// 是否开启点击声音
                // 传入当前已选数据可实现预览效果
                .selectionData(mAdapter.getData())
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
        ;
    }

    /**
     * Builds a new style object on each call, used only by the external preview opened when a grid
     * image is tapped. Colors are fixed hex values or app resources, and sizes are converted from
     * dp.
     */
    private PictureParameterStyle getWeChatStyle() {
        // 图片选择风格
        PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册父容器背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(this,
                R.color.c_000000);
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // 相册文件夹列表选中样式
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
        mPictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(this,
                R.color.picture_color_white);
        // 相册右侧按钮不可点击时的背景
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // 相册右侧按钮可点击时的背景
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 相册列表条目背景样式
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 相册列表标题右侧背景样式  相册标题按钮背景样式
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        // 微信样式 选择框样式
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        // 微信样式 返回按钮图标
        mPictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);
        // 图片列表选中数字背景
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_half_grey);
        // 预览界面底部可点击文字色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 预览界面底部不可点击文字色
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        // 预览界面底部已完成可点击文字色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 预览界面底部已完成不可点击文字色
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 外部预览 顶部删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 预览界面原图控制背景样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 预览界面原图字体颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this,
                R.color.c_ffffff);
        // 外部预览是否隐藏删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = false;
        // 导航栏颜色
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        // 标题栏高度
        mPictureParameterStyle.pictureTitleBarHeight = ScreenUtils.dip2px(this, 48);
        // 标题栏右侧箭头左边padding
        mPictureParameterStyle.pictureTitleRightArrowLeftPadding = ScreenUtils.dip2px(this, 3);
        return mPictureParameterStyle;
    }

    /**
     * Assigned in initRecyclerView and handed to the adapter. Its callback rebuilds the picker
     * model and launches the picker through mLauncher.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initListener has registered the
        // launcher.
        if (mLauncher != null) {
            mLauncher.unregister();
        }
    }
}
