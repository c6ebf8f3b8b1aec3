/*
 * Declares a single callback, action(), taking no arguments and returning nothing.
 */
package com.syvotia.mmtp.version;

public interface ResultCallback {
    void action();
}
