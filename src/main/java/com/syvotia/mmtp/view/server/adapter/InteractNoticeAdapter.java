/*
 * Shows interaction notices in two row layouts: type 3 items use the comment layout and every
 * other type uses the like/reply layout. getDefItemViewType picks the view type,
 * onCreateDefViewHolder inflates the matching layout, and convert fills it from the item and its
 * list of grouped notices. Both branches share the same thumbnail rule and the same joined sender
 * names. They differ only in how the content line is built.
 */
package com.syvotia.mmtp.view.server.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.InteractCommentItemBinding;
import com.syvotia.mmtp.databinding.InteractLikeReplyItemBinding;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.server.model.response.InteractNotice;
import com.syvotia.mmtp.view.server.model.response.InteractNoticeItem;

import java.util.List;

public class InteractNoticeAdapter extends BaseQuickAdapter<InteractNoticeItem, BaseDataBindingHolder> {

    /**
     * These values only need to differ from each other. They connect getDefItemViewType to
     * onCreateDefViewHolder.
     */
    private static final int TYPE_COMMENT = 100;
    private static final int TYPE_LIKE_REPLY = 101;

    public InteractNoticeAdapter() {
        // Layout id 0 is passed because the layout is chosen per view type in
        // onCreateDefViewHolder.
        super(0);
    }

    @Override
    protected void convert(BaseDataBindingHolder helper, InteractNoticeItem item) {

        // May be null or empty. In that case this call does not set the name, content or brief
        // text views.
        List<InteractNotice> notifyInfoVOList = item.getNotifyInfoVOList();
        ViewDataBinding binding = helper.getDataBinding();
        if (binding instanceof InteractCommentItemBinding) {
            InteractCommentItemBinding itemBinding = (InteractCommentItemBinding) binding;
            itemBinding.setTime(item.getCreateTime());
            // With no object image the brief text is shown instead. With an image the text is
            // hidden and the image is loaded through showImage.
            if (TextUtils.isEmpty(item.getObjectImg())) {
                itemBinding.ivBrief.setVisibility(View.GONE);
                itemBinding.tvBrief.setVisibility(View.VISIBLE);
            } else {
                itemBinding.ivBrief.setVisibility(View.VISIBLE);
                itemBinding.tvBrief.setVisibility(View.GONE);
                showImage(itemBinding.ivBrief, item.getObjectImg());
            }
            if (notifyInfoVOList != null && notifyInfoVOList.size() > 0) {
                // Joins sender names with the enumeration comma, so senders A, B and C give
                // "A、B、C".
                StringBuilder name = new StringBuilder();
                for (int i = 0; i < notifyInfoVOList.size(); i++) {
                    if (i == 0) {
                        name.append(notifyInfoVOList.get(i).getSenderRealName());
                    } else {
                        InteractNotice notice = notifyInfoVOList.get(i);
                        name.append("、").append(notice.getSenderRealName());
                    }
                }
                itemBinding.tvName.setText(name.toString());

                // Only the first notice's content is used, both as the content line and as the
                // brief text.
                itemBinding.tvContent.setText(notifyInfoVOList.get(0).getContent());
                itemBinding.tvBrief.setText(notifyInfoVOList.get(0).getContent());
            }

        } else if (binding instanceof InteractLikeReplyItemBinding) {
            InteractLikeReplyItemBinding itemBinding = (InteractLikeReplyItemBinding) binding;
            itemBinding.setTime(item.getCreateTime());
            if (TextUtils.isEmpty(item.getObjectImg())) {
                itemBinding.ivBrief.setVisibility(View.GONE);
                itemBinding.tvBrief.setVisibility(View.VISIBLE);
            } else {
                itemBinding.ivBrief.setVisibility(View.VISIBLE);
                itemBinding.tvBrief.setVisibility(View.GONE);
                showImage(itemBinding.ivBrief, item.getObjectImg());
            }
            if (notifyInfoVOList != null && notifyInfoVOList.size() > 0) {
                StringBuilder name = new StringBuilder();
                for (int i = 0; i < notifyInfoVOList.size(); i++) {
                    if (i == 0) {
                        name.append(notifyInfoVOList.get(i).getSenderRealName());
                    } else {
                        InteractNotice notice = notifyInfoVOList.get(i);
                        name.append("、").append(notice.getSenderRealName());
                    }
                }
                itemBinding.tvName.setText(name.toString());
                int type = item.getType();
                // Types 1 and 2 count as likes. One sender shows "赞了你的动态", while three senders
                // show "等3人赞了你的动态" after the joined names. Any other type shows the first notice's
                // content as a reply.
                if (type == 1 || type == 2) {
                    String content = "赞了你的动态";
                    if (notifyInfoVOList.size() > 1) {
                        content = "等" + notifyInfoVOList.size() + "人赞了你的动态";
                    }
                    itemBinding.tvContent.setText(content);
                } else {
                    itemBinding.tvContent.setText("回复了您：" + notifyInfoVOList.get(0).getContent());
                }
                itemBinding.tvBrief.setText(notifyInfoVOList.get(0).getContent());
            }
        }

    }

    private void showImage(ImageView imageView, String imageUrl) {
        ImageLoader.loadImage(getContext(), imageUrl, imageView, 4, R.mipmap.img_placeholder);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Only type 3 selects the comment layout. Types 1, 2 and any others share the like/reply
        // layout.
        InteractNoticeItem item = getItem(position);
        if (item.getType() == 3) {
            return TYPE_COMMENT;
        } else {
            return TYPE_LIKE_REPLY;
        }
    }

    @Override
    protected BaseDataBindingHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_COMMENT) {
            return createBaseViewHolder(parent, R.layout.interact_comment_item);
        } else {
            return createBaseViewHolder(parent, R.layout.interact_like_reply_item);
        }
    }
}
