/*
 * Lists the replies under one comment through data binding and reports each like tap with the
 * comment id and the state the tap asks for. Sending the request and updating the icon are left to
 * whoever set the listener.
 */
package com.syvotia.mmtp.view.find.adapter;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.SubCommentItemBinding;
import com.syvotia.mmtp.view.find.model.response.Comment;

import java.util.List;

public class SubCommentAdapter extends BaseQuickAdapter<Comment, BaseDataBindingHolder> {
    private OnSubCommentLikeClickListener mListener;

    public SubCommentAdapter(List<Comment> comments) {
        super(R.layout.sub_comment_item, comments);
    }

    @Override
    protected void convert(BaseDataBindingHolder holder, Comment item) {
        ViewDataBinding dataBinding = holder.getDataBinding();
        if (dataBinding instanceof SubCommentItemBinding) {
            SubCommentItemBinding binding = (SubCommentItemBinding) dataBinding;
            binding.setComment(item);
            // A new click listener is set on every bind so that the captured item matches the row
            // after recycling.
            binding.ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is the mirror of MomentDetailAdapter's: only isLike 1 maps to 0,
                    // so 0 or any other value asks for 1.
                    if (mListener != null) mListener.onSubCommentLikeClick(item.getCommentId(), item.getIsLike() == 1 ? 0 : 1);
                }
            });
        }
    }

    public void setOnSubCommentLikeClickListener(OnSubCommentLikeClickListener listener) {
        this.mListener = listener;
    }

    public interface OnSubCommentLikeClickListener {
        void onSubCommentLikeClick(long commentId, int newStatus);
    }
}
