/*
 * Null-safe emptiness check: a null collection counts as empty.
 */
package com.norvivel.pig.little.utils;

import java.util.Collection;

/*Collection帮助类*/
public class CollectionUtils {


    public static boolean isNullOrEmpty(Collection collection){

        return collection == null || collection.isEmpty();
    }
}
