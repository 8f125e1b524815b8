/*
 * Generic removal type with no members; only its class tells it apart from the other removal
 * types.
 */
package com.daltevan.android.common.image.algorithm;

import com.daltevan.android.common.image.core.CacheFullRemoveType;

/**
 * 以缓存对象最近一次被使用时间为依据来删除 (先删除最近一次被使用时间较近的).
 */
public class RemoveTypeLastUsedTimeLast<T> implements CacheFullRemoveType<T> {

    private static final long serialVersionUID = 1L;

}
