/*
 * Generic CacheFullRemoveType implementation with no behavior beyond being a serializable type.
 */
package com.daltevan.android.common.image.algorithm;

import com.daltevan.android.common.image.core.CacheFullRemoveType;

/**
 * 以缓存对象被使用的次数为依据来删除 (先删除使用次数较多的).
 */
public class RemoveTypeUsedCountBig<T> implements CacheFullRemoveType<T> {

    private static final long serialVersionUID = 1L;

}
