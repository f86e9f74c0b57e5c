/*
 * Builds the file-system paths the reader uses. External ones sit under SDCARD.getStorageDir()
 * plus appFolderName; private ones sit under /data/data/<package>/. Other names are derived from
 * book paths, chapter and cartoon ids, and URLs. Most getters concatenate a base directory with a
 * fixed segment on every call, so the external base is re-read each time. Several getters (cartoon
 * root, cps, cache subdir, zyh/epub, novel and hhc cache) also create their directory as a side
 * effect. createAllDirs creates the main tree in one pass, and rootPath is filled lazily by
 * getRootDirResolved and reused afterwards.
 */
package com.torbedor.iReader.app;

import android.os.Environment;

import core.AppContext;

import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.MD5;
import com.torbedor.iReader.tools.SDCARD;

import java.io.File;

import util.TextUtil;

/**
 * Static-only holder; no instance state, and every path is assembled from the static fields below
 * and the storage helpers.
 */
public class PATH {
    /**
     * Segment placed under both the external storage base and the private app root, so the two
     * trees mirror each other's layout.
     */
    public static final String appFolderName = "NovelWorld";

    /**
     * Used both as a directory name in getCacheSubDir and as a file extension in
     * getCachePathSuffix.
     */
    public static final String cacheSuffix = ".cache";

    /**
     * Cache for getRootDirResolved; once non-empty it is returned as is, so later storage changes
     * are not picked up.
     */
    public static String rootPath;

    /**
     * Written by refreshStorageDir and getPluginsRootDir; the other external getters call
     * SDCARD.getStorageDir() directly instead of reading this field.
     */
    public static String storageDir;

    /**
     * Hard-coded package folder; unlike getAppRootDir it does not follow
     * AppContext.getPackageName().
     */
    public static String storyDbDir = "/data/data/com.torbedor.read/databases/";

    public static String sharedPrefsDir = "/data/data/com.torbedor.read/shared_prefs/";

    public static final String themeBgKey = "user_Reader_theme_bg";

    public static void refreshStorageDir() {
        storageDir = SDCARD.getStorageDir();
    }

    /**
     * Creates each directory in turn and ignores results. It deletes the work-dir .nomedia and
     * creates one in the cover folder, so media scanners skip covers but not the rest of the work
     * dir.
     */
    public static void createAllDirs() {
        FILE.createDir(getWorkDir());
        FILE.createDir(getSdBooksDir());
        FILE.createDir(getBooksWifiDir());
        FILE.createDir(getChapDir());
        FILE.createDir(getChapLDir());
        FILE.createDir(getEsnDir());
        FILE.createDir(getEbsnDir());
        FILE.createDir(getCacheDir());
        FILE.createDir(getCoverDir());
        FILE.createDir(getFontDir());
        FILE.createDir(getSkinsDir());
        FILE.createDir(getBackupDir());
        FILE.createDir(getBooksDir());
        FILE.createDir(getPrivateCoverDir());
        FILE.createDir(getPrivateChapDir());
        FILE.createDir(getPrivateTmpDir());
        FILE.createDir(getChapLDirPrivate());
        FILE.createDir(getImageSaveDir());
        FILE.createDir(getOpenFailDir());
        FILE.createDir(getStoryTmpDir());
        // getPdfDir goes through getPluginsRootDir, so this call also rewrites the storageDir
        // field.
        FILE.createDir(getPdfDir());
        FILE.createDir(getPdfDataDir());
        FILE.createDir(getPdfPluginDir());
        FILE.createDir(getTmpShareDir());
        FILE.createDir(getRecommendDir());
        FILE.createDir(getIDownDir());
        FILE.createDir(getLogsDir());
        FILE.delete(getNoMediaPath());
        FILE.createEmptyFile(getCoverNoMediaPath());
        FILE.createDir(getNoteBook());
        FILE.createDir(getMtDir());
        FILE.createDir(getDalvikCacheDir());
        FILE.createDir(getSortDir());
        FILE.createDir(getReadResDir());
        FILE.createDir(getFeedbackDir());
        FILE.createDir(getRecDir());
    }

