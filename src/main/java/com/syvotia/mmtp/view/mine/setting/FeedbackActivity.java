/*
 * Feedback screen where the user types a message of up to 150 counted characters, picks up to
 * maxSelectNum images and submits both. Image picking goes through PictureSelector: the
 * add-picture click builds a fresh selection model and launches it through mLauncher. The
 * launcher's result callback fills in missing sizes and hands the chosen media to mAdapter, which
 * backs a three-column grid. Tapping a grid image opens a full-screen preview styled by
 * getWeChatStyle. Submit sends the trimmed text and mAdapter.picturePath() to
 * FeedbackViewModel.submit and shows FeedbackResultDialog when the returned LiveData emits;
 * onDestroy dismisses that dialog and unregisters the launcher.
 */
package com.syvotia.mmtp.view.mine.setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.Editable;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.base.BaseActivity;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.ActivityFeedbackBinding;
import com.syvotia.mmtp.im.CustomTextWatcher;
import com.syvotia.mmtp.utils.ImageLoader;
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

import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class FeedbackActivity extends BaseActivity<ActivityFeedbackBinding, FeedbackViewModel>
        implements CustomAdapt {
    private static final String TAG = "FeedbackActivity";

    /**
     * Holds the selected media. The same list is shown in the grid, passed back to the gallery as
     * selectionData so those items open pre-checked, and read through picturePath() on submit.
     */
    private GridImageAdapter mAdapter;//适配器
    /**
     * Read each time the gallery is opened, so a change here takes effect on the next add-picture
     * click.
     */
    private int maxSelectNum = 9;//图片最大选择数量
    /**
     * Kept as a field so onDestroy can dismiss it if it is still showing when the activity goes
     * away.
     */
    private FeedbackResultDialog feedbackResultDialog;

    /**
     * Registered in initImages and unregistered and nulled in onDestroy; the add-picture listener
     * launches the gallery through it.
     */
    private ActivityResultLauncher<Intent> mLauncher;
    /**
     * Rebuilt on every add-picture click rather than once, so selectionData and maxSelectNum are
     * read fresh at launch time.
     */
    private PictureSelectionModel mPictureSelectionModel;
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener;

    @Override
    protected void initView() {
        mBinding.setContext(this);
        ImageLoader.loadLocalImage(this, R.mipmap.icon_submit, mBinding.ivSubmit, 4);
        mBinding.etContent.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // The selection is read before any change below so the cursor can be put back at
                // its earlier start position.
                int selectionStart = mBinding.etContent.getSelectionStart();
                int selectionEnd = mBinding.etContent.getSelectionEnd();

                // The counter shows the real length below 150, for example 42 characters gives
                // "42/150". At 150 or more it stays at "150/150" and the cursor is reset to the
                // start position read above.
                if (s.length() < 150) {
                    mBinding.tvContentLength.setText(s.length() + "/" + 150);
                } else {
                    mBinding.tvContentLength.setText(150 + "/" + 150);
                    mBinding.etContent.setSelection(selectionStart);
                }
            }
        });
        // registerForActivityResult must be called before the activity reaches STARTED, so
        // initImages, which registers mLauncher, has to stay on this setup path and not move into
        // a later click handler.
        initImages();

        mBinding.ivSubmit.setOnClickListener(v -> {
            // Whitespace-only input becomes an empty string and is still passed on to submit.
            String content = mBinding.etContent.getText().toString().trim();
            // A dialog is created and shown on every emission of the returned LiveData, whatever
            // Boolean value it carries.
            mViewModel.submit(this, content, mAdapter.picturePath())
                    .observe(this, isFeedback -> {
                        feedbackResultDialog = new FeedbackResultDialog(this);
                        feedbackResultDialog.show();
                    });
        });
    }

    private void initImages() {
        // Used both for the grid's span count and for the spacing decoration, so the two stay in
        // step; the 8dp gap is converted to pixels for this screen.
        final int maxCol = 3;
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, maxCol, RecyclerView.VERTICAL, false);
        mBinding.rvImages.setLayoutManager(manager);
        mBinding.rvImages.addItemDecoration(new GridSpacingItemDecoration(maxCol,
                ScreenUtils.dip2px(this, 8), false));

        // Building the model inside the click means the gallery always opens with the adapter's
        // current list pre-selected. forResult then sends the picker's result to the mLauncher
        // callback.
        onAddPicClickListener = () -> {
            initPictureSelectionModel();
            mPictureSelectionModel.forResult(mLauncher);
        };
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);

        mBinding.rvImages.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            // The size check skips preview when the list is empty. Only items whose MIME type maps
            // to an image are previewed; taps on any other type do nothing.
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getMimeType();
                int mediaType = PictureMimeType.getMimeType(pictureType);
                // 预览图片
                PictureParameterStyle mPictureParameterStyle = getWeChatStyle();
                if (mediaType == PictureMimeType.ofImage()) {
                    PictureSelector.create(this)
                            .themeStyle(R.style.picture_default_style)
                            .setPictureStyle(mPictureParameterStyle)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }
            }
        });

        //注册一个回调，用于处理startActivityForResult的结果
        mLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A non-OK result, such as the user backing out, or an empty list returns early, so
            // the grid keeps its previous contents.
            List<LocalMedia> selectList = null;
            if (result.getResultCode() == RESULT_OK) {
                selectList = PictureSelector.obtainMultipleResult(result.getData());
            } else {
                return;
            }
            if (selectList == null || selectList.size() <= 0) {
                return;
            }
            for (LocalMedia media : selectList) {
                // Entries reported with a zero width or height are measured from their file path,
                // as an image or as a video depending on MIME type. Any other type keeps its zero
                // values.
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
                // Logs each item's compressed, cropped, original, real and Android Q copy paths,
                // plus its dimensions and size, for diagnosing what the picker returned.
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
            // The picker was given the current adapter list as selectionData, so the returned list
            // is the whole selection and is passed to setList as one list.
            mAdapter.setList(selectList);
        });
    }

    @Override
    protected FeedbackViewModel initViewModel() {
        return new FeedbackViewModel();
    }

    /**
     * Configures an image-only, multi-select gallery (selectionMode 2). It requires 1 to
     * maxSelectNum picks, shows the camera button and allows editing. Images are compressed at
     * quality 80, except those under 100 KB. Crop is disabled, and the current adapter data is
     * passed in so earlier picks stay checked.
     */
    private void initPictureSelectionModel() {
        mPictureSelectionModel = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 只选择图片
                .imageEngine(GlideEngine.createGlideEngine())
                .setPictureUIStyle(PictureSelectorUIStyle.ofDefaultStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle())
                .isWeChatStyle(false)//是否开启微信图片选择风格
                .isUseCustomCamera(false)//是否使用自定义相机
                .setLanguage(0)//设置语言
                .isPageStrategy(true)//是否开启分页策略
                .setRecyclerAnimationMode(-1)//列表动画效果
                .isWithVideoImage(false)//选择图片时是否同时可以选择视频
                .isMaxSelectEnabledMask(true)//选择数到了最大阀值列表是否启用蒙层效果
                .setCaptureLoadingColor(ContextCompat.getColor(this, R.color.c_7d7dff))//自定义相机拍照时loading样式颜色值
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .isAndroidQTransform(true)// Android Q版本下获取图片资源是否需要拷贝到自己应用私有目录中
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .isDisplayOriginalSize(true)// 查看原图时是否直接显示原图
                .isEditorImage(true)// 是否可编辑图片
                .selectionMode(2)// 多选
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true) // 是否可预览视频
                .isEnablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .setCameraImageFormat(".jpeg")// 相机图片格式后缀
                .setCameraVideoFormat(".mp4")// 相机视频格式后缀
                .setCameraAudioFormat(".amr")// 相机音频格式后缀
                .isEnableCrop(false)// 是否裁剪
                .isCompress(true)// 是否压缩
                .compressQuality(80)// 图片压缩后输出质量 0~ 100
                .synOrAsy(false)// 同步true或异步false 压缩
                .withAspectRatio(0, 0)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .isCropDragSmoothToCenter(true)// 裁剪框或图片拖动时是否跟随滑动
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .isOpenClickSound(false)// 是否开启点击声音
                .selectionData(mAdapter.getData())// 传入已选图片
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100);// 小于100kb的图片不压缩
    }

    /**
     * Builds the preview style only from fixed values and theme resources. The title bar height
     * (48dp) and the arrow padding (3dp) are converted to pixels for this screen's density.
     */
    private PictureParameterStyle getWeChatStyle() {
        PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(this, R.color.c_000000);
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        mPictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        mPictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        mPictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_half_grey);
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.c_ffffff);
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = false;

        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        mPictureParameterStyle.pictureTitleBarHeight = ScreenUtils.dip2px(this, 48);
        mPictureParameterStyle.pictureTitleRightArrowLeftPadding = ScreenUtils.dip2px(this, 3);

        return mPictureParameterStyle;
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity is torn down keeps its
        // window from outliving the activity.
        if (feedbackResultDialog != null && feedbackResultDialog.isShowing()) {
            feedbackResultDialog.dismiss();
            feedbackResultDialog = null;
        }
        // Unregistering releases the result callback held by the activity's registry. Nulling the
        // field marks the launcher as no longer usable.
        if (mLauncher != null) {
            mLauncher.unregister();
            mLauncher = null;
        }
        super.onDestroy();
    }

    /**
     * With AutoSize's CustomAdapt, this screen is scaled against an 812dp design size measured on
     * height, because isBaseOnWidth returns false.
     */
    @Override
    public float getSizeInDp() {
        return 812f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
