package com.syvotia.mmtp.im.model;

/**
 * RxBus event: the messages of the open chat changed.
 */
public class ChatMessageListRefresh {
}
