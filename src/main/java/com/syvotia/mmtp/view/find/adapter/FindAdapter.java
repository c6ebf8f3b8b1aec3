/*
 * Binds MomentItem feed rows: a company header from MomentUnite, the moment body through data
 * binding, an image grid through a nested FindImageAdapter, and like and comment buttons that
 * report to the OnOperatorLikeListener. A like tap only records the tapped row and moment and asks
 * the listener. The host must then call updateLikeStatus with the outcome; it stores the value in
 * an identity-keyed map that overrides the moment's own isLike on later binds and changes the
 * icon. Tapping the company block opens a detail page through H5Loader.
 */
package com.syvotia.mmtp.view.find.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.FindItemBinding;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.find.OnOperatorLikeListener;
import com.syvotia.mmtp.view.find.model.response.Moment;
import com.syvotia.mmtp.view.find.model.response.MomentItem;
import com.syvotia.mmtp.view.find.model.response.MomentUnite;
import com.syvotia.mmtp.view.mine.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FindAdapter extends BaseQuickAdapter<MomentItem, BaseDataBindingHolder> {

    /**
     * Holds the binding from the most recently bound row, not any particular item.
     */
    private FindItemBinding binding;
    /**
     * May be null, in which case like and comment taps do nothing.
     */
    private OnOperatorLikeListener mOnOperatorLikeListener;
    /**
     * Row binding captured at the last like tap, so updateLikeStatus can change that row's icon.
     */
    private FindItemBinding likeBinding;
    /**
     * Moment captured at the last like tap; updateLikeStatus stores the new state under this
     * instance.
     */
    private Moment likeMoment;
    /**
     * Keyed by object identity, so an override applies only while the same Moment instance stays
     * in the data; a reloaded list with new instances falls back to each moment's isLike.
     */
    private final Map<Moment, Integer> likeStates = new IdentityHashMap<>();

    public FindAdapter() {
        super(R.layout.find_item);
    }

    public void setOnOperatorLikeListener(OnOperatorLikeListener onOperatorLikeListener) {
        this.mOnOperatorLikeListener = onOperatorLikeListener;
    }

    @Override
    protected void convert(BaseDataBindingHolder holder, MomentItem momentItem) {
        ViewDataBinding viewDataBinding = holder.getDataBinding();
        if (viewDataBinding instanceof FindItemBinding) {
            binding = (FindItemBinding) viewDataBinding;
        } else {
            return;
        }

        // This listener is replaced further down whenever the item has a MomentVO, so it stays in
        // effect only for items without one.
        binding.mbComment.setOnClickListener(view -> {
            setOnItemClick(view, getItemPosition(momentItem));
        });

        fillMomentUnite(binding.ivCompanyLogo, binding.tvCompanyName, binding.tvCompanyDescribe, momentItem);
        binding.rlCompanyInfo.setOnClickListener(view -> {
            goRelateProject(momentItem);
        });

        // Without MomentUnite data the header shows "-" and zero counts instead of stale text from
        // a recycled row.
        MomentUnite momentUnite = momentItem.getMomentUniteVO();
        if (momentUnite != null) {
            binding.tvName.setText(momentUnite.getUserName());
            binding.tvCompanyFollower.setText(momentUnite.getFollowNum() + "人关注");
            binding.tvCompanyBrowse.setText(momentUnite.getPageviews() + "次浏览");
        } else {
            binding.tvName.setText("-");
            binding.tvCompanyFollower.setText("0人关注");
            binding.tvCompanyBrowse.setText("0次浏览");
        }

        Moment moment = momentItem.getMomentVO();
        if (moment != null) {
            binding.setMoment(moment);
            // Status 2 or 3 shows the status label and the mask; every other status hides both, so
            // a reused row does not keep them.
            if(moment.getStatus() == 2 ||moment.getStatus() == 3){
                binding.tvStatus.setVisibility(View.VISIBLE);
                binding.flMask.setVisibility(View.VISIBLE);
            }else{
                binding.tvStatus.setVisibility(View.GONE);
                binding.flMask.setVisibility(View.GONE);
            }

            String imageString = moment.getCreatePicture();
            // An empty picture string still installs an empty grid adapter, which clears images
            // left from a reused row.
            if (!TextUtils.isEmpty(imageString)) {
                String[] images = imageString.split(",");
                initRecyclerView(binding.rvImages, images);
            } else {
                initRecyclerView(binding.rvImages, new String[]{});
            }

            // 0 means not liked; any other value counts as liked.
            if (likeOf(moment) == 0) { // 未点赞
                binding.mbLike.setIconResource(R.mipmap.icon_like_unselected);
            } else {
                binding.mbLike.setIconResource(R.mipmap.icon_like_selected);
            }
            // The field binding is overwritten on every bind, so the click handler captures this
            // row's binding in a local.
            FindItemBinding rowBinding = binding;
            binding.mbLike.setOnClickListener(view -> {
                // Toggles the current state: 0 becomes a request for 1, anything else a request
                // for 0. The icon changes only later, in updateLikeStatus.
                int like = likeOf(moment) == 0 ? 1 : 0;
                likeBinding = rowBinding;
                likeMoment = moment;
                if (mOnOperatorLikeListener != null) {
                    mOnOperatorLikeListener.operatorLike(moment.getMomentId(), like);
                }
            });

            binding.mbComment.setOnClickListener(view -> {
                if (mOnOperatorLikeListener != null) {
                    mOnOperatorLikeListener.operatorComment(moment.getMomentId(), moment.getBusinessType());
                }
            });
        }
    }

    /**
     * A recorded override wins over the moment's isLike; for example, isLike 0 followed by
     * updateLikeStatus(1) for this instance gives 1.
     */
    private int likeOf(Moment moment) {
        Integer like = likeStates.get(moment);
        return like != null ? like : moment.getIsLike();
    }

    /**
     * Does nothing unless both the moment and its MomentUnite are present; a project type is
     * passed only for businessType 1, otherwise 0.
     */
    private void goRelateProject(MomentItem item) {
        Moment moment = item.getMomentVO();
        if (moment != null) {
            int businessType = moment.getBusinessType();
            MomentUnite momentUnite = item.getMomentUniteVO();
            if (momentUnite != null) {
                H5Loader.detail(moment.getRelateBusiness(), businessType, businessType == 1 ? momentUnite.getProjectType() : 0);
            }
        }
    }

    private void fillMomentUnite(ImageView imageView, TextView titleTextView, TextView describeTextView, MomentItem item) {
        // This default stays in place when businessType is not 1, 2 or 3; being non-empty, it is
        // then passed to loadImage as images[0].
        String imageString = "不识别的图片";

        Moment moment = item.getMomentVO();
        MomentUnite momentUnite = item.getMomentUniteVO();

        // Missing data still loads an image so that the view does not keep a logo from a reused
        // row.
        if (moment == null || momentUnite == null) {
            titleTextView.setText("-");
            describeTextView.setText("-");

            ImageLoader.loadImage(getContext(), imageString, imageView, 4, R.mipmap.img_placeholder);

            return;
        }

        int businessType = moment.getBusinessType();

        if(businessType == 1){
            imageString = momentUnite.getProjectPicture();
            titleTextView.setText(momentUnite.getProjectName());
            // With projectType 0 and investAmount 500, the text reads typeName(0) + " | ¥500万".
            describeTextView.setText(typeName(momentUnite.getProjectType()) + " | ¥" + momentUnite.getInvestAmount() + "万");
        }else if(businessType == 2){
            imageString = momentUnite.getFundPicture();
            titleTextView.setText(momentUnite.getFundName());
            // With amountMin 100 and amountMax 300, the text reads "100-300万元".
            describeTextView.setText(momentUnite.getAmountMin() + "-" + momentUnite.getAmountMax() + "万元");
        } else if (businessType == 3) {
            imageString = momentUnite.getPolicyPicture();
            titleTextView.setText(momentUnite.getPolicyName());
            describeTextView.setText(policyTypeName(momentUnite.getPreferPolicyType()));
        } else {
            titleTextView.setText("-");
            describeTextView.setText("-");
        }

        // A null or empty picture from a getter falls back to the local placeholder, the fund one
        // for type 2.
        if(!TextUtils.isEmpty(imageString)) {
            String[] images = imageString.split(",");
            // If the split yields no parts, as with ",", nothing is loaded and the view keeps its
            // current image.
            if(images.length > 0) {
                if (businessType == 2) {
                    ImageLoader.loadImage(getContext(), images[0], imageView, 4, R.mipmap.icon_fund_placeholder);
                } else {
                    ImageLoader.loadImage(getContext(), images[0], imageView, 4, R.mipmap.img_placeholder);
                }
            }
        }else{
            if (businessType == 2) {
                ImageLoader.loadLocalImage(getContext(), R.mipmap.icon_fund_placeholder, imageView, 4);
            } else {
                ImageLoader.loadLocalImage(getContext(), R.mipmap.img_placeholder, imageView, 4);
            }
        }
    }


    /**
     * projectType must be 0 to 7, otherwise ArrayIndexOutOfBoundsException.
     */
    private String typeName(int projectType) {
        String[] typeArray = new String[]{"ppp项目", "乡村振兴", "节能减排", "养老", "旅游", "文化产业", "资产租赁","其他"};
        return typeArray[projectType];
    }

    /**
     * policyType must be 0 to 6, otherwise ArrayIndexOutOfBoundsException.
     */
    private String policyTypeName(int policyType){
        String[] typeArray = new String[]{"土地", "厂房", "税收", "补贴", "奖励", "人才", "其他"};
        return typeArray[policyType];
    }

    /**
     * Records the like state for the most recently tapped moment and changes the icon in that
     * row's binding; throws if no like has been tapped yet.
     */
    public void updateLikeStatus(int like) {
        // Storing the value lets a later rebind of the same moment instance show the new state.
        likeStates.put(likeMoment, like);
        if (like == 0) { // 取消点赞
            likeBinding.mbLike.setIconResource(R.mipmap.icon_like_unselected);
        } else {
            likeBinding.mbLike.setIconResource(R.mipmap.icon_like_selected);
        }
    }

    private void initRecyclerView(RecyclerView recyclerView, String[] images) {
        // A new three-column layout manager and a new adapter are created on every bind.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        FindImageAdapter imageAdapter = new FindImageAdapter(Arrays.asList(images));
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Every URL in this grid, not only the tapped one, goes into the preview list, so
                // position indexes the tapped image within it.
                List data = adapter.getData();
                List<LocalMedia> list = new ArrayList<>();

                if (data.size() > 0) {
                    for (String url : (List<String>) data) {
                        LocalMedia media = new LocalMedia();
                        media.setCompressed(true);
                        media.setCompressPath(ImageLoader.url(url));
                        list.add(media);
                    }
                }
                previewImage(list, position);
            }
        });
    }

    private void previewImage(List<LocalMedia> list, int position) {
        // The adapter's context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        PictureSelector.create((Activity) getContext())
                .themeStyle(R.style.picture_default_style)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, list);
    }
}
