/*
 * Binds the top-level comments of a moment, each row showing the comment, its like state and a
 * collapsible block of replies. Expanding a row does not load replies here: it sets the item's
 * open flag and passes the row binding and comment id to the OnExpandSubCommentListener.
 * expandSubComments then takes that same binding and a reply list and builds a nested
 * SubCommentAdapter for it. Taps on likes, taps on replies and long presses on replies are
 * forwarded with ids to the listeners set through the setters. updateLikeStatus lets the caller
 * repaint a row's icon after a like change.
 */
package com.syvotia.mmtp.view.find.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.databinding.MomentDetailItemBinding;
import com.syvotia.mmtp.view.find.model.response.Comment;
import com.syvotia.mmtp.view.find.model.response.CommentItem;

import java.util.List;

public class MomentDetailAdapter extends BaseQuickAdapter<CommentItem, BaseDataBindingHolder> {
    private static int SUB_ITEM = 1000;
    private OnExpandSubCommentListener mExpandSubCommentListener;
    private OnOperatorLikeListener mOnOperatorLikeListener;
    private OnSubItemClickListener mOnSubItemClickListener;
    private OnSubItemLongClickListener mOnSubItemLongClickListener;
    /**
     * Holds only the most recently built reply adapter, and each call to expandSubComments
     * replaces it.
     */
    private SubCommentAdapter mSubAdapter;

    public MomentDetailAdapter() {
        super(R.layout.moment_detail_item);
    }

    @Override
    protected void convert(BaseDataBindingHolder holder, CommentItem item) {
        ViewDataBinding dataBinding = holder.getDataBinding();
        if (dataBinding instanceof MomentDetailItemBinding) {
            MomentDetailItemBinding binding = (MomentDetailItemBinding) dataBinding;
            // The expand label appears only when the comment has replies and its row is collapsed.
            // For example, count 3 with open false shows the label with 3 in it, while count 0
            // hides it.
            if (item.getCount() > 0 && !item.isOpen()) {
                binding.tvLookMore.setVisibility(View.VISIBLE);
                String text = "展开" + item.getCount() + "条回复";
                binding.tvLookMore.setText(text);
            } else
                binding.tvLookMore.setVisibility(View.GONE);

            Comment commentsVO = item.getCommentsVO();
            getItemPosition(item);
            binding.setComment(commentsVO);
            // The open flag lives on the CommentItem, not on the view, so a recycled row restores
            // its expansion from the data.
            if (item.isOpen()) {
                binding.llExpand.setVisibility(View.VISIBLE);
                binding.tvLookMore.setVisibility(View.GONE);
                binding.tvShrink.setVisibility(View.VISIBLE);
                // Clearing the adapter first stops a recycled view from showing another comment's
                // replies while this comment's replies are requested again. Every bind of an open
                // row makes that request.
                binding.rvSubComments.setAdapter(null);
                if (mExpandSubCommentListener != null) {
                    mExpandSubCommentListener.onExpandSubComment(binding, commentsVO.getCommentId());
                }
            } else {
                binding.llExpand.setVisibility(View.GONE);
                binding.tvLookMore.setVisibility(item.getCount() > 0 ? View.VISIBLE : View.GONE);
                binding.tvShrink.setVisibility(View.GONE);
            }

            // Only 0 counts as not liked, and any other value shows the liked icon.
            if (commentsVO.getIsLike() == 0) {
                binding.mbLike.setIconResource(R.mipmap.icon_like_unselected);
            } else {
                binding.mbLike.setIconResource(R.mipmap.icon_like_selected);
            }

            // Sets the flag and toggles the views directly instead of rebinding the row, then
            // requests replies the same way a bind of an open row does.
            binding.tvLookMore.setOnClickListener(v -> {
                item.setOpen(true);
                binding.llExpand.setVisibility(View.VISIBLE);
                binding.tvLookMore.setVisibility(View.GONE);
                binding.tvShrink.setVisibility(View.VISIBLE);
                if (mExpandSubCommentListener != null) {
                    mExpandSubCommentListener.onExpandSubComment(binding, commentsVO.getCommentId());
                }
            });

            // Collapsing only hides the reply block and leaves the nested adapter attached.
            binding.tvShrink.setOnClickListener(v -> {
                item.setOpen(false);
                binding.llExpand.setVisibility(View.GONE);
                binding.tvLookMore.setVisibility(View.VISIBLE);
                binding.tvShrink.setVisibility(View.GONE);
            });

            binding.mbLike.setOnClickListener(v -> {
                // Computes the requested state, not the current one: 0 becomes 1 and any other
                // value becomes 0. The icon is not changed here; that waits for updateLikeStatus.
                int isLike = commentsVO.getIsLike() == 0 ? 1 : 0;
                if (mOnOperatorLikeListener != null) mOnOperatorLikeListener.operatorLike(commentsVO.getCommentId(), isLike);
            });

        }
    }

