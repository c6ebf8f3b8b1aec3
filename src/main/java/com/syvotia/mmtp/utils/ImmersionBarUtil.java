/*
 * Declares an empty class with no fields or methods.
 */
package com.syvotia.mmtp.utils;

public class ImmersionBarUtil {

}
