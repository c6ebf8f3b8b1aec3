/*
 * Chat input bar that inflates ChatInputPanelBinding and coordinates three inputs through the
 * InputAwareLayout: the soft keyboard, the emoji container and the "+" container. init must run
 * before any tap or keyboard callback, because every handler uses mRootLayout. Tapping a panel
 * button opens that panel in place of the keyboard, or brings the keyboard back if the panel is
 * already open. Panel changes are reported to the state listener. send passes trimmed text to the
 * send listener and clears the field, and setupConversation builds the "+" entries.
 */
package com.syvotia.mmtp.im.chat;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.syvotia.mmtp.common.utils.RxBus;
import com.syvotia.mmtp.databinding.ChatInputPanelBinding;
import com.syvotia.mmtp.im.CustomTextWatcher;
import com.syvotia.mmtp.im.SendProjectClick;
import com.syvotia.mmtp.im.adapter.ConversationExtPagerAdapter;
import com.syvotia.mmtp.im.model.Conversation;
import com.syvotia.mmtp.im.widget.InputAwareLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat input bar: a text field with send, an emoji panel and a "+" panel whose entries act on the
 * conversation (sending a project card). The panels take the soft keyboard's place.
 */
public class ChatInputPanel extends FrameLayout {
    private final ChatInputPanelBinding mBinding;
    private InputAwareLayout mRootLayout;
    private OnInputPanelStateChangeListener mStateListener;
    private OnSendMsgListener mSendListener;

    public ChatInputPanel(Context context) {
        this(context, null);
    }

    public ChatInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates without attaching, then adds the root explicitly as this frame's only child.
        mBinding = ChatInputPanelBinding.inflate(LayoutInflater.from(context), this, false);
        addView(mBinding.getRoot());
    }

    public void init(Activity activity, InputAwareLayout rootLayout) {
        mRootLayout = rootLayout;
        // Voice input and quoting are not offered.
        mBinding.audioImageView.setVisibility(GONE);
        mBinding.pttImageView.setVisibility(GONE);
        mBinding.audioButton.setVisibility(GONE);
        mBinding.refRelativeLayout.setVisibility(GONE);
        mBinding.disableInputTipTextView.setVisibility(GONE);
        // Both panels start hidden; the InputAwareLayout shows them on demand.
        mBinding.emotionContainerFrameLayout.setVisibility(GONE);
        mBinding.extContainerContainerLayout.setVisibility(GONE);
        // Emoji taps are inserted into this field.
        mBinding.emotionLayout.attachEditText(mBinding.editText);
        mBinding.editText.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        // Called once so the initial buttons match an empty field: send hidden, "+" shown.
        updateSendButton();
        mBinding.editText.setOnClickListener(v -> {
            // Tapping the field while a panel is open swaps the panel for the keyboard. When the
            // keyboard is already in use, nothing happens here.
            if (mRootLayout.getCurrentInput() != null) {
                mRootLayout.showSoftkey(mBinding.editText);
                notifyCollapsed();
            }
        });
        mBinding.sendButton.setOnClickListener(v -> send());
        mBinding.emotionImageView.setOnClickListener(v -> togglePanel(mBinding.emotionContainerFrameLayout));
        mBinding.extImageView.setOnClickListener(v -> togglePanel(mBinding.extContainerContainerLayout));
    }

    /**
     * Builds the "+" menu for the conversation.
     */
    public void setupConversation(Conversation conversation) {
        final List<ConversationExt> exts = new ArrayList<>();
        // Only one entry exists. Its tap posts a SendProjectClick event on RxBus for subscribers
        // to handle.
        exts.add(new ConversationExt(android.R.drawable.ic_menu_agenda, "发送项目") {
            @Override
            public void onClick() {
                RxBus.getInstance().post(new SendProjectClick());
            }
        });
        // The adapter reports the tapped index. The panel is closed and the collapse reported
        // before the entry's own action runs.
        mBinding.conversationExtViewPager.setAdapter(new ConversationExtPagerAdapter(exts, index -> {
            mRootLayout.hideAttachedInput();
            notifyCollapsed();
            exts.get(index).onClick();
        }));
    }

    private void togglePanel(View panel) {
        // Compares against the current input by identity: the same panel again means close it.
        if (mRootLayout.getCurrentInput() == panel) {
            mRootLayout.showSoftkey(mBinding.editText);
            notifyCollapsed();
        } else {
            mRootLayout.show(mBinding.editText, panel);
            if (mStateListener != null) {
                mStateListener.onInputPanelExpanded();
            }
        }
    }

    private void send() {
        // Whitespace-only input is ignored and the field is left as it is. For example, "  hi "
        // sends "hi".
        String content = mBinding.editText.getText().toString().trim();
        if (content.isEmpty()) {
            return;
        }
        if (mSendListener != null) {
            mSendListener.onSendMsg(content);
        }
        // Clearing the field fires afterTextChanged, which hides send and shows "+" again.
        mBinding.editText.setText("");
    }

    private void updateSendButton() {
        boolean hasText = mBinding.editText.length() > 0;
        // Send and the "+" button's container swap places so only one shows. The length counts
        // untrimmed text, so spaces alone show send even though send() ignores them.
        mBinding.sendButton.setVisibility(hasText ? VISIBLE : GONE);
        ((View) mBinding.extImageView.getParent()).setVisibility(hasText ? GONE : VISIBLE);
    }

    private void notifyCollapsed() {
        if (mStateListener != null) {
            mStateListener.onInputPanelCollapsed();
        }
    }

    public void onKeyboardShown() {
        // When the keyboard appears, any open panel is closed so the two never show together.
        mRootLayout.hideAttachedInput();
    }

    public void onKeyboardHidden() {
        // Reports a collapse only when no panel replaced the keyboard. A keyboard that hides
        // because a panel opened does not count.
        if (mRootLayout.getCurrentInput() == null) {
            notifyCollapsed();
        }
    }

    public void setOnInputPanelStateChangeListener(OnInputPanelStateChangeListener listener) {
        mStateListener = listener;
    }

    public void setOnSendMsgListener(OnSendMsgListener listener) {
        mSendListener = listener;
    }

    public interface OnInputPanelStateChangeListener {
        void onInputPanelExpanded();

        void onInputPanelCollapsed();
    }

    public interface OnSendMsgListener {
        void onSendMsg(String content);
    }
}
