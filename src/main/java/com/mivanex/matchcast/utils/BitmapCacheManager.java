package com.mivanex.matchcast.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Decodes each drawable resource once and keeps it in a memory cache shared by the cards.
 */
public class BitmapCacheManager {

    /**
     * Sized in kilobytes to an eighth of the memory the app may use.
     */
    public static LruCache<String, BitmapDrawable> initBitmapDrawableCache() {
        int cacheSizeKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        return new LruCache<String, BitmapDrawable>(cacheSizeKb) {
            @Override
            protected int sizeOf(String _key, BitmapDrawable _drawable) {
                return _drawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * Each view gets its own drawable around the cached bitmap, since one drawable cannot hold
     * the bounds of several views.
     */
    public static void loadBitmapDrawable(Context _context, LruCache<String, BitmapDrawable> _cache, int _resId, ImageView _imageView) {
        String key = Integer.toString(_resId);
        BitmapDrawable drawable = _cache.get(key);
        if (drawable == null) {
            drawable = new BitmapDrawable(_context.getResources(), BitmapFactory.decodeResource(_context.getResources(), _resId));
            _cache.put(key, drawable);
        }
        _imageView.setImageBitmap(drawable.getBitmap());
    }
}
