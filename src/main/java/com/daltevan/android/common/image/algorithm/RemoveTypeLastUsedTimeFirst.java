/*
 * Generic CacheFullRemoveType with an empty body; it is serializable through the interface and has
 * no fields.
 */
package com.daltevan.android.common.image.algorithm;

import com.daltevan.android.common.image.core.CacheFullRemoveType;

/**
 * 以缓存对象最近一次被使用时间为依据来删除 (先删除最近一次被使用时间较早的).
 */
public class RemoveTypeLastUsedTimeFirst<T> implements CacheFullRemoveType<T> {

    private static final long serialVersionUID = 1L;

}
