/*
 * Adapter for a RecyclerView grid that shows picked pictures and, while fewer than selectMax are
 * held, one extra add tile after them. Binding a compressed picture starts its upload through the
 * holder's FeedbackViewModel. Each returned FileInfo is stored in uploadedList, keyed by compress
 * path, and picturePath later joins the stored ids. The Context must be an RxAppCompatActivity,
 * since the upload and LiveData observer cast it to one.
 */
package com.syvotia.mmtp.view.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.mmtp.R;
import com.syvotia.mmtp.utils.ImageLoader;
import com.syvotia.mmtp.view.mine.bean.response.FileInfo;
import com.syvotia.mmtp.view.mine.setting.FeedbackViewModel;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public static final String TAG = "PictureSelector";
    /**
     * View type of the add tile; there is at most one, at the slot right after the last picture.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private final LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Cap on pictures; getItemCount adds the add tile only while the list holds fewer than this.
     */
    private int selectMax = 9;
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    // 保存已上传成功的图片
    private HashMap<String, FileInfo> uploadedList;

    private onAddPicClickListener mOnAddPicClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * Leaves the add-tile listener null, so setOnAddPicClickListener must be called before the add
     * tile can be tapped, since its click calls the listener directly.
     */
    public GridImageAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        uploadedList = new HashMap<>();
    }

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = onAddPicClickListener;
        uploadedList = new HashMap<>();
    }

    public void setOnAddPicClickListener(onAddPicClickListener mOnAddPicClickListener) {
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    /**
     * Refreshes the range after the removed slot so the items that shifted rebind with their new
     * positions. Unlike the delete icon, it leaves uploadedList untouched.
     */
    public void delete(int position) {
        try {
            if (position != RecyclerView.NO_POSITION && list.size() > position) {
                list.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * A null or empty list is ignored, so this cannot clear the grid. The caller's list is kept by
     * reference, so later removals here also change it.
     */
    public void setList(List<LocalMedia> list) {
        if (this.list == list) return;
        if (list != null && list.size() > 0) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    public List<LocalMedia> getData() {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Removes without notifying the RecyclerView; the caller must refresh the views itself.
     */
    public void remove(int position) {
        if (list != null && position < list.size()) {
            list.remove(position);
        }
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three pictures give four items (the last is the add tile), and nine
        // pictures give nine items with no add tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.images_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 创建ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView mIvDel;
        TextView mAdd;
        TextView mDel;
        TextView mProgressValue;

        /**
         * One view model per holder, so each upload's progress and result go to the holder that
         * started it.
         */
        FeedbackViewModel mViewModel;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.iv_image);
            mIvDel = view.findViewById(R.id.iv_delete);
            mAdd = view.findViewById(R.id.tv_add);
            mDel = view.findViewById(R.id.tv_delete);
            mProgressValue = view.findViewById(R.id.tv_progress_value);
            mViewModel = new FeedbackViewModel();
        }
    }

    private boolean isShowAddItem(int position) {
        // Position equal to the list size is the add tile's slot; getItemCount only creates that
        // slot while below selectMax.
        int size = list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            ImageLoader.loadLocalImage(mContext, R.mipmap.icon_image_add, holder.mImg, 4);
            holder.mImg.setOnClickListener((v) -> {
                mOnAddPicClickListener.onAddPicClick();
            });
            holder.mIvDel.setVisibility(View.INVISIBLE);
            holder.mDel.setVisibility(View.INVISIBLE);
            holder.mAdd.setVisibility(View.VISIBLE);
            holder.mProgressValue.setVisibility(View.GONE);
        } else {
            holder.mAdd.setVisibility(View.GONE);
            ImageLoader.loadLocalImage(mContext, R.mipmap.icon_image_delete, holder.mIvDel, 4);
            holder.mIvDel.setOnClickListener(v -> {
                // Reads the position at click time, because earlier removals may have shifted this
                // holder since it was bound.
                int adapterPosition = holder.getAbsoluteAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && list.size() > adapterPosition) {
                    LocalMedia localMedia = list.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                    notifyItemRangeChanged(adapterPosition, list.size());
                    if (null != mItemDeleteListener) {
                        mItemDeleteListener.onItemDelete(adapterPosition);
                    }
                    // Dropping the record means the same path, if picked again, is uploaded again
                    // when bound.
                    uploadedList.remove(localMedia.getCompressPath());
                }
            });
            LocalMedia media = list.get(position);
            // A picture that is not compressed counts as already stored, so its delete controls
            // show at once and no upload starts.
            if (!media.isCompressed()) {
                holder.mIvDel.setVisibility(View.VISIBLE);
                holder.mDel.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mContext, media.getCompressPath(),
                        holder.mImg,
                        4,
                        R.drawable.picture_image_placeholder);
            } else {
                // Delete controls stay hidden until the upload below reports, or right away when a
                // record already exists.
                holder.mIvDel.setVisibility(View.GONE);
                holder.mDel.setVisibility(View.GONE);
                ImageLoader.loadLocalImage(mContext, media.getCompressPath(),
                        holder.mImg,
                        4);
                // Only a path with no stored result is uploaded; a rebind after success just shows
                // the delete controls.
                if (!uploadedList.containsKey(media.getCompressPath())) {
                    holder.mViewModel
                            .uploadImage((RxAppCompatActivity) mContext,
                                    media.getCompressPath(),
                                    progress -> ((AppCompatActivity) mContext).runOnUiThread(() -> {
                                        // The label hides at exactly 100; any other value is shown
                                        // followed by a percent sign.
                                        if (progress == 100.0f) {
                                            holder.mProgressValue.setVisibility(View.GONE);
                                        } else {
                                            holder.mProgressValue.setVisibility(View.VISIBLE);
                                            holder.mProgressValue.setText(progress + "%");
                                        }
                                    }))
                            .observe((AppCompatActivity) mContext, fileInfo -> {
                                // On a null result nothing is stored, so picturePath leaves this
                                // picture out and the next bind starts its upload again.
                                if (null != fileInfo) {
                                    uploadedList.put(media.getCompressPath(), fileInfo);
                                } else {
                                    ImageLoader.loadLocalImage(mContext, R.drawable.picture_image_placeholder
                                            , holder.mImg, 4);
                                }
                                // Delete controls appear after either outcome, so a failed upload
                                // can still be removed.
                                holder.mIvDel.setVisibility(View.VISIBLE);
                                holder.mDel.setVisibility(View.VISIBLE);
                            });
                } else {
                    holder.mIvDel.setVisibility(View.VISIBLE);
                    holder.mDel.setVisibility(View.VISIBLE);
                }
            }
            if (mItemClickListener != null) {
                // Passes the position at click time rather than the bound one, for the same reason
                // as the delete icon.
                holder.itemView.setOnClickListener(v -> {
                    int adapterPosition = holder.getAbsoluteAdapterPosition();
                    mItemClickListener.onItemClick(v, adapterPosition);
                });
            }
        }
    }

    /**
     * Joins the file ids of the pictures the grid shows, in the grid's order, with commas, as "a,b"
     * for ids a and b, or an empty string when none. A stored picture (not compressed, as
     * GovManageActivity.fillData puts them) gives its path as is; a new one gives the id its upload
     * returned, and is left out while it has none.
     */
    public String picturePath() {
        StringBuilder stringBuilder = new StringBuilder();
        for (LocalMedia media : list) {
            FileInfo fileInfo = uploadedList.get(media.getCompressPath());
            if (!media.isCompressed()) {
                stringBuilder.append(media.getCompressPath()).append(",");
            } else if (null != fileInfo) {
                stringBuilder.append(fileInfo.getFileId())
                        .append(",");
            }
        }
        String str = stringBuilder.toString();
        // Drops the comma left after the last id, turning "a,b," into "a,b".
        if (str.endsWith(",")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Called after the delete icon has removed the picture, with the position it held.
     */
    private OnItemDeleteListener mItemDeleteListener;

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.mItemDeleteListener = listener;
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }
}
