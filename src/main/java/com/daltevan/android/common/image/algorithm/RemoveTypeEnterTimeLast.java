/*
 * Empty generic CacheFullRemoveType implementation; every instance is equivalent, since none holds
 * any fields at all.
 */
package com.daltevan.android.common.image.algorithm;

import com.daltevan.android.common.image.core.CacheFullRemoveType;

/**
 * 以缓存对象进入缓存的时间为依据来删除 (先删除进入时间较近的).
 */
public class RemoveTypeEnterTimeLast<T> implements CacheFullRemoveType<T> {

    private static final long serialVersionUID = 1L;

}
