/*
 * Builds the header shown above the comment list. createView inflates the binding.
 * updateMomentInfo runs after each moment load: it binds the moment, lays its pictures out in a
 * three-column grid, and fills a linked-business card whose content depends on businessType 1, 2
 * or 3. Tapping a grid image opens a full-screen preview of all pictures starting at the tapped
 * one, and tapping the card opens the related business through H5Loader. createView must run
 * before updateMomentInfo, because the latter uses the binding it creates.
 */
package com.syvotia.mmtp.view.find;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.MomentDetailHeaderBinding;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.find.adapter.FindImageAdapter;
import com.syvotia.mmtp.view.find.model.response.Moment;
import com.syvotia.mmtp.view.find.model.response.MomentItem;
import com.syvotia.mmtp.view.find.model.response.MomentUnite;
import com.syvotia.mmtp.view.home.headers.BaseHeader;
import com.syvotia.mmtp.view.mine.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MomentDetailHeader extends BaseHeader {

    private MomentDetailHeaderBinding mBinding;

    public MomentDetailHeader(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // Inflated without a parent and not attached; the adapter that receives the root view adds
        // it to the list.
        mBinding = MomentDetailHeaderBinding.inflate(mInflater, null, false);
        return mBinding.getRoot();
    }

    public void updateMomentInfo(MomentItem moment) {
        // Without a unite object nothing is bound at all, including the moment text and its
        // images.
        if (moment.getMomentUniteVO() == null) {
            return;
        }
        mBinding.setMomentUnite(moment.getMomentUniteVO());

        Moment momentVO = moment.getMomentVO();
        if(momentVO != null) {
            mBinding.setMoment(momentVO);

            String createPicture = momentVO.getCreatePicture();
            if(!TextUtils.isEmpty(createPicture)) {
                // Pictures are stored as comma-separated URLs, so "a,b" yields two grid cells.
                String[] split = createPicture.split(",");
                initRecyclerView(mBinding.rvImages, split);
            }
        }

        fillMomentUnite(mBinding.ivCompanyLogo, mBinding.tvCompanyName, mBinding.tvCompanyDescribe, moment);

        // The listener captures this moment and is replaced on every update, so a tap always opens
        // the latest data.
        mBinding.rlCompanyInfo.setOnClickListener(v -> goRelateProject(moment));
    }

    private void goRelateProject(MomentItem moment) {
        Moment momentVO = moment.getMomentVO();
        if (momentVO != null) {
            int businessType = momentVO.getBusinessType();
            MomentUnite momentUnite = moment.getMomentUniteVO();
            if (momentUnite != null) {
                // The project type is passed only for businessType 1; the other types pass 0.
                H5Loader.detail(momentVO.getRelateBusiness(), businessType, businessType == 1 ? momentUnite.getProjectType() : 0);
            }
        }
    }

    private void fillMomentUnite(ImageView logo, TextView name, TextView describe, MomentItem moment) {
        Moment momentVO = moment.getMomentVO();
        if (momentVO == null) {
            return;
        }

        int businessType = momentVO.getBusinessType(); //1项目，2资金，3政策
        MomentUnite momentUnite = moment.getMomentUniteVO();
        if (momentUnite == null) return;

        String picture = "";
        if (businessType == 1) {//项目
            picture = momentUnite.getProjectPicture();
            name.setText(momentUnite.getProjectName());
            // For example, projectType 2 with investAmount 500 shows "节能减排 | ¥500万".
            String describeStr = typeName(momentUnite.getProjectType()) + " | ¥" + momentUnite.getInvestAmount() + "万";
            describe.setText(describeStr);
        } else if (businessType == 2) { //基金
            picture = momentUnite.getFundPicture();
            name.setText(momentUnite.getFundName());
            // For example, amountMin 100 and amountMax 300 show "100-300万元 | ".
            String describeStr = momentUnite.getAmountMin() + "-" + momentUnite.getAmountMax() + "万元 | ";
            describe.setText(describeStr);
        } else if (businessType == 3) { //政策
            picture = momentUnite.getPolicyPicture();
            name.setText(momentUnite.getPolicyName());
            describe.setText(policyTypeName(momentUnite.getPreferPolicyType()));
        }

        // Only the first comma-separated picture is used as the card logo.
        if(!TextUtils.isEmpty(picture)) {
            String[] picSplit = picture.split(",");
            if (picSplit.length > 0) {
                ImageLoader.loadImage(mContext, picSplit[0], logo, 4, R.mipmap.img_placeholder);
            }
        }
    }

    private String typeName(int type) {
        String[] projectTypes = {"ppp项目", "乡村振兴", "节能减排", "养老", "旅游", "文化产业", "资产租赁", "其他"};
        // The type is used directly as a zero-based index, so 0 gives "ppp项目" and 7 gives "其他".
        return projectTypes[type];
    }

    private String policyTypeName(int type) {
        String[] policyTypes = {"土地", "厂房", "税收", "补贴", "奖励", "人才", "其他"};
        return policyTypes[type];
    }

    private void initRecyclerView(RecyclerView recyclerView, String[] urls) {
        GridLayoutManager gm = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(gm);

        // Arrays.asList returns a fixed-size list backed by the split array.
        List<String> urlList = Arrays.asList(urls);
        FindImageAdapter adapter = new FindImageAdapter(urlList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                List<?> data = adapter.getData();
                List<LocalMedia> list = new ArrayList<>();
                if (data.size() > 0) {
                    // Each URL is resolved through ImageLoader.url and stored as the compress
                    // path, with compressed set to true, for the preview.
                    for (String url : (List<String>) data) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setCompressed(true);
                        localMedia.setCompressPath(ImageLoader.url(url));

                        list.add(localMedia);
                    }
                }
                previewImage(list, position);
            }
        });
    }

    private void previewImage(List<LocalMedia> data, int position) {
        // Casts the context to Activity, so the header must be built with an Activity context;
        // MomentDetailActivity passes itself.
        PictureSelector.create((Activity) mContext)
                .themeStyle(R.style.picture_default_style)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, data);
    }
}
