/*
 * CacheFullRemoveType fixed to String values that declares nothing beyond its serialization
 * version.
 */
package com.daltevan.android.common.image.algorithm;

import com.daltevan.android.common.image.core.CacheFullRemoveType;

/**
 * 以缓存对象对应的文件大小为依据来删除 (先删除文件较大的).
 */
public class RemoveTypeFileLarge implements CacheFullRemoveType<String> {

    private static final long serialVersionUID = 1L;

}
