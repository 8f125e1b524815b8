/*
 * Generic, fieldless CacheFullRemoveType; its class is the only information it carries for
 * callers.
 */
package com.daltevan.android.common.image.algorithm;

import com.daltevan.android.common.image.core.CacheFullRemoveType;

/**
 * 以缓存对象被使用的次数为依据来删除 (先删除使用次数较少的).
 */
public class RemoveTypeUsedCountSmall<T> implements CacheFullRemoveType<T> {

    private static final long serialVersionUID = 1L;

}
