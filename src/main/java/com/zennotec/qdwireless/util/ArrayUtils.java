/*
 * Static helpers that find a value's neighbour in an array: getLast returns the element just
 * before the first match and getNext the one just after, optionally wrapping around the ends. The
 * int and long overloads box the array and reuse the generic versions.
 */
package com.zennotec.qdwireless.util;

public class ArrayUtils {

    /**
     * Throwing here stops the class from being instantiated, even through reflection.
     */
    private ArrayUtils() {
        throw new AssertionError();
    }

    public static <V> boolean isEmpty(V[] original) {
        return original == null || original.length == 0;
    }

    /**
     * Only the first match counts: for {A, B, A} with unit A, the position is 0. For {A, B, C},
     * unit A gives C with wrapping on and defValue with it off, while unit C gives B. A null or
     * empty array, or a unit that is not found, gives defValue.
     */
    public static <V> V getLast(V[] original, V unit, V defValue, boolean wrapSwitch) {
        if (isEmpty(original))
            return defValue;

        int pos = -1;
        for (int i = 0; i < original.length; i++) {
            if (ObjectUtils.isEquals(unit, original[i])) {
                pos = i;
                break;
            }
        }

        if (pos == -1)
            return defValue;

        if (pos == 0) {
            if (wrapSwitch) // wrap true, to last else return default value.
                return original[original.length - 1];
            else
                return defValue;

        } else {
            return original[pos - 1];
        }
    }

    public static <V> V getNext(V[] original, V unit, V defValue, boolean wrapSwitch) {
        if (isEmpty(original))
            return defValue;

        int pos = -1;
        for (int i = 0; i < original.length; i++) {
            if (ObjectUtils.isEquals(unit, original[i])) {
                pos = i;
                break;
            }
        }

        if (pos == -1)
            return defValue;

        // For {A, B, C} with unit C, the result is A when wrapping and defValue otherwise.
        if (pos == original.length - 1) {
            if (wrapSwitch) // wrap true, to first else return default value.
                return original[0];
            else
                return defValue;

        } else {
            return original[pos + 1];
        }
    }

    public static <V> V getLast(V[] original, V unit, boolean wrapSwitch) {
        return getLast(original, unit, null, wrapSwitch);
    }

    public static <V> V getNext(V[] original, V unit, boolean wrapSwitch) {
        return getNext(original, unit, null, wrapSwitch);
    }

    /**
     * Unlike the generic form, an empty array throws instead of returning defValue, and a null
     * array fails on the length read; unit and defValue are boxed and the result is unboxed.
     */
    public static long getLast(long[] original, long unit, long defValue, boolean wrapSwitch) {
        if (original.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");

        Long[] inner = ObjectUtils.transformLongArray(original);
        return getLast(inner, unit, defValue, wrapSwitch);
    }

    public static long getNext(long[] original, long unit, long defValue, boolean wrapSwitch) {
        if (original.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");

        Long[] inner = ObjectUtils.transformLongArray(original);
        return getNext(inner, unit, defValue, wrapSwitch);
    }

    public static int getLast(int[] original, int unit, int defValue, boolean wrapSwitch) {
        if (original.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");

        Integer[] inner = ObjectUtils.transformIntArray(original);
        return getLast(inner, unit, defValue, wrapSwitch);
    }

    public static int getNext(int[] original, int unit, int defValue, boolean wrapSwitch) {
        if (original.length == 0)
            throw new IllegalArgumentException("The length of source array must be greater than 0.");

        Integer[] inner = ObjectUtils.transformIntArray(original);
        return getNext(inner, unit, defValue, wrapSwitch);
    }
}
