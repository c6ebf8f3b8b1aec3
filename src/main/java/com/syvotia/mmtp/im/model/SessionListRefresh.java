package com.syvotia.mmtp.im.model;

/**
 * RxBus event: the IM session list changed.
 */
public class SessionListRefresh {
}
