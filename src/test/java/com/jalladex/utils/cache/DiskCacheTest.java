/*
 * Checks DiskCache in a JUnit temporary folder: values put by one instance can be read by a second
 * instance on the same directory, contains and get report present and absent keys, and clear()
 * removes all of them while the cache still accepts new puts.
 */
package com.jalladex.utils.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/** DiskCache keeps values by key, across a reopen, until clear(). */
public class DiskCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void putGetClear() throws Exception {
        File dir = folder.newFolder("disk");
        // Both instances here use the same directory and the same arguments.
        DiskCache cache = new DiskCache(dir, 1, 0);
        cache.put("movie/list?city_id=10", "[{\"id\":\"1\"}]");
        cache.put("movie/list?city_id=11", "[]");

        // A second instance reads what the first wrote, so put reaches disk and does not only stay
        // in memory.
        assertEquals("[{\"id\":\"1\"}]", new DiskCache(dir, 1, 0).get("movie/list?city_id=10"));
        assertTrue(cache.contains("movie/list?city_id=11"));
        assertNull(cache.get("cinema/list"));

        // After clear, every earlier key is gone, whether it is read with get or with contains.
        cache.clear();
        assertNull(cache.get("movie/list?city_id=10"));
        assertFalse(cache.contains("movie/list?city_id=11"));
        // The same instance keeps working after clear.
        cache.put("cinema/list", "ok");
        assertEquals("ok", cache.get("cinema/list"));
    }
}
