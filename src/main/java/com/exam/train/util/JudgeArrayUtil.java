package com.exam.train.util;

import java.util.Collection;
import java.util.Map;

/**
 * 数组、集合、Map 判空
 * null counts as empty; a container holding only null elements still counts as having data.
 */
public class JudgeArrayUtil {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isHasData(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isHasData(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isHasData(Map<?, ?> map) {
        return !isEmpty(map);
    }
}
