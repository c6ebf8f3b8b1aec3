package com.alipay.mobile.quinox.framemonitor.tool;

/**
 * Carries another thread's stack so it prints like an exception.
 */
public final class StackTraceThrowable extends Throwable {
    public StackTraceThrowable(String message, StackTraceElement[] stackTrace) {
        // The stack must stay writable, or setStackTrace below would be ignored. There is no cause
        // and suppression stays on.
        super(message, null, false, true);
        setStackTrace(stackTrace);
    }
}
