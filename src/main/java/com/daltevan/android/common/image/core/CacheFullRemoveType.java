package com.daltevan.android.common.image.core;

import java.io.Serializable;

/**
 * 当缓存空间满时，删除的策略类型.
 */
public interface CacheFullRemoveType<V> extends Serializable {
}
