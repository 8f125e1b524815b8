/*
 * Memberless CacheFullRemoveType parameterized with String, so it only matches caches whose values
 * are strings.
 */
package com.daltevan.android.common.image.algorithm;

import com.daltevan.android.common.image.core.CacheFullRemoveType;

/**
 * 以缓存对象对应的文件大小为依据来删除 (先删除文件较小的).
 */
public class RemoveTypeFileSmall implements CacheFullRemoveType<String> {

    private static final long serialVersionUID = 1L;

}
