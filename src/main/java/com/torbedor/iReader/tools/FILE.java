/*
 * Thin wrappers over java.io.File for path strings: making dirs and empty files, deleting,
 * checking existence, trimming a name's extension and reading size. Each call builds a new File
 * and keeps no state.
 */
package com.torbedor.iReader.tools;

import java.io.File;
import java.io.IOException;

public class FILE {
    public static void createDir(String path) {
        new File(path).mkdirs();
    }

    public static void delete(String path) {
        new File(path).delete();
    }

    public static void createEmptyFile(String path) {
        try {
            // An existing file is left untouched, and an IOException is dropped here.
            new File(path).createNewFile();
        } catch (IOException e) {
        }
    }

    public static boolean isExist(String path) {
        return new File(path).exists();
    }

    public static boolean isDirExist(String path) {
        return new File(path).isDirectory();
    }

    /** "/sd/books/abc.txt" gives "abc". */
    public static String getNameNoPostfix(String path) {
        String name = new File(path).getName();
        // Only the last extension is cut: "a.tar.gz" gives "a.tar", and a name starting with a
        // dot, such as ".nomedia", gives "".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** The file's size in bytes, 0 where there is none. */
    public static long getSize(String path) {
        return new File(path).length();
    }
}
