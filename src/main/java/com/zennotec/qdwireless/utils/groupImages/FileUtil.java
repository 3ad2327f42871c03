/*
 * Declares an empty public class with no fields or methods.
 */
package com.zennotec.qdwireless.utils.groupImages;

public class FileUtil {


}