    /**
     * Trailing underscore lets a page id be appended directly: joinIds("12","3") gives "12_3_",
     * and getZypgPath then makes "12_3_7.zypg".
     */
    public static String joinIds(String cartId, String paintId) {
        return cartId + "_" + paintId + "_";
    }

    public static String getCartPrefix(String cartId) {
        return cartId + "_";
    }

    /**
     * Matches the "<book>_<chap>.chap2" names from getChapPath; the underscore must not be the
     * first character, so "_5.chap2" is rejected because indexOf returns 0.
     */
    public static boolean isChapFile(String filePathName) {
        return filePathName.indexOf("_") > 0 && filePathName.endsWith(".chap2");
    }

    public static String getTmpPath(String filePathName) {
        return filePathName + ".tmp";
    }

    public static boolean isInternalPath(String path) {
        if (path == null)
            return false;
        return path.startsWith("/data/data/");
    }

    /**
     * Negative hashes become "e" plus the magnitude, e.g. -42 gives "e42", keeping '-' out of file
     * names; for Integer.MIN_VALUE Math.abs stays negative and the result is "e-2147483648".
     */
    public static String hashFileName(String str) {
        int hashcode = str.hashCode();
        return hashcode < 0 ? "e" + Math.abs(hashcode) : hashcode + "";
    }

