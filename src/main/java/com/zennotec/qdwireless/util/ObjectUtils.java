/*
 * Static null-tolerant helpers for comparing objects, turning them into strings and converting
 * between primitive and boxed arrays.
 */
package com.zennotec.qdwireless.util;

/**
 * Object工具类<br>
 *
 * {@link ObjectUtils}
 */
public class ObjectUtils {

    /**
     * Throws even when called through reflection, so the class is never instantiated.
     */
    private ObjectUtils() {
        throw new AssertionError();
    }

    /**
     * 判断两个对象是否相等<br>
     */
    public static boolean isEquals(Object o1, Object o2) {
        // The same reference, including both being null, is equal. A null o1 equals only a null
        // o2. Otherwise o1.equals decides.
        return o1 == o2 ? true : o1 == null ? o2 == null : o1.equals(o2);
    }

    /**
     * 对象为null时返回空字符串<br>
     */
    public static String nullStrToEmpty(Object obj) {
        return (obj == null ? "" : (obj instanceof String ? (String) obj : obj.toString()));
    }

    public static Long[] transformLongArray(long[] source) {
        Long[] destin = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }

    /**
     * A null element makes unboxing throw NullPointerException, and so does a null source array.
     */
    public static long[] transformLongArray(Long[] source) {
        long[] destin = new long[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }

    public static Integer[] transformIntArray(int[] source) {
        Integer[] destin = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }

    public static int[] transformIntArray(Integer[] source) {
        int[] destin = new int[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }

    /**
     * 比较两个对象，null视为最小<br>
     */
    public static <V> int compare(V actual, V another) {
        // Null sorts before any non-null value. Otherwise actual must implement Comparable, or the
        // cast throws ClassCastException.
        return actual == null ? (another == null ? 0 : -1)
                : another == null ? 1 : ((Comparable) actual).compareTo(another);
    }
}
