/*
 * Renders a chat conversation in a RecyclerView, picking one of four row layouts per message from
 * its direction, its type and whether its content contains "projectJSON". getItemViewType picks
 * the layout, onCreateViewHolder inflates the matching data-binding layout, and onBindViewHolder
 * fills it. Text rows show a time header from formatTime and pass resend, long-press and portrait
 * taps to the registered listeners. Card rows cut the JSON out with splitJsonContent, parse it
 * with fastjson, draw it through fillCard and open a detail page on tap. The message list is
 * replaced as a whole through setNewData.
 */
package com.syvotia.mmtp.im.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dalnetix.cinclient.entity.MessageBase;
import com.obvalin.teatalk.model.chat.MessageText;
import com.syvotia.mmtp.R;
import com.syvotia.mmtp.common.utils.LogUtils;
import com.syvotia.mmtp.databinding.ReceiveProjectCardItemBinding;
import com.syvotia.mmtp.databinding.ReceiveTextItemBinding;
import com.syvotia.mmtp.databinding.SendProjectCardItemBinding;
import com.syvotia.mmtp.databinding.SendTextItemBinding;
import com.syvotia.mmtp.h5helper.H5Loader;
import com.syvotia.mmtp.im.OpenChatMsg;
import com.syvotia.mmtp.im.ProjectJSON;
import com.syvotia.mmtp.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; they are kept
     * apart from 0, the base-class value that unmatched messages fall back to.
     */
    private static final int SEND_TYPE_TEXT = 1000;
    private static final int SEND_PROJECT_CARD = 1001;
    private static final int RECEIVE_TYPE_TEXT = 1002;
    private static final int RECEIVE_PROJECT_CARD = 1003;

    /**
     * Used only for image loading in showImage and subscriptType; inflation takes its context from
     * the parent ViewGroup instead.
     */
    private Context mContext;
    /**
     * Starts empty and is swapped by reference, not copied, in setNewData; getItemCount still
     * guards against null.
     */
    private List<MessageBase> mMessages;

    public ChatMessageAdapter(Context context) {
        this.mContext = context;
        this.mMessages = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if(viewType == SEND_TYPE_TEXT) {
            SendTextItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.send_text_item, viewGroup, false);
            return new SendTextHolder(binding, binding.getRoot());
        }
        else if(viewType == SEND_PROJECT_CARD) {
            SendProjectCardItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.send_project_card_item, viewGroup, false);
            return new SendProjectCardHolder(binding, binding.getRoot());
        }
        else if(viewType == RECEIVE_TYPE_TEXT) {
            ReceiveTextItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.receive_text_item, viewGroup, false);
            return new ReceiveTextHolder(binding, binding.getRoot());
        }
        else if(viewType == RECEIVE_PROJECT_CARD) {
            ReceiveProjectCardItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.receive_project_card_item, viewGroup, false);
            return new ReceiveProjectCardHolder(binding, binding.getRoot());
        }
        else {
            // Reached for view type 0, which getItemViewType returns when a message's type is not
            // 0; such rows get the receive-text layout after a log entry.
            LogUtils.e("不能识别的消息类型");
            ReceiveTextItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.receive_text_item, viewGroup, false);
            return new ReceiveTextHolder(binding, binding.getRoot());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than view type, so fallback rows created for unknown
        // types are bound as received text.
        if(holder instanceof SendTextHolder) {
            SendTextHolder sendTextHolder = (SendTextHolder)holder;
            MessageBase messageBase = mMessages.get(position);

            // formatTime is evaluated twice, once for visibility and once for the text; the row is
            // set GONE explicitly because a recycled holder may still show the time from an
            // earlier position.
            if(TextUtils.isEmpty(formatTime(position))) {
                sendTextHolder.binding.tvTime.setVisibility(View.GONE);
            }
            else {
                sendTextHolder.binding.tvTime.setVisibility(View.VISIBLE);
                sendTextHolder.binding.tvTime.setText(formatTime(position));
            }

            // Only MessageText content is pushed into the binding; the recall notice is parsed as
            // HTML so its second phrase renders in the given color.
            if(messageBase instanceof MessageText) {
                MessageText text = (MessageText)messageBase;
                sendTextHolder.binding.setMessage(text);
                sendTextHolder.binding.tvRecall.setText(Html.fromHtml("你撤回了一条消息 <font color='#66AFFF'>重新编辑</font>"));
            }
            // The lambdas capture this bind's messageBase and position but read the listener field
            // at click time, so a listener set after binding still receives the event.
            sendTextHolder.binding.ivResend.setOnClickListener(v -> {
                if(mResendListener != null) {
                    mResendListener.onResend(messageBase);
                }
            });

            sendTextHolder.binding.tvSendContent.setOnLongClickListener(v -> {
                if(mOnLongClickListener != null) {
                    mOnLongClickListener.onLongClick(v, messageBase, position);
                }
                // Returning true consumes the long press whether or not a listener is set, so no
                // normal click follows it.
                return true;
            });
        }
        else if(holder instanceof SendProjectCardHolder) {
            MessageBase messageBase = mMessages.get(position);
            ((SendProjectCardHolder) holder).binding.setMessage(messageBase);
            // Parse failures are logged and the card is hidden, so a recycled holder does not show
            // the previous card's image, text or click target.
            String content = splitJsonContent(messageBase.getContent());
            // Any exception from parsing, from a null card object or from filling the card lands
            // in the catch block.
            try {
                ProjectJSON projectJSON = JSONObject.parseObject(content, ProjectJSON.class);
                OpenChatMsg openChatMsg = projectJSON.getProjectJSON();
                fillCard(holder, openChatMsg);
                ((SendProjectCardHolder)holder).binding.sendCard.setOnClickListener(v -> openCardDetail(openChatMsg));
                ((SendProjectCardHolder)holder).binding.sendCard.setVisibility(View.VISIBLE);
            }
            catch (Exception e) {
                LogUtils.e(e.getMessage());
                ((SendProjectCardHolder)holder).binding.sendCard.setVisibility(View.GONE);
            }
        }
        else if(holder instanceof ReceiveTextHolder){
            MessageBase messageBase = mMessages.get(position);
            ReceiveTextHolder receiveTextHolder = (ReceiveTextHolder)holder;
            if(TextUtils.isEmpty(formatTime(position))) {
                receiveTextHolder.binding.tvTime.setVisibility(View.GONE);
            }
            else {
                receiveTextHolder.binding.tvTime.setVisibility(View.VISIBLE);
                receiveTextHolder.binding.tvTime.setText(formatTime(position));
            }

            if(messageBase instanceof MessageText) {
                MessageText text = (MessageText)messageBase;
                receiveTextHolder.binding.setMessage(text);
            }
            // openUserCard takes no arguments, so neither the tapped message nor its sender is
            // passed on.
            receiveTextHolder.binding.ivPortrait.setOnClickListener(v -> {
                if(mOpenUserCardListener != null) {
                    mOpenUserCardListener.openUserCard();
                }
            });
        }
        else if(holder instanceof ReceiveProjectCardHolder) {
            MessageBase messageBase = mMessages.get(position);
            ((ReceiveProjectCardHolder)holder).binding.ivPortrait.setOnClickListener(v -> {
                if(mOpenUserCardListener != null) {
                    mOpenUserCardListener.openUserCard();
                }
            });
            // Unlike the send branch, this card binding never receives the message object; only
            // the parsed card fields are shown.
            String content = splitJsonContent(messageBase.getContent());
            try {
                ProjectJSON projectJSON = JSONObject.parseObject(content, ProjectJSON.class);
                OpenChatMsg openChatMsg = projectJSON.getProjectJSON();
                fillCard(holder, openChatMsg);
                ((ReceiveProjectCardHolder)holder).binding.receiveCard.setOnClickListener(v -> openCardDetail(openChatMsg));
                ((ReceiveProjectCardHolder)holder).binding.receiveCard.setVisibility(View.VISIBLE);
            }
            catch (Exception e) {
                LogUtils.e(e.getMessage());
                ((ReceiveProjectCardHolder)holder).binding.receiveCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps everything after the last "]" when the content contains projectJSON, so "[card]{...}"
     * becomes "{...}". With no "]" at all, lastIndexOf gives -1 and the whole string is kept.
     * Other content is returned unchanged.
     */
    private String splitJsonContent(String content) {
        if(content.contains("projectJSON")) {
            return content.substring(content.lastIndexOf("]") + 1);
        }
        else {
            return content;
        }
    }

    /**
     * businessType "1" opens a project detail using projectType, "2" opens type 2, and any other
     * value, null included, opens type 3. A missing or non-numeric businessId or projectType is
     * logged and nothing is opened.
     */
    private void openCardDetail(OpenChatMsg openChatMsg) throws NumberFormatException{
        String businessType = openChatMsg.getBusinessType();
        try {
            if ("1".equalsIgnoreCase(businessType)) {
                // Each branch parses businessId before calling H5Loader, so a bad id skips the
                // call in all three cases; only type "1" also needs a numeric projectType.
                H5Loader.detail(Long.parseLong(openChatMsg.getBusinessId()), 1, Integer.parseInt(openChatMsg.getProjectType()));
            } else if ("2".equalsIgnoreCase(businessType)) {
                H5Loader.detail(Long.parseLong(openChatMsg.getBusinessId()), 2, 0);
            } else {
                H5Loader.detail(Long.parseLong(openChatMsg.getBusinessId()), 3, 0);
            }
        }
        catch (NumberFormatException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Both card holders get the same fields; subscriptType picks the corner badge and showImage
     * the picture, each keyed by businessType.
     */
    private void fillCard(RecyclerView.ViewHolder holder, OpenChatMsg openChatMsg) {
        if(holder instanceof SendProjectCardHolder) {
            SendProjectCardHolder sendProjectCardHolder = (SendProjectCardHolder)holder;
            showImage(sendProjectCardHolder.binding.ivPic, openChatMsg.getBusinessImage(), openChatMsg.getBusinessType());
            subscriptType(sendProjectCardHolder.binding.ivSuperscript, openChatMsg.getBusinessType());
            sendProjectCardHolder.binding.tvTitle.setText(openChatMsg.getBusinessName());
            sendProjectCardHolder.binding.tvDescribe.setText(openChatMsg.getBusinessDesc());
        }
        else if(holder instanceof ReceiveProjectCardHolder) {
            ReceiveProjectCardHolder receiveProjectCardHolder = (ReceiveProjectCardHolder)holder;
            showImage(receiveProjectCardHolder.binding.ivPic, openChatMsg.getBusinessImage(), openChatMsg.getBusinessType());
            subscriptType(receiveProjectCardHolder.binding.ivSuperscript, openChatMsg.getBusinessType());
            receiveProjectCardHolder.binding.tvTitle.setText(openChatMsg.getBusinessName());
            receiveProjectCardHolder.binding.tvDescribe.setText(openChatMsg.getBusinessDesc());
        }
    }

    /**
     * Loads the first comma-separated image, falling back to a local placeholder chosen by type:
     * the fund placeholder for "2", the generic one otherwise.
     */
    private void showImage(ImageView imageView, String businessImg, String type) {
        if(TextUtils.isEmpty(businessImg)) {
            if("2".equalsIgnoreCase(type)) {
                ImageLoader.loadLocalImage(mContext, R.mipmap.icon_fund_placeholder, imageView, 4);
            }
            else {
                ImageLoader.loadLocalImage(mContext, R.mipmap.img_placeholder, imageView, 4);
            }
        }
        else {
            // split drops trailing empty strings, so a value made only of commas, such as ",,",
            // gives an empty array and takes the placeholder branch; "a.png,b.png" loads a.png.
            String[] images = businessImg.split(",");
            if(images.length > 0) {
                if("2".equalsIgnoreCase(type)) {
                    // The same type-based placeholder is also handed to the remote load.
                    ImageLoader.loadImage(mContext, images[0], imageView, 4, R.mipmap.icon_fund_placeholder);
                }
                else {
                    ImageLoader.loadImage(mContext, images[0], imageView, 4, R.mipmap.img_placeholder);
                }
            }
            else {
                if("2".equalsIgnoreCase(type)) {
                    ImageLoader.loadLocalImage(mContext, R.mipmap.icon_fund_placeholder, imageView, 4);
                }
                else {
                    ImageLoader.loadLocalImage(mContext, R.mipmap.img_placeholder, imageView, 4);
                }
            }
        }
    }

    /**
     * Badge by businessType: "1" gets the project badge, "2" the fund badge, and anything else,
     * null included, the policy badge, the same three-way split as openCardDetail.
     */
    private void subscriptType(ImageView imageView, String businessType) {
        if("1".equalsIgnoreCase(businessType)) {
            ImageLoader.loadLocalImage(mContext, R.mipmap.icon_project_superscript, imageView, 4);
        }
        else if("2".equalsIgnoreCase(businessType)) {
            ImageLoader.loadLocalImage(mContext, R.mipmap.icon_fund_superscript, imageView, 4);
        }
        else {
            ImageLoader.loadLocalImage(mContext, R.mipmap.icon_policy_superscript, imageView, 4);
        }
    }

    /**
     * Returns a label only for the first message or one more than a minute after the previous one,
     * else null so callers hide the row. Example: previous at 10:00:00 and current at 10:01:30
     * give 90,000 ms and a label; 10:00:45 gives 45,000 ms and null; exactly 60,000 ms also gives
     * null.
     */
    private String formatTime(int position) {
        // Built on each call with the default locale; "a" prints the AM/PM marker before the
        // 24-hour time.
        SimpleDateFormat sdf = new SimpleDateFormat("a HH:mm");
        long currentTime = mMessages.get(position).getDateTime();
        if (position == 0) {
            return sdf.format(new Date(currentTime));
        }
        // Only the message just before is compared, and a negative gap from out-of-order
        // timestamps also yields null.
        long time = currentTime - mMessages.get(position - 1).getDateTime();
        if (time > 60_000) {
            return sdf.format(new Date(currentTime));
        }
        else {
            return null;
        }
    }

    /**
     * Returns the live list, so changes made through it show only after the caller notifies the
     * adapter.
     */
    public List<MessageBase> getData() {
        return mMessages;
    }

    /**
     * A null or empty list is ignored, so this cannot clear the chat; a non-empty list is kept by
     * reference and the whole list is redrawn.
     */
    public void setNewData(List<MessageBase> messages) {
        if(messages != null && messages.size() > 0) {
            mMessages = messages;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        MessageBase messageBase = mMessages.get(position);
        // Direction 0 maps to the send layouts and any other direction to receive; within type 0,
        // content containing "projectJSON" is a card and anything else, null included, is text.
        if(messageBase.getDirection() == 0) {
            if(messageBase.getType() == 0) {
                String content = messageBase.getContent();
                if(content != null && content.contains("projectJSON")) {
                    return SEND_PROJECT_CARD;
                }
                else {
                    return SEND_TYPE_TEXT;
                }
            }
        }
        else {
            if(messageBase.getType() == 0) {
                String content = messageBase.getContent();
                if(content != null && content.contains("projectJSON")) {
                    return RECEIVE_PROJECT_CARD;
                }
                else {
                    return RECEIVE_TYPE_TEXT;
                }
            }
        }
        // Messages whose type is not 0 reach here and get the base-class value 0, which
        // onCreateViewHolder treats as unknown.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mMessages != null ? mMessages.size() : 0;
    }

    /**
     * Each holder keeps its generated binding so binding code reaches views directly; the itemView
     * passed in is that binding's root.
     */
    static class SendTextHolder extends RecyclerView.ViewHolder {
        public SendTextItemBinding binding;
        public SendTextHolder(SendTextItemBinding binding, @NonNull View itemView) {
            super(itemView);
            this.binding = binding;
        }
    }

    static class ReceiveTextHolder extends RecyclerView.ViewHolder {
        public ReceiveTextItemBinding binding;
        public ReceiveTextHolder(ReceiveTextItemBinding binding, @NonNull View itemView) {
            super(itemView);
            this.binding = binding;
        }
    }

    static class SendProjectCardHolder extends RecyclerView.ViewHolder {
        public SendProjectCardItemBinding binding;
        public SendProjectCardHolder(SendProjectCardItemBinding binding, @NonNull View itemView) {
            super(itemView);
            this.binding = binding;
        }
    }

    static class ReceiveProjectCardHolder extends RecyclerView.ViewHolder {
        public ReceiveProjectCardItemBinding binding;
        public ReceiveProjectCardHolder(ReceiveProjectCardItemBinding binding, @NonNull View itemView) {
            super(itemView);
            this.binding = binding;
        }
    }

    /**
     * Called from the resend icon on sent text rows with that row's message.
     */
    public interface ResendListener {
        void onResend(MessageBase message);
    }

    /**
     * The listener fields stay null until set, and each click handler in this adapter checks for
     * null, so registering is optional.
     */
    public ResendListener mResendListener;
    public void setOnResendListener(ResendListener resendListener) {
        mResendListener = resendListener;
    }

    /**
     * Fired only by a long press on sent text content; position is the one recorded when the row
     * was last bound.
     */
    public interface OnLongClickListener {
        void onLongClick(View view, MessageBase messageBase, int position);
    }

    public OnLongClickListener mOnLongClickListener;
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }

    /**
     * Triggered by portrait taps on both kinds of received row.
     */
    public interface OnOpenUserCardListener {
        void openUserCard();
    }

    public OnOpenUserCardListener mOpenUserCardListener;
    public void setOnOpenUserCardListener(OnOpenUserCardListener openUserCardListener) {
        mOpenUserCardListener = openUserCardListener;
    }
}
