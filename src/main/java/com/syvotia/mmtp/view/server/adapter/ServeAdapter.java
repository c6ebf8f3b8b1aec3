package com.syvotia.mmtp.view.server.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.model.chat.RCSSession;
import com.syvotia.mmtp.R;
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
 * List adapter for chat sessions with optional header views placed above the session rows. Adapter
 * position = header count + index in the session list.
 */
public class ServeAdapter extends RecyclerView.Adapter<ServeAdapter.Holder> {

    private AppCompatActivity mContext;

    public interface OnItemClickListener {
        void onItemClick(String sessionId, int unReadCount, IMUserInfo userInfo);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RCSSession rcsSession, int position);
    }

    public OnItemClickListener mListener;
    private OnItemLongClickListener mLongClickListener;

    private SparseArray<View> mHeaders = new SparseArray<>();
    /**
     * Next view type handed to a header. It only grows, so a removed header's type is never
     * reused, and 10000 keeps header types apart from the default row type.
     */
    private int BASE_ITEM_TYPE_HEADER = 10000;


    private List<RCSSession> sessions;

    // key: sessionId
    private Map<String, IMUserInfo> mImUserInfoMap;

    public ServeAdapter(AppCompatActivity context) {
        mContext = context;
        // 通过 swap 获取到的用户信息缓存在此 Map 中。
        mImUserInfoMap = new HashMap<>();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Header view types are the keys of mHeaders, so any other type is a session row. A header
        // view instance is wrapped as-is, so each header appears only once in the list.
        if (mHeaders.indexOfKey(viewType) >= 0) {

            View headerView = mHeaders.get(viewType);
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(headerView);
        } else {

            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_item,
                    parent,false);
            return new Holder(convertView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        if (isHeaderPosition(position)) {
            return;
        }

        // Index into sessions. With 2 headers, adapter position 5 maps to session 3.
        final int finalPosition = position - mHeaders.size();
        holder.unReadCount.setVisibility(View.GONE);
        // Throws if sessions is still null, but getItemCount then counts headers only, so no row
        // position reaches here.
        RCSSession rcsSession = sessions.get(finalPosition);
        String news = "";
        if (rcsSession.getLastMessage() != null) {
            news = rcsSession.getLastMessage().getContent();
        }

        // Any exception thrown while checking the content is swallowed and the raw text is kept.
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
        // Every field is reset before the cached info is applied, so a recycled holder never shows
        // the previous session's user.
        holder.portrait.setImageResource(R.mipmap.icon_portrait_man);
        holder.itemView.setTag(rcsSession);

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
            // Formatter is built on each bind with the default locale and time zone. The month-day
            // pattern has no year, so messages a year apart look the same.
            SimpleDateFormat ftf = new SimpleDateFormat("MM-dd HH:mm");

            String formatTime = ftf.format(new Date(times));

            holder.time.setText(formatTime);
        } else {
            // 没有信息，则对应设置为空。
            holder.time.setText("");
        }

        // finalPosition is fixed at bind time, so the click reads whatever session sits at that
        // index now, which may differ after a data change without a rebind.
        holder.itemView.setOnClickListener(v -> {

            RCSSession session = sessions.get(finalPosition);
            IMUserInfo currentUserInfo = mImUserInfoMap.get(session.getSessionId());
            // A click is refused until the user lookup has stored info for the session.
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

                // Returning true consumes the long click, so no ordinary click follows it, even
                // with no listener set.
                return true;
            }
        });


    }

    /**
     * Observes the holder's view model with the activity as lifecycle owner; a new observer is
     * added on every bind, and each one stays active while the activity lives. With isFresh false,
     * or once the holder shows another session, only the cache and the session name are updated,
     * not the views.
     */
    private void swapUserInfo(Holder holder, RCSSession session, boolean isFresh){
        holder.viewModel.swapUserId(String.valueOf(session.getPeerId())).observe(mContext, imUserInfo -> {
            if (null == imUserInfo) {
                return;
            }

            if(isFresh && holder.itemView.getTag() == session){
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

            // Writes the resolved real name back into the session object.
            session.setName(imUserInfo.getRealName());

            // 存入map，方便点击事件中快速获取用户信息。
            mImUserInfoMap.put(session.getSessionId(), imUserInfo);
        });
    }

    /**
     * Null input keeps the current list. The given list is stored by reference, not copied.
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
        // The same view is added at most once. Each add gives it the next view type, so headers
        // show in the order they were added.
        if (mHeaders.indexOfValue(header) < 0) {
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
            // Later headers shift up one position but keep their view types.
            mHeaders.removeAt(index);
            notifyDataSetChanged();
        }
    }

    /**
     * 是否是header位置
     */
    private boolean isHeaderPosition(int position) {
        // Headers always occupy positions 0 to size-1.
        return position < mHeaders.size();
    }

    /**
     * 设置ViewType(ViewHolder) 是否是header头
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Header types come from SparseArray key order, which is ascending, so this matches
            // insertion order.
            return mHeaders.keyAt(position);
        }
        return super.getItemViewType(position - mHeaders.size());
    }

    @Override
    public int getItemCount() {
        // Before setNewData is called, only headers are counted.
        return sessions == null ? mHeaders.size() : mHeaders.size() + sessions.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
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

            // Each holder owns its own view model, so lookups for different rows run
            // independently.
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
