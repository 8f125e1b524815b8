/*
 * Stateless generic CacheFullRemoveType whose body holds only a serialization version number.
 */
package com.daltevan.android.common.image.algorithm;

import com.daltevan.android.common.image.core.CacheFullRemoveType;

/**
 * 以缓存对象的优先级为依据来删除 (先删除优先级低的).
 */
public class RemoveTypePriorityLow<T> implements CacheFullRemoveType<T> {

    private static final long serialVersionUID = 1L;

}
