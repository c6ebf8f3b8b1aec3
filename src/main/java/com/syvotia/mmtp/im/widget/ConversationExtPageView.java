package com.syvotia.mmtp.im.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotia.mmtp.im.chat.ConversationExt;

import java.util.List;

/**
 * One page of the chat "+" menu: up to 8 entries in 4 columns. A tap reports the entry's index in
 * the whole menu.
 */
public class ConversationExtPageView extends GridLayout {
    private static final int PAGE_SIZE = 8;
    private int mPageIndex;
    private OnExtViewClickListener mListener;

    public ConversationExtPageView(Context context) {
        super(context);
        setColumnCount(4);
    }

    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    public void setOnExtViewClickListener(OnExtViewClickListener listener) {
        mListener = listener;
    }

    public void updateExtViews(List<ConversationExt> exts) {
        removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < exts.size(); i++) {
            ConversationExt ext = exts.get(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(ext.getIconResId());
            item.addView(icon);
            TextView title = new TextView(getContext());
            title.setText(ext.getTitle());
            title.setTextSize(12);
            item.addView(title);
            final int index = mPageIndex * PAGE_SIZE + i;
            item.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick(index);
                }
            });
            LayoutParams lp = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            lp.width = 0;
            addView(item, lp);
        }
    }

    public interface OnExtViewClickListener {
        void onClick(int index);
    }
}
