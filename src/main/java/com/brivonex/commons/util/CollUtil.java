/*
 * Null-safe checks for a non-empty array or collection: null and zero-length inputs both count as
 * empty.
 */
package com.brivonex.commons.util;

import java.util.Collection;

public final class CollUtil {

    private CollUtil() {

    }

    public static <T> boolean isNotEmpty(final T[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isNotEmpty(final Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
