/*
 * Checks FileCache against files in a JUnit temporary folder, ageing a saved file through its
 * modification time to take its status from not cached to fresh, refreshable and expired; then
 * checks CachedObject expiry and that ObjectSizeCalculator counts each node of a cycle once.
 */
package com.jalladex.utils.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.net.ObjectSizeCalculator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** FileCache tells a cached file's status by its age: fresh, refreshable, expired, or not cached. */
@RunWith(RobolectricTestRunner.class) // CachedObject logs through android.util.Log
public class FileCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileCacheStatusByAge() throws Exception {
        // The field is static and set before the cache is built, so the cache writes into the
        // temporary folder that JUnit deletes afterwards.
        FileCache.directory = folder.getRoot().getPath();
        FileCache cache = new FileCache(60, 10);
        assertEquals(FileCache.STATUS_NOT_CACHED, cache.getStatus("cinemas"));

        assertTrue(cache.save("cinemas", "data"));
        assertEquals(FileCache.STATUS_FRESH, cache.getStatus("cinemas"));
        assertEquals("data", cache.load("cinemas"));
        File file = new File(folder.getRoot(), "cinemas");
        // The entry is a file named by its key; with FileCache(60, 10), age 0 reads fresh, 30 s
        // reads refreshable and 120 s reads expired.
        file.setLastModified(System.currentTimeMillis() - 30_000);
        assertEquals(FileCache.STATUS_REFRESHABLE, cache.getStatus("cinemas"));
        file.setLastModified(System.currentTimeMillis() - 120_000);
        assertEquals(FileCache.STATUS_EXPIRED, cache.getStatus("cinemas"));
        // The same 120 s old file reads as not cached when the second argument is 0.
        assertEquals(FileCache.STATUS_NOT_CACHED, new FileCache(60, 0).getStatus("cinemas"));
    }

    @Test
    public void anObjectWithoutTtlNeverExpiresAndASizeCountsEachObjectOnce() {
        assertFalse(new CachedObject("cinemas", 0, false).isExpired());

        Node parent = new Node();
        parent.next = new Node();
        // The expected size of two Nodes holds only if the parent is not counted again through
        // this back reference.
        parent.next.next = parent; // a child referring back to its parent
        ObjectSizeCalculator calculator = ObjectSizeCalculator.jvm64();
        assertEquals(2 * calculator.shallowSizeOf(new Node()), calculator.shallowSizeOf(parent));
    }

    static class Node {
        Node next;
    }
}