    /**
     * Reads the number between the last '_' and the last '.'. "/x/12_34.chap2" gives 34. With no
     * '_' the start is 0, so "56.chap2" gives 56. Any parse or index failure, including null,
     * yields 0.
     */
    public static int parseChapterIndex(String chapPathName) {
        int result = 0;
        try {
            String str = chapPathName.substring(chapPathName.lastIndexOf('_') + 1, chapPathName.lastIndexOf('.'));
            result = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Reads the number between the last '/' and the last '_'. "/x/12_34.chap2" gives 12, the slot
     * getChapPath fills with bookID. Failures yield 0.
     */
    public static int parseChapId(String chapPathName) {
        int result = 0;
        try {
            String str = chapPathName.substring(chapPathName.lastIndexOf('/') + 1, chapPathName.lastIndexOf('_'));
            result = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Private root derived from the running package name, always ending in '/', so callers append
     * segments without a separator.
     */
    public static String getAppRootDir() {
        return "/data/data/" + AppContext.getPackageName() + "/";
    }

    public static String getAppRootDirNovel() {
        return getAppRootDir() + appFolderName + "/";
    }

    public static String getStoryDbDir() {
        return storyDbDir;
    }

    public static String getSharedPrefsDir() {
        return sharedPrefsDir;
    }

    public static String getSharedPrefsFilePath(String name) {
        return getSharedPrefsDir() + name + ".xml";
    }

    public static String getStoryTmpDir() {
        return getAppRootDir() + appFolderName + "/tmp/beta/";
    }

    public static String getWorkDir() {
        return SDCARD.getStorageDir() + appFolderName + "/";
    }

    /**
     * Side effect: refreshes the storageDir field before building the external plugins folder.
     */
    public static String getPluginsRootDir() {
        storageDir = SDCARD.getStorageDir();
        return storageDir + appFolderName + "/plugins/";
    }
    /**
     * pdf相关的路径
     * */

    /**动态库so文件路径**/
    public static String getPdfSoPath() {
        return getPdfPluginDir() + "libiReader_pdf.so";
    }

    /**
     * External PDF folder under plugins; getPdfPluginDir below is the private counterpart, and the
     * paired getters (So/SoAlt, MetaFile/Meta) pick one or the other.
     */
    public static String getPdfDir() {
        return getPluginsRootDir() + "pdf/";
    }
    /**存放分享文件文件**/
    public static String getTmpShareDir() {
        return getPdfDir() + "tmp_share/";
    }

    public static String getPdfAnnoDir() {
        return getPdfDir() + "anno/";
    }

    /**动态库存放路径**/
    public static String getPdfPluginDir() {
        return getAppRootDir() + "plugins/pdf/";
    }

    public static String getDalvikCacheDir() {
        return getPluginsDir() + "dalvik-cache/";
    }

    public static String getPluginsDir() {
        return getAppRootDir() + "plugins/";
    }

    public static String getPdfDataPath(String path) {
        return getPdfDataDir() + path;
    }

    public static String getPdfDataDir() {
        return getPdfDir() + "data/";
    }

    public static String getPdfMetaPath() {
        return getPdfDir() + "plugin.meta";
    }

    public static String getPdfMetaFilePath() {
        return getPdfPluginDir() + "plugin.meta";
    }

    /**pdf目录下的动态库文件**/
    public static String getPdfSoPathAlt() {
        return getPdfDir() + "libiReader_pdf.so";
    }

    public static String getCatalystBinPath() {
        return getPdfDir() + "catalyst.bin";
    }

    public static String getSdBooksDir() {
        return SDCARD.getStorageDir() + appFolderName + "/books/";
    }

    public static String getBooksDir() {
        return getAppRootDir() + appFolderName + "/books/";
    }

    /**
     * No trailing slash here, unlike getResolvedBooksDir, so callers must add their own separator.
     */
    public static String getLocalBooksDir() {
        return getRootDirResolved() + "/local/books";
    }

    public static String getResolvedBooksDir() {
        return getRootDirResolved() + "/books/";
    }

    /**
     * The key is replaced by its MD5 digest with no extension, so any string, including a URL,
     * becomes a flat file name in the tmp folder.
     */
    public static String getCacheFilePath(String avatar) {
        return getCacheDir() + MD5.getMD5(avatar);
    }

    /**
     * Same MD5 naming as getCacheFilePath but stored in the books/.openfail folder.
     */
    public static String getCacheFileByName(String name) {
        return getOpenFailDir() + MD5.getMD5(name);
    }

    /**
     * Name is "i" plus the URL's hashCode, so negatives keep their minus, e.g. "i-123". A null URL
     * throws inside the try and falls back to the fixed name, so every null URL shares one file.
     */
    public static String getUrlCachePath(String url) {
        String name = "generateName";
        try {
            name = "i" + url.hashCode();
        } catch (Exception e) {
        }
        return getCacheDir() + name;
    }

    public static String getBackupDir() {
        return SDCARD.getStorageDir() + appFolderName + "/backup/";
    }

    public static String getWebSecondDataPath() {
        return getBackupDir() + "web_second_data";
    }

    public static String getStoreNavDataPath() {
        return getBackupDir() + "store_nav_data";
    }

    public static String getGuidePath() {
        return getBackupDir() + "guide.gd";
    }

    /**
     * Hidden ".zycl" folder under the cartoon root; getCartoonRootDir has already created that
     * root, and this creates the subfolder if missing.
     */
    public static String getCpsDir() {
        String result = getCartoonRootDir() + ".zycl/";
        if (!FILE.isExist(result)) {
            FILE.createDir(result);
        }

        return result;
    }

    public static String getCartoonSubDir(String cartoonId) {
        return getCartoonRootDir() + cartoonId + "/";
    }

    /**
     * Yields "<work>/cartoon/.cache/", creating it on demand; getZypgPath relies on this to have a
     * writable target.
     */
    public static String getCacheSubDir() {
        String result = getCartoonRootDir() + cacheSuffix + "/";
        if (!FILE.isDirExist(result)) {
            FILE.createDir(result);
        }

        return result;
    }

    /**
     * No trailing separator, and null when SDCARD.hasSdcard() is false, so callers must handle
     * null.
     */
    public static String getExternalNovelDir() {
        if (SDCARD.hasSdcard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + appFolderName;
        }
        return null;
    }

    /**
     * Returns "" rather than null for a missing id. Otherwise it ensures the per-cartoon folder
     * exists: ("5","9") gives ".../cartoon/5/5_9.zyh".
     */
    public static String getZyhPath(String cartId, String paintId) {
        if (TextUtil.isEmpty(cartId) || TextUtil.isEmpty(paintId))
            return "";
        String rootdir = getCartoonSubDir(cartId);
        if (!FILE.isDirExist(rootdir))
            FILE.createDir(rootdir);

        return rootdir + cartId + "_" + paintId + ".zyh";
    }

    /**
     * Same layout as getZyhPath with an .epub extension in the same per-cartoon folder.
     */
    public static String getEpubPath(String cartId, String paintId) {
        if (TextUtil.isEmpty(cartId) || TextUtil.isEmpty(paintId))
            return "";

        String rootdir = getCartoonSubDir(cartId);
        if (!FILE.isDirExist(rootdir))
            FILE.createDir(rootdir);

        return rootdir + cartId + "_" + paintId + ".epub";
    }

    /**
     * All three ids are required, else "". The file goes in the shared cartoon .cache folder, not
     * the per-cartoon one.
     */
    public static String getZypgPath(String cartId, String paintId, String pageId) {
        if (TextUtil.isEmpty(cartId) || TextUtil.isEmpty(paintId)
                || TextUtil.isEmpty(pageId))
            return "";

        return getCacheSubDir() + joinIds(cartId, paintId) + pageId
                + ".zypg";
    }

    /**
     * Checked and created on every call, so every cartoon getter built on it can assume the root
     * exists.
     */
    public static String getCartoonRootDir() {
        String result = getWorkDir() + "cartoon/";
        if (!FILE.isDirExist(result)) {
            FILE.createDir(result);
        }
        return result;
    }

    public static String getTmpApkPath(String apkName) {
        return SDCARD.getStorageDir() + appFolderName + "/tmp/" + apkName + ".apk";
    }

    public static String getNewApkPath() {
        return getCacheDir() + "NovelWorld_new.apk";
    }

    public static String getCoverDir() {
        return SDCARD.getStorageDir() + appFolderName + "/cover/";
    }

    public static String getPrivateCoverDir() {
        return getAppRootDir() + appFolderName + "/cover/";
    }

    public static String getMtDir() {
        return getAppRootDir() + "mt/";
    }

    public static String getCoverNoMediaPath() {
        return getCoverDir() + ".nomedia";
    }

    /**
     * Keeps only the last path segment, extension included, before hashing. "/sd/a.txt" and
     * "a.txt" map to the same cover file.
     */
    public static String getCoverPathForFile(String fileName) {
        String coverdir = getCoverDir();
        int separatorIndex = fileName.indexOf(File.separator);
        if (separatorIndex >= 0) {
            int lastIndex = fileName.lastIndexOf(File.separator);
            return coverdir
                    + hashFileName(fileName.substring(lastIndex + 1)) + ".jpg";
        } else {
            return coverdir + hashFileName(fileName) + ".jpg";
        }
    }

    /**
     * Keyed by the base name without extension and not hashed, so books with the same name in
     * different folders share one cover path.
     */
    public static String getCoverJpgPath(String bookPathName) {
        String coverdir = getCoverDir();
        String pathName = FILE.getNameNoPostfix(bookPathName);
        return coverdir + pathName + ".jpg";
    }

    public static String getCoverJpgFor(String filePath) {
        return getCoverJpgPath(filePath);
    }

    /**
     * Uses the argument verbatim as the file stem; no extension is stripped.
     */
    public static String getCoverJpgByName(String bookPathName) {
        String coverdir = getCoverDir();
        return coverdir + bookPathName + ".jpg";
    }

    /**
     * The .xrf, .xcf and .cache variants share getNovelCachePath's stem, so each call also creates
     * the cache folder.
     */
    public static String getXrfPath(String bookPathName) {
        return getNovelCachePath(bookPathName) + ".xrf";
    }

    public static String getXcfPath(String bookPathName) {
        return getNovelCachePath(bookPathName) + ".xcf";
    }

    public static String getCachePathSuffix(String bookPathName) {
        return getNovelCachePath(bookPathName) + cacheSuffix;
    }

    public static String getImageSaveDir() {
        return SDCARD.getStorageDir() + appFolderName + "/saveImage/";
    }

    public static String getNoMediaPath() {
        return SDCARD.getStorageDir() + appFolderName + "/.nomedia";
    }

    public static String getNoteBook() {
        return SDCARD.getStorageDir() + appFolderName + "/NoteBook/";
    }

    public static String getFontDir() {
        return SDCARD.getStorageDir() + appFolderName + "/font/";
    }

    public static String getSkinsDir() {
        return SDCARD.getStorageDir() + appFolderName + "/skins/";
    }

    public static String getFeedbackDir() {
        return SDCARD.getStorageDir() + appFolderName + "/feedback/";
    }

    public static String getLogsDir() {
        return SDCARD.getStorageDir() + appFolderName + "/logs/";
    }

    public static String getOpenFailDir() {
        return SDCARD.getStorageDir() + appFolderName + "/books/.openfail/";
    }

    public static String getChapDir() {
        return SDCARD.getStorageDir() + appFolderName + "/books/.chap/";
    }

    public static String getPrivateChapDir() {
        return getAppRootDir() + appFolderName + "/books/.chap/";
    }

    public static String getChapLDir() {
        return SDCARD.getStorageDir() + appFolderName + "/books/.chap_l/";
    }

    public static String getChapLDirPrivate() {
        return getAppRootDir() + appFolderName + "/books/.chap_l/";
    }

    /**
     * (12,34) gives ".../books/.chap/12_34.chap2", which isChapFile accepts and parseChapterIndex
     * reads back as 34.
     */
    public static String getChapPath(int bookID, int chapID) {
        return getChapDir() + bookID + "_" + chapID
                + ".chap2";
    }

    /**
     * Cuts at the first ".cap" and appends ".chap2", so "7_3.cap" becomes "7_3.chap2". Returns ""
     * when ".cap" is absent.
     */
    public static String getChapFileName(int bookID, String chapName) {
        int index = chapName.indexOf(".cap");
        if (index < 0)
            return "";
        return chapName.substring(0, index) + ".chap2";
    }

    /**
     * Index and database files both live in the external .chap_l folder, keyed only by book id.
     */
    public static String getChapIndexPath(int bookID) {
        return getChapLDir() + bookID + ".ix";
    }

    public static String getChapPackPath(int bookID, int chapID) {
        return getChapDir() + bookID + "_" + chapID
                + ".pack";
    }

    public static String getDbPath(int bookID) {
        return getChapLDir() + bookID + ".db";
    }

    public static String getThbrkTriPath() {
        return getReadResDir() + "thbrk.tri";
    }

    public static String getReadResDir() {
        return getAppRootDir() + "readRes/";
    }

    public static String getBookNameNoQuotation(String name) {
        if (name == null)
            return "";

        // Strips the marks from each end, so "《abc》" and "<<abc>>" both become "abc".
        if (name.startsWith("《") && name.endsWith("》") || name.startsWith("<<") && name.endsWith(">>")) {
            int markLength = name.startsWith("<<") ? 2 : 1;
            return name.substring(markLength, name.length() - markLength);
        }

        return name;
    }

    /** 书籍缓存路径 */
    public static String getNovelCachePath(String bookPathName) {
        String cacheDir = getCacheDir();
        if (isInternalPath(bookPathName))
            cacheDir = getPrivateTmpDir();
        FILE.createDir(cacheDir);
        if (bookPathName.toLowerCase().endsWith(".ebk3"))
            return cacheDir + MD5.getMD5(bookPathName) + "4";
        else
            return cacheDir + MD5.getMD5(bookPathName + FILE.getSize(bookPathName)) + "4";
    }

    public static String getCacheDir() {
        return SDCARD.getStorageDir() + appFolderName + "/tmp/";
    }

    public static String getPrivateTmpDir() {
        return getAppRootDir() + appFolderName + "/tmp/";
    }

    public static String getIDownDir() {
        return SDCARD.getStorageDir() + appFolderName + "/iDown/";
    }

    public static String getIDownFilePath(String fileName) {
        return getIDownDir() + fileName;
    }

    /**
     * Same keying as getNovelCachePath for non-ebk3 books, path plus size, with no .ebk3 exception
     * and an .hhc extension.
     */
    public static String getHhcCachePath(String bookPathName) {
        String cacheDir = getCacheDir();
        if (isInternalPath(bookPathName))
            cacheDir = getPrivateTmpDir();
        FILE.createDir(cacheDir);
        return cacheDir + MD5.getMD5(bookPathName + FILE.getSize(bookPathName)) + ".hhc";
    }

    /**
     * 配置文件备份路径
     */
    public static String getConfigBakPath() {
        return getCacheDir() + "config_baidu.bak";
    }

    public static String getEsnDir() {
        return SDCARD.getStorageDir() + appFolderName + "/books/.esn/";
    }

    public static String getEbsnDir() {
        return SDCARD.getStorageDir() + appFolderName + "/books/.ebsn/";
    }

    public static String getSortDir() {
        return SDCARD.getStorageDir() + appFolderName + "/.sort/";
    }

    public static String getBooksWifiDir() {
        return SDCARD.getStorageDir() + appFolderName + "/booksWifi/";
    }

    /**
     * 推荐相关路径
     */
    public static String getRecDir() {
        // Built on getRootDirResolved, whose value may or may not end with '/', so this separator
        // is added after "/rec".
        return getRootDirResolved() + "/rec" + File.separator;
    }

    public static String getRecommendDir() {
        return SDCARD.getStorageDir() + appFolderName + "/Recommend/";
    }

    /**
     * Hidden per-book folder named "." plus the MD5 of the book path; the rmd.tmp and rmd.del
     * files below sit inside it.
     */
    public static String getRecommendBookDir(String bookPathName) {
        return getRecommendDir() + "." + MD5.getMD5(bookPathName)
                + "/";
    }

    public static String getRecommendTmpPath(String bookPathName) {
        return getRecommendBookDir(bookPathName) + "rmd.tmp";
    }

    public static String getRecDelPath(String bookPathName) {
        return getRecommendBookDir(bookPathName) + "rmd.del";
    }

    public static String getConfJsonName() {
        return "conf.json";
    }

    /**
     * The caller's directory string must already end with a separator, since the name is appended
     * directly.
     */
    public static String getConfJsonPathIn(String recomendDir) {
        return recomendDir + getConfJsonName();
    }

    public static String getRecommendUpdatePath(String recomendDir) {
        return recomendDir + "update";
    }

    public static String getHttpCacheDir() {
        return AppContext.getContext()
                .getExternalCacheDir()
                + File.separator + "httpCache";
    }

    /**
     * Ensures the cartoon root exists but does not create the ".base" folder it returns.
     */
    public static String getBaseDir() {
        String result = getCartoonRootDir();
        if (!FILE.isDirExist(result)) {
            FILE.createDir(result);
        }

        return result + ".base/";
    }

    /**
     * "" for an empty id; otherwise "<cps dir><id>.cps", and getCpsDir creates the folder if
     * needed.
     */
    public static String getCpsPath(String cartId) {
        if (TextUtil.isEmpty(cartId))
            return "";

        return getCpsDir() + cartId + ".cps";
    }

    /**
     * Resolution order: a non-empty cached rootPath is returned first. Next comes the app-specific
     * external files dir when a card is present. Finally it falls back to the private root. Only
     * the fallback ends with '/'.
     */
    public static String getRootDirResolved() {
        if (TextUtil.isNotEmpty(rootPath)) {
            return rootPath;
        }

        if (SDCARD.hasSdcard()) {
            File outPath = AppContext.getContext()
                    .getExternalFilesDir(appFolderName);
            // getExternalFilesDir can return null when external storage is unavailable, leaving
            // rootPath empty for the fallback below.
            if (outPath != null) {
                rootPath = outPath.getAbsolutePath();
            }
        }

        if (TextUtil.isEmpty(rootPath)) {
            rootPath = getAppRootDir();
        }

        return rootPath;
    }
}
