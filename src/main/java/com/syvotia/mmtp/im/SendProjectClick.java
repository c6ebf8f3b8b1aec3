/*
 * Declares an empty class with no fields or methods, so only its type can be used.
 */
package com.syvotia.mmtp.im;

public class SendProjectClick {
}
