/*
 * Stands in for Fresco's native memory chunks under Robolectric by keeping each chunk in a Java
 * byte array, held in a static map keyed by a fake base address. nativeAllocate hands out bases
 * spaced 2^32 apart. Every read, write or copy maps a pointer to the chunk with the greatest base
 * at or below it, and uses the difference as the array index. The map and the counter are static,
 * so a chunk lives across tests in one JVM until it is freed. The nested Decoder replaces
 * ArtDecoder's stream decode so that pictures still reach a bitmap.
 */
package com.evrovan.baby.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.memory.NativeMemoryChunk;
import com.facebook.imagepipeline.platform.ArtDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fresco's native memory chunks, whose library can't load on the test host, kept in byte arrays,
 * so that Fresco fetches and decodes pictures under Robolectric (named in robolectric.properties).
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    /**
     * Sorted, so that floorEntry can map any interior pointer to its chunk; concurrent, so that
     * several threads can allocate, free and copy at once.
     */
    private static final NavigableMap<Long, byte[]> chunks = new ConcurrentSkipListMap<>();
    private static final AtomicLong next = new AtomicLong();

    /** Skips loading the native library, whose work this shadow does. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    private static Map.Entry<Long, byte[]> chunk(long pointer) {
        return chunks.floorEntry(pointer); // a pointer is a chunk's base plus an offset
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        // Bases are multiples of 2^32 and chunk sizes are ints, so an offset never reaches the
        // next base: the first call returns 4294967296, and pointer 4294967296 + 10 resolves to
        // that chunk at index 10.
        long pointer = next.addAndGet(1L << 32);
        chunks.put(pointer, new byte[size]);
        return pointer;
    }

    @Implementation
    protected static void nativeFree(long pointer) {
        // Removes a chunk only by the exact base that nativeAllocate returned.
        chunks.remove(pointer);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        Map.Entry<Long, byte[]> c = chunk(from);
        System.arraycopy(c.getValue(), (int) (from - c.getKey()), to, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> c = chunk(to);
        System.arraycopy(from, offset, c.getValue(), (int) (to - c.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> t = chunk(to);
        Map.Entry<Long, byte[]> f = chunk(from);
        // Source and target may be different chunks or the same one; System.arraycopy copies
        // overlapping ranges of one array as if through a temporary copy, as memmove does.
        System.arraycopy(f.getValue(), (int) (from - f.getKey()), t.getValue(), (int) (to - t.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long pointer) {
        Map.Entry<Long, byte[]> c = chunk(pointer);
        return c.getValue()[(int) (pointer - c.getKey())];
    }

    /** Robolectric's BitmapFactory decodes into a new bitmap, not into the pool's inBitmap. */
    @Implements(value = ArtDecoder.class, isInAndroidSdk = false)
    public static class Decoder {
        @Implementation
        protected CloseableReference<Bitmap> decodeStaticImageFromStream(InputStream in, BitmapFactory.Options options) {
            options.inBitmap = null;
            // The returned reference owns the freshly decoded bitmap and hands it to
            // SimpleBitmapReleaser when it is closed.
            return CloseableReference.of(BitmapFactory.decodeStream(in, null, options), SimpleBitmapReleaser.getInstance());
        }
    }
}
