package com.syvotia.mmtp.view.server.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.im.model.IMUserInfo;
import com.syvotia.mmtp.utils.ToastUtil;
import com.syvotia.mmtp.view.server.SessionViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged variant of the session adapter. Rows are still read from the list given to setNewData, not
 * from the paged list, and every change triggers a full refresh.
 */
public class ServerAdapter extends PagedListAdapter<RCSSession, ServerAdapter.Holder> {

    private AppCompatActivity mContext;

    public interface OnItemClickListener {
        void onItemClick(String sessionId, int unReadCount, IMUserInfo userInfo);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RCSSession rcsSession, int position);
    }

    /**
     * Listener types are ServeAdapter's interfaces, not the ones declared in this class, so
     * callers must implement those.
     */
    public ServeAdapter.OnItemClickListener mListener;
    private ServeAdapter.OnItemLongClickListener mLongClickListener;

    private SparseArray<View> mHeaders = new SparseArray<>();
    private int BASE_ITEM_TYPE_HEADER = 10000;


    private List<RCSSession> sessions;
    // key: sessionId
    private Map<String, IMUserInfo> mImUserInfoMap;

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected ServerAdapter(AppCompatActivity context) {
        super(new DiffUtil.ItemCallback<RCSSession>() {

            @Override
            public boolean areItemsTheSame(@NonNull RCSSession oldItem, @NonNull RCSSession newItem) {
                // Session ids are compared without regard to case. A null id on the old item
                // throws.
                return oldItem.getSessionId().equalsIgnoreCase(newItem.getSessionId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull RCSSession oldItem, @NonNull RCSSession newItem) {
                boolean isTheSame = false;
                // A null last message on either side throws here; that exception is caught and the
                // items are treated as changed.
                try {
                    // lastMessage 可能为空，此处可能抛出异常
                    isTheSame = (oldItem.getPeerId() == newItem.getPeerId())
                            && oldItem.getUnreadCount() == newItem.getUnreadCount()
                            && oldItem.getLastMessage().getContent().equalsIgnoreCase(newItem.getLastMessage().getContent());
                } catch (RuntimeException e) {
                    // Logs only the message, with no stack trace.
                    LogUtils.e(e.getMessage());
                }


                return isTheSame;
            }

        });

        mContext = context;

        // 通过 swap 获取到的用户信息缓存在此 Map 中。
        mImUserInfoMap = new HashMap<>();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (mHeaders.indexOfKey(viewType) >= 0) {

            View headerView = mHeaders.get(viewType);
            return new Holder(headerView);
        } else {

            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_item,
                    parent,false);
            return new Holder(convertView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        if (isHeaderPosition(position)) {// 是头
            return;
        }

        // Index into sessions, offset by the header count. One header makes position 1 session 0.
        final int finalPosition = position - mHeaders.size();
        holder.unReadCount.setVisibility(View.GONE);
        // Reads from the list given to setNewData, not from the paged list, so it throws if
        // setNewData was never called.
        RCSSession rcsSession = sessions.get(finalPosition);

        String news = "";
        if (rcsSession.getLastMessage() != null) {
            news = rcsSession.getLastMessage().getContent();
        }

        // Any exception thrown while checking the content is swallowed and the raw content is
        // kept.
        try {
            // 卡片数据不以原文显示，替换为占位文本。
            if (null != news && news.contains("projectJSON")) {
                news = "「卡片」";
            }
        } catch (Exception e) {
        }

        holder.news.setText(news);

        int unReadCount = rcsSession.getUnreadCount();
        if (unReadCount > 0) {
            holder.unReadCount.setVisibility(View.VISIBLE);
            holder.unReadCount.setText(String.valueOf(unReadCount));
        } else {
            holder.unReadCount.setVisibility(View.GONE);
        }

        // 首先设置 name为id号，找不到用户信息时以此显示。
        holder.name.setText(String.valueOf(rcsSession.getPeerId()));
        holder.jobName.setText("");
        // Every view field is reset first, so a recycled row never keeps another user's name, job
        // or portrait.
        holder.portrait.setImageResource(R.mipmap.icon_portrait_man);

        // 优先使用已缓存的用户信息显示。
        IMUserInfo imUserInfo = mImUserInfoMap.get(rcsSession.getSessionId());
        if (imUserInfo != null) {
            holder.name.setText(imUserInfo.getRealName());
            // 没有职位信息时显示机构名称。
            if(TextUtils.isEmpty(imUserInfo.getJobName())){
                holder.jobName.setText(imUserInfo.getOrgName());
            }else {
                holder.jobName.setText(imUserInfo.getJobName());
            }

            if (imUserInfo.getSex() == 1) {
                holder.portrait.setImageResource(R.mipmap.icon_portrait_man);
            } else {
                holder.portrait.setImageResource(R.mipmap.icon_portrait_woman);
            }

            // 刷新缓存的用户数据，不更新UI。
            swapUserInfo(holder, rcsSession,false);
        } else {
            // 没有获取到用户数据，那么必须再次刷新UI，否则就获取不到用户信息了。
            swapUserInfo(holder,rcsSession,true);
        }

        MessageBase messageBase = rcsSession.getLastMessage();
        if (messageBase != null) {
            long times = messageBase.getDateTime();
            // Builds a new formatter on each bind using the default locale and time zone. The
            // pattern has no year.
            SimpleDateFormat ftf = new SimpleDateFormat("MM-dd HH:mm");

            String formatTime = ftf.format(new Date(times));

            holder.time.setText(formatTime);
        } else {
            // 没有信息，则对应设置为空。
            holder.time.setText("");
        }

        // Uses the index captured at bind time; if the list changes without a rebind, the click
        // may hit another session or go out of range.
        holder.itemView.setOnClickListener(v -> {
            RCSSession session = sessions.get(finalPosition);

            IMUserInfo currentUserInfo = mImUserInfoMap.get(session.getSessionId());
            // Clicking does nothing but show a toast until the lookup has cached the user's info.
            if (null == currentUserInfo) {
                ToastUtil.showShort("查询不到该用户");
                return;
            }
            if (mListener != null) {
                mListener.onItemClick(session.getSessionId(), session.getUnreadCount(), currentUserInfo);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RCSSession rcsSession = sessions.get(finalPosition);
                if (mLongClickListener != null) {
                    mLongClickListener.onItemLongClick(rcsSession, finalPosition);
                }

                // Returning true consumes the event even when no listener is set.
                return true;
            }
        });


    }

    /**
     * Each call adds a new observer tied to the activity's lifecycle, not the holder's, so
     * re-binding a holder stacks observers. Any of them can write into a holder that has since
     * been reused for another row when isFresh is true.
     */
    private void swapUserInfo(Holder holder, RCSSession session, boolean isFresh){
        holder.viewModel.swapUserId(String.valueOf(session.getPeerId())).observe(mContext, imUserInfo -> {
            if (null == imUserInfo) {
                return;
            }

            if(isFresh){
                holder.name.setText(imUserInfo.getRealName());

                // 没有职位信息时显示机构名称。
                if(TextUtils.isEmpty(imUserInfo.getJobName())){
                    holder.jobName.setText(imUserInfo.getOrgName());
                }else {
                    holder.jobName.setText(imUserInfo.getJobName());
                }

                if (imUserInfo.getSex() == 1) {
                    holder.portrait.setImageResource(R.mipmap.icon_portrait_man);
                } else {
                    holder.portrait.setImageResource(R.mipmap.icon_portrait_woman);
                }
            }

            // Writes the name back into the shared session object.
            session.setName(imUserInfo.getRealName());

            // 存入map，方便点击事件中快速获取用户信息。
            mImUserInfoMap.put(session.getSessionId(), imUserInfo);
        });
    }

    /**
     * Null input is ignored and the previous list is kept. The list is held by reference.
     */
    public void setNewData(List<RCSSession> rcsSessions) {
        if (rcsSessions == null) {
            return;
        }

        this.sessions = rcsSessions;
        notifyDataSetChanged();
    }

    /**
     * 添加头部view
     */
    public void addHeaderView(View header) {
        if (mHeaders.indexOfValue(header) < 0) {
            // Header view types start at 10000 and only increase, so each header gets a unique
            // type even after removals.
            mHeaders.put(BASE_ITEM_TYPE_HEADER++, header);
            notifyDataSetChanged();
        }
    }

    public int headerCount() {
        return mHeaders.size();
    }

    public void removeHeaderView(View header) {
        if (mHeaders.indexOfValue(header) >= 0) {
            int index = mHeaders.indexOfValue(header);
            // The remaining headers keep their types, so later headers just move up one position.
            mHeaders.removeAt(index);
            notifyDataSetChanged();
        }
    }

    /**
     * 是否是header位置
     */
    private boolean isHeaderPosition(int position) {
        return position < mHeaders.size();
    }

    /**
     * 设置ViewType(ViewHolder) 是否是header头
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return mHeaders.keyAt(position);
        }
        // Row types are computed from the index after subtracting the headers.
        return super.getItemViewType(position - mHeaders.size());
    }

    @Override
    public int getItemCount() {
        // Counts from the list given to setNewData, not from the paged list's size.
        return sessions == null ? mHeaders.size() : mHeaders.size() + sessions.size();
    }

    public void setOnItemClickListener(ServeAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    public void setOnItemLongClickListener(ServeAdapter.OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {

        public SessionViewModel viewModel;

        public CircleImageView portrait;
        public TextView name;
        public TextView jobName;
        public TextView news;
        public TextView time;

        private final TextView unReadCount;

        public Holder(View itemView) {
            super(itemView);

            // A separate view model instance is made per holder, not shared through a provider.
            viewModel = new SessionViewModel();

            portrait = itemView.findViewById(R.id.iv_portrait);
            name = itemView.findViewById(R.id.tv_name);
            jobName = itemView.findViewById(R.id.tv_job_name);
            news = itemView.findViewById(R.id.tv_news);
            time = itemView.findViewById(R.id.tv_time);
            unReadCount = itemView.findViewById(R.id.tv_unread_count);

        }
    }

}
