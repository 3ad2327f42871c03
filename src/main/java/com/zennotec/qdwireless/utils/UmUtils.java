/*
 * Declares an empty public class with no fields or methods.
 */
package com.zennotec.qdwireless.utils;

public class UmUtils {
}
