/*
 * Empty generic CacheFullRemoveType; it holds no state, so one instance can stand for all.
 */
package com.daltevan.android.common.image.algorithm;

import com.daltevan.android.common.image.core.CacheFullRemoveType;

/**
 * 以缓存对象的优先级为依据来删除 (先删除优先级高的).
 */
public class RemoveTypePriorityHigh<T> implements CacheFullRemoveType<T> {

    private static final long serialVersionUID = 1L;

}
