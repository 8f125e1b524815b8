/*
 * Stateless CacheFullRemoveType for any value type; it declares no members besides its
 * serialization version.
 */
package com.daltevan.android.common.image.algorithm;

import com.daltevan.android.common.image.core.CacheFullRemoveType;

/**
 * 以缓存对象中保存的数据所占内存大小为依据来删除 (先删除占用内存较大的).
 */
public class RemoveTypeDataBig<T> implements CacheFullRemoveType<T> {

    private static final long serialVersionUID = 1L;

}
