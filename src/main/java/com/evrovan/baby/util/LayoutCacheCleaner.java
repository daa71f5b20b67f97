/*
 * Reaches the framework's static TextLine cache array through reflection and nulls every slot
 * while holding the array's own lock. With the slots cleared, the cached lines and what they
 * reference can be collected. Any failure along the way (class or field missing, access refused)
 * is swallowed, so the call then does nothing.
 */
package com.evrovan.baby.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * Clears the text layout cache the framework keeps in a static field (TextLine.sCached), whose
 * entries hold the spans, and with them the views and context, of the last laid out texts.
 */
public class LayoutCacheCleaner {

    public static void clearCaches() {
        try {
            Field field = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            field.setAccessible(true);
            Object cached = field.get(null);
            if (cached != null) {
                synchronized (cached) {
                    for (int i = 0; i < Array.getLength(cached); i++) {
                        Array.set(cached, i, null);
                    }
                }
            }
        } catch (Throwable t) {
            // not present on this platform version
        }
    }
}
