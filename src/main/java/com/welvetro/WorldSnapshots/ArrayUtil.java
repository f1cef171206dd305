/*
 * Swaps two array elements in place and returns the same array; if either index is out of range
 * the call does nothing.
 */
package com.welvetro.WorldSnapshots;

public final class ArrayUtil
{
    public static Object[] swap(Object[] array, int index1, int index2)
    {
        if(index1 < array.length && index2 < array.length &&
           index1 >= 0 && index2 >= 0)
        {
            Object tmp = array[index1];
            array[index1] = array[index2];
            array[index2] = tmp;
        }

        return array;
    }
}
