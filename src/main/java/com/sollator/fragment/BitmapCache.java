package com.sollator.fragment;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Marker bitmaps of ChildLocationFragment, sized in KiB so the budget is a share of the heap.
 */
final class BitmapCache extends LruCache<String, Bitmap> {
    private ChildLocationFragment fragment;

    BitmapCache(ChildLocationFragment fragment, int maxSize) {
        super(maxSize);
        this.fragment = fragment;
    }

    @Override
    protected final int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }
}
