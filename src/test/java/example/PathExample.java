/*
 * Runs as a Robolectric test that prints sample paths. The steps have an order: the context is
 * set, storage is mounted and the tree is created, then a small book is written and its chapter,
 * cache and cover paths are shown along with a comic page and the app root.
 */
package example;

import android.os.Environment;

import com.torbedor.iReader.app.PATH;

import core.AppContext;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The app's part, then a few paths: mvn -q test -Dtest=PathExample */
@RunWith(RobolectricTestRunner.class)
public class PathExample {
    @Test
    public void printPaths() throws IOException {
        // PATH reads the Context through AppContext, so init comes before any PATH call.
        AppContext.init(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Files.write below creates no parent dirs, so the books dir must exist first.
        PATH.createAllDirs();

        String book = PATH.getSdBooksDir() + "story.txt";
        // The book's size goes into its cache key, so its content shapes the printed cache path.
        Files.write(Paths.get(book), "Once upon a time".getBytes(StandardCharsets.UTF_8));
        System.out.println("chapter 5 of book 100: " + PATH.getChapPath(100, 5));
        System.out.println("cache of the book:     " + PATH.getNovelCachePath(book));
        System.out.println("cover of the book:     " + PATH.getCoverJpgPath(book));
        System.out.println("page 12 of comic 7/3:  " + PATH.getZypgPath("7", "3", "12"));
        System.out.println("app root:              " + PATH.getAppRootDir());
    }
}
