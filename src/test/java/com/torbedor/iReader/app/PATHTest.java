/*
 * Robolectric tests that pin down PATH's file layout. They cover the NovelWorld tree on external
 * storage, the internal app dir, and the names of chapter, cache, cover, comic, plugin and
 * recommendation files. Every test starts with AppContext initialised, storage mounted and PATH's
 * cached root cleared. Some getters create their directory as a side effect, so those tests also
 * check the disk.
 */
package com.torbedor.iReader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.torbedor.iReader.tools.MD5;

import core.AppContext;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import ym.IReader;

@RunWith(RobolectricTestRunner.class)
public class PATHTest {
    private static final String MD5_OF_ABC = "900150983cd24fb0d6963f7d28e17f72";

    private Context context;
    private String work;
    private String root;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The static root is cleared so no test sees a value resolved by another.
        PATH.rootPath = null;
        // The external NovelWorld dir, with a trailing slash, which most expected paths build on.
        work = Environment.getExternalStorageDirectory().getAbsolutePath() + "/NovelWorld/";
        root = "/data/data/" + IReader.applicationId + "/";
    }

    /**
     * Parent dirs are made first. CREATE plus APPEND makes a second write grow the file, so "abc"
     * then "def" gives 6 bytes, which the cache-key tests rely on.
     */
    private void write(String path, String text) throws IOException {
        Files.createDirectories(Paths.get(path).getParent());
        Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    @Test
    public void createAllDirsLaysOutTheStorageTree() throws IOException {
        // A .nomedia planted at the work root lets the test check below that createAllDirs removes
        // it.
        write(work + ".nomedia", "");

        PATH.createAllDirs();
        // refreshStorageDir must run so storageDir can be checked at the end against the external
        // dir plus "/".
        PATH.refreshStorageDir();

        for (String dir : new String[] {"books/.chap/", "books/.chap_l/", "books/.openfail/", "cover/",
                "tmp/", "backup/", "plugins/pdf/tmp_share/", "Recommend/", "iDown/", "NoteBook/", ".sort/"}) {
            assertTrue(dir, new File(work + dir).isDirectory());
        }
        assertFalse(new File(work + ".nomedia").exists());
        // The cover dir gets its own .nomedia even though the root one is gone.
        assertTrue(new File(work + "cover/.nomedia").isFile());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/", PATH.storageDir);
    }

    @Test
    public void chapterFilesParseBack() {
        // Chapter files are named bookId_index.chap2, and the two numbers parse back from that
        // name.
        String chap = PATH.getChapPath(100, 5);
        assertEquals(work + "books/.chap/100_5.chap2", chap);
        assertTrue(PATH.isChapFile(chap));
        assertEquals(100, PATH.parseChapId(chap));
        assertEquals(5, PATH.parseChapterIndex(chap));
        assertEquals(work + "books/.chap/100_5.pack", PATH.getChapPackPath(100, 5));
        assertEquals(work + "books/.chap_l/100.db", PATH.getDbPath(100));
        // A .cap name keeps its base and becomes .chap2, and the book id argument does not appear
        // in the result.
        assertEquals("12_3.chap2", PATH.getChapFileName(100, "12_3.cap"));
    }

    @Test
    public void chapterNamesThatDoNotParse() {
        // A name with no underscore is not a chapter file. Unparseable parts give 0 instead of
        // throwing, and a name not ending in .cap gives "".
        assertFalse(PATH.isChapFile("100.chap2"));
        assertEquals(0, PATH.parseChapId("/x/abc.chap2"));
        assertEquals(0, PATH.parseChapterIndex("/x/12_abc.chap2"));
        assertEquals("", PATH.getChapFileName(100, "12_3.txt"));
    }

    @Test
    public void bookCacheKeysOnPathAndSize() throws IOException {
        String book = work + "books/a.txt";
        write(book, "abc");

        String cache = PATH.getNovelCachePath(book);
        // The key is the MD5 of the path followed by the size "3", with "4" appended after it.
        assertEquals(work + "tmp/" + MD5.getMD5(book + "3") + "4", cache);
        // Asking for the cache path creates tmp/ as well.
        assertTrue(new File(work + "tmp/").isDirectory());
        assertEquals(cache + ".xrf", PATH.getXrfPath(book));
        String hhc = PATH.getHhcCachePath(book);
        // The .hhc path is the cache path with its last character replaced by ".hhc".
        assertEquals(cache.substring(0, cache.length() - 1) + ".hhc", hhc);

        // Appending makes the size 6, so both keys change and files cached for the old content no
        // longer match.
        write(book, "def");
        assertNotEquals(cache, PATH.getNovelCachePath(book));
        assertNotEquals(hhc, PATH.getHhcCachePath(book));
    }

    @Test
    public void bookCacheRules() throws IOException {
        String ebk = work + "books/a.EBK3";
        write(ebk, "abc");
        String cache = PATH.getNovelCachePath(ebk);
        write(ebk, "def");
        // For .EBK3 books the key ignores the size change.
        assertEquals(cache, PATH.getNovelCachePath(ebk));

        // A book under the internal root gets its cache under root + NovelWorld/tmp/.
        assertTrue(PATH.getNovelCachePath(root + "a.txt").startsWith(root + "NovelWorld/tmp/"));
        assertEquals(work + "tmp/generateName", PATH.getUrlCachePath(null));
        // A null URL maps to the fixed name generateName. Otherwise the name is "i" plus
        // String.hashCode, so "u" (117) gives tmp/i117.
        assertEquals(work + "tmp/i" + "u".hashCode(), PATH.getUrlCachePath("u"));
        // getCacheFilePath uses the bare MD5 with no size or suffix.
        assertEquals(work + "tmp/" + MD5_OF_ABC, PATH.getCacheFilePath("abc"));
    }

    @Test
    public void coverFiles() {
        assertEquals(work + "cover/112308218.jpg", PATH.getCoverPathForFile("x.txt"));
        // The cover name depends only on the file name, so the dir makes no difference.
        assertEquals(work + "cover/112308218.jpg", PATH.getCoverPathForFile("/sd/books/x.txt"));
        assertEquals("e1207885084", PATH.hashFileName("abc.txt"));
        // The cover keeps the book's name without its extension, so abc.txt gives cover/abc.jpg.
        assertEquals(work + "cover/abc.jpg", PATH.getCoverJpgPath("/sd/books/abc.txt"));
    }

    @Test
    public void comicFilesCreateTheirDirs() {
        String cartoon = work + "cartoon/";
        // Each comic getter creates the directory its file goes in.
        assertEquals(cartoon + "7/7_3.zyh", PATH.getZyhPath("7", "3"));
        assertTrue(new File(cartoon + "7/").isDirectory());
        assertEquals(cartoon + ".cache/7_3_12.zypg", PATH.getZypgPath("7", "3", "12"));
        assertTrue(new File(cartoon + ".cache/").isDirectory());
        assertEquals(cartoon + ".zycl/7.cps", PATH.getCpsPath("7"));
        assertTrue(new File(cartoon + ".zycl/").isDirectory());
    }

    @Test
    public void comicPathsWithAnEmptyIdAreEmpty() {
        // An empty or null id yields "" rather than a path.
        assertEquals("", PATH.getZyhPath("", "3"));
        assertEquals("", PATH.getZypgPath("7", "3", ""));
        assertEquals("", PATH.getCpsPath(null));
    }

    @Test
    public void pdfPluginFiles() {
        String pdf = work + "plugins/pdf/";
        assertEquals(pdf, PATH.getPdfDir());
        assertEquals(pdf + "libiReader_pdf.so", PATH.getPdfSoPathAlt());
        // The plugin library has two places, one under external plugins/pdf/ and one under the
        // internal root.
        assertEquals(root + "plugins/pdf/libiReader_pdf.so", PATH.getPdfSoPath());
        assertEquals(root + "plugins/dalvik-cache/", PATH.getDalvikCacheDir());
    }

    @Test
    public void privateFilesFollowThePackage() {
        assertEquals(root, PATH.getAppRootDir());
        assertEquals(root + "NovelWorld/books/", PATH.getBooksDir());
        assertEquals(root + "readRes/thbrk.tri", PATH.getThbrkTriPath());
        assertEquals("/data/data/com.torbedor.read/shared_prefs/a.xml", PATH.getSharedPrefsFilePath("a"));
        assertTrue(PATH.isInternalPath(root + "a.txt"));
        assertFalse(PATH.isInternalPath(work + "a.txt"));
        // null is reported as not internal instead of throwing.
        assertFalse(PATH.isInternalPath(null));
    }

    @Test
    public void resolvedDirsWithStorage() {
        String external = context.getExternalFilesDir("NovelWorld").getAbsolutePath();
        assertEquals(external, PATH.getRootDirResolved());
        // The getters below keep the external files dir even after storage is reported removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(external + "/local/books", PATH.getLocalBooksDir());
        assertEquals(external + "/rec/", PATH.getRecDir());
        assertEquals(context.getExternalCacheDir() + "/httpCache", PATH.getHttpCacheDir());
    }

    @Test
    public void resolvedDirsWithoutStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Without mounted storage the resolved root falls back to the internal app dir, and the
        // external novel dir is null.
        assertEquals(root, PATH.getRootDirResolved());
        assertNull(PATH.getExternalNovelDir());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // When mounted, the external novel dir is the work dir without its trailing slash.
        assertEquals(work.substring(0, work.length() - 1), PATH.getExternalNovelDir());
    }

    @Test
    public void recommendationFiles() {
        // Each id gets a hidden dir named "." plus the id's MD5.
        String dir = work + "Recommend/." + MD5_OF_ABC + "/";
        assertEquals(dir, PATH.getRecommendBookDir("abc"));
        assertEquals(dir + "rmd.del", PATH.getRecDelPath("abc"));
        assertEquals(dir + "conf.json", PATH.getConfJsonPathIn(dir));
    }

    @Test
    public void bookNameLosesItsQuotationMarks() {
        // A doubled wrapper, 《》 or << >>, is stripped, a single <> pair is kept, and null gives
        // "".
        assertEquals("abc", PATH.getBookNameNoQuotation("《abc》"));
        assertEquals("abc", PATH.getBookNameNoQuotation("<<abc>>"));
        assertEquals("<abc>", PATH.getBookNameNoQuotation("<abc>"));
        assertEquals("", PATH.getBookNameNoQuotation(null));
    }

    @Test
    public void otherStorageFiles() {
        assertEquals(work, PATH.getWorkDir());
        assertEquals(work + "books/", PATH.getSdBooksDir());
        assertEquals(work + "backup/guide.gd", PATH.getGuidePath());
        assertEquals(work + "tmp/config_baidu.bak", PATH.getConfigBakPath());
        assertEquals(work + "tmp/x.apk", PATH.getTmpApkPath("x"));
        assertEquals(work + "iDown/x.zip", PATH.getIDownFilePath("x.zip"));
    }
}
