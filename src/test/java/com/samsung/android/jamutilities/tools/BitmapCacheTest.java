/*
 * Checks the bitmap cache against real PNG files written to a temporary folder. One test follows
 * misses, hits, the size counted in kB and least-recently-used eviction. The other serves PNG
 * bytes through a content Uri and checks three things: scaling to given bounds, that every stream
 * opened is closed, and that an empty file yields null.
 */
package com.samsung.android.jamutilities.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes Robolectric really encode and decode the PNGs, so decoded bitmaps
 * have the sizes the asserts check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aMissDecodesTheUriAndAHitReturnsTheCachedBitmap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri first = png(64, 64);
        Uri second = png(64, 32);
        // 64 x 64 ARGB is 16 kB, 64 x 32 is 8 kB: both fit in 24 kB, a third evicts the least used
        BitmapCache cache = new BitmapCache(context, BitmapCache.BitmapCacheType.DEFAULT_BITMAP_CACHE, 24, 0, 0, 1);

        // The first get of a Uri is a miss and decodes the file; the second get returns the same
        // instance without decoding.
        Bitmap bitmap = (Bitmap) cache.get(first);
        assertEquals(64, bitmap.getHeight());
        assertSame(bitmap, cache.get(first));
        assertEquals(1, cache.missCount());
        assertEquals(1, cache.hitCount());
        // Size counts kB: 64 * 64 pixels * 4 bytes = 16384 bytes = 16.
        assertEquals(16, cache.size());

        cache.get(second);
        assertEquals(24, cache.size());
        // Reading first again makes second the least recently used. Adding a 4 kB 32 x 32 image
        // (16 + 8 + 4 = 28 > 24) then evicts second.
        cache.get(first);
        cache.get(png(32, 32));
        assertEquals(2, cache.snapshot().size());
        assertEquals(false, cache.snapshot().containsKey(second));
    }

    @Test
    public void aSizedCacheScalesToItsBoundsClosesWhatItOpensAndSkipsUndecodableData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The bytes of a freshly written PNG are served again under a content Uri, so decoding
        // goes through the content resolver.
        byte[] data = Files.readAllBytes(new File(png(64, 32).getPath()).toPath());
        Uri uri = Uri.parse("content://images/1");
        final List<String> closed = new ArrayList<String>();
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(data) {
            @Override
            public void close() {
                closed.add("closed");
            }
        });
        BitmapCache cache = new BitmapCache(context, BitmapCache.BitmapCacheType.MEDIUM_BITMAP_CACHE, 24, 32, 32, 1);

        Bitmap bitmap = (Bitmap) cache.get(uri);
        // Bounds of 32 x 32 halve the 64 x 32 image to 32 x 16, keeping its aspect ratio.
        assertEquals(32, bitmap.getWidth());
        assertEquals(16, bitmap.getHeight());
        // the bounds pass and the decode each close their stream
        assertEquals(2, closed.size());
        // An empty file cannot be decoded: get returns null rather than throwing.
        assertNull(cache.get(Uri.fromFile(folder.newFile())));
    }

    /**
     * Writes a filled ARGB_8888 bitmap of the given size as a PNG into a new temporary file and
     * returns its file Uri. Each call makes a distinct file, hence a distinct cache key.
     */
    private Uri png(int width, int height) throws Exception {
        File file = folder.newFile();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }
}
