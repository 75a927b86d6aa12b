/*
 * Deletes depth-first: each folder's children are removed before the folder itself, because a
 * non-empty directory cannot be deleted.
 */
package com.norvivel.pig.little.utils;

import java.io.File;

/**
 * Deletes a file, or a folder with all it holds.
 */
public class DeleteFileUtil {

    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, which ends the recursion there. A child that
        // fails to delete is ignored and shows up as false from its parent's delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
