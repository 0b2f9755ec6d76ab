/*
 * Recursively looks for key in an int array sorted ascending, between start and end inclusive, and
 * returns its index or -1.
 */
package com.landalia.utils;

/**
 * 二分查找法（递归实现）：如果找到相应的key，则返回下标；否则返回-1
 */
public class BinarySearch {
    /**
     * 采用递归方法
     * @param array 数组
     * @param key 待查找关键字
     * @return 找到的位置
     */
    public static int recursionBinarySearch(int[] array, int key,int start,int end) {

        // The range test also returns -1 early when key lies outside the values at the two ends.
        // For [1,3,5] and key 5, middle 1 holds 3, so the search recurses on 2..2 and returns 2.
        if (key < array[start] || key > array[end] || start > end) {
            return -1;
        }
        int middle = (start + end) / 2; //初始中间位置
        if (array[middle] > key) {
            //比关键字大则关键字在左区域
            return recursionBinarySearch(array, key, start, middle - 1);
        }
        else if (array[middle] < key) {
            //比关键字小则关键字在右区域
            return recursionBinarySearch(array, key, middle + 1, end);
        }
        else
        {
            return middle;
        }
    }
}
