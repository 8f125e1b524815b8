/*
 * Generic CacheFullRemoveType that adds no state or behavior; its instances are interchangeable
 * and serialize without fields.
 */
package com.daltevan.android.common.image.algorithm;

import com.daltevan.android.common.image.core.CacheFullRemoveType;

/**
 * 以缓存对象进入缓存的时间为依据来删除 (先删除进入时间较早的).
 */
public class RemoveTypeEnterTimeFirst<T> implements CacheFullRemoveType<T> {

    private static final long serialVersionUID = 1L;

}