    /**
     * Repaints one row's like icon with the same 0-versus-non-zero rule as convert, without
     * rebinding the row or changing the stored comment's isLike.
     */
    public void updateLikeStatus(MomentDetailItemBinding binding, int likeStatus) {
        if (likeStatus == 0) {
            binding.mbLike.setIconResource(R.mipmap.icon_like_unselected);
        } else {
            binding.mbLike.setIconResource(R.mipmap.icon_like_selected);
        }
    }

    public void expandSubComments(MomentDetailItemBinding binding, List<Comment> subComments) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.rvSubComments.setLayoutManager(layoutManager);
        binding.rvSubComments.setHasFixedSize(true);
        // Turning off nested scrolling hands scroll gestures to the outer list instead of the
        // reply list.
        binding.rvSubComments.setNestedScrollingEnabled(false);
        // A new reply adapter is made on each expansion, and its listeners are wired below.
        mSubAdapter = new SubCommentAdapter(subComments);
        binding.rvSubComments.setAdapter(mSubAdapter);

        mSubAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Object obj = adapter.getItem(position);
                if (obj instanceof Comment) {
                    Comment item = (Comment) obj;
                    // Forwards the reply author's name, its root comment id and its own id, with a
                    // fixed type value of 5.
                    if (mOnSubItemClickListener != null) mOnSubItemClickListener.onSubItemClick(item.getUserName(), item.getRootCommentId(), item.getCommentId(), 5);
                }
            }
        });

        mSubAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                Object obj = adapter.getItem(position);
                if (obj instanceof Comment) {
                    Comment item = (Comment) obj;
                    if (mOnSubItemLongClickListener != null) mOnSubItemLongClickListener.onSubItemLongClick(item.getCommentId(), item.getUserId());
                }
                // Returns true even when no listener is set, which consumes the long press.
                return true;
            }
        });

        // Reply likes go to the same listener as top-level likes, so the caller gets the same
        // id-and-new-status pair from both levels.
        mSubAdapter.setOnSubCommentLikeClickListener(new SubCommentAdapter.OnSubCommentLikeClickListener() {
            @Override
            public void onSubCommentLikeClick(long commentId, int likeStatus) {
                if (mOnOperatorLikeListener != null)
                    mOnOperatorLikeListener.operatorLike(commentId, likeStatus);
            }
        });
    }

    public void setOnExpandSubCommentListener(OnExpandSubCommentListener listener) {
        this.mExpandSubCommentListener = listener;
    }

    public void setOnOperatorLikeListener(OnOperatorLikeListener listener) {
        this.mOnOperatorLikeListener = listener;
    }

    public void setOnSubItemClickListener(OnSubItemClickListener listener) {
        this.mOnSubItemClickListener = listener;
    }

    public void setOnSubItemLongClickListener(OnSubItemLongClickListener listener) {
        this.mOnSubItemLongClickListener = listener;
    }

    public interface OnExpandSubCommentListener {
        /**
         * Receives the row binding so the replies can be passed back to expandSubComments for that
         * same row.
         */
        void onExpandSubComment(MomentDetailItemBinding itemBinding, long commentId);
    }

    public interface OnOperatorLikeListener {
        void operatorLike(long requestId, int newStatus);
    }

    public interface OnSubItemClickListener {
        void onSubItemClick(String userName, long rootComId, long commentId, int type);
    }

    public interface OnSubItemLongClickListener {
        void onSubItemLongClick(long commentId, long userId);
    }
}
