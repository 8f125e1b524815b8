/*
 * Drawable-typed CacheFullRemoveType with no state or methods; a cache of Drawable values can
 * select it by class.
 */
package com.daltevan.android.common.image.algorithm;

import android.graphics.drawable.Drawable;

import com.daltevan.android.common.image.core.CacheFullRemoveType;

/**
 * 以缓存对象中保存的Drawable所占内存大小为依据来删除 (先删除占用内存较小的).
 */
public class RemoveTypeDrawableSmall implements CacheFullRemoveType<Drawable> {

    private static final long serialVersionUID = 1L;

}
