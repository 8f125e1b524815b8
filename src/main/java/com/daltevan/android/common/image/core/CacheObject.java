/*
 * Wraps a cached value with bookkeeping: creation time, last-use time, fetch cost, use count and
 * two flags. Ordering follows the wrapped values alone. Equality also compares creation time, use
 * count and both flags. The hash uses only the value, so equal objects always hash alike.
 */
package com.daltevan.android.common.image.core;

import java.io.Serializable;

/**
 * 缓存对象, 包含一些附加信息.
 */
public class CacheObject<V> implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    protected V                value;          // 缓存的值

    protected long             createTime;     // 创建时间

    protected long             lastUsedTime;   // 最后被使用的时间

    protected long             costTime;       // 获取数据所花费的时间

    protected int              usedCount;      // 被使用的次数

    protected boolean          priority;       // 优先级

    protected boolean          persistent;     // 是否保存到文件

    public CacheObject() {
        createTime = System.currentTimeMillis();
        lastUsedTime = System.currentTimeMillis();
        costTime = 0;
        usedCount = 0;
        priority = false;
        persistent = false;
    }

    @Override
    public final int compareTo(Object arg0) {
        int i = 0;
        // Nulls sort first: a null argument makes this greater (1), and a null value on this side
        // only gives -1. A non-CacheObject argument, or a non-null value that is not Comparable,
        // throws ClassCastException.
        CacheObject<V> t = (CacheObject<V>) arg0;
        if (t == null) {
            i = 1;
        } else {
            if (this.value == null) {
                if (t.value == null) {
                    i = 0;
                } else {
                    i = -1;
                }
            } else if (t.value == null) {
                i = 1;
            } else {
                // this和t两个值都不为空
                Comparable<V> th = (Comparable<V>) this.value;
                i = th.compareTo(t.value);
            }
        }

        return i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            // lastUsedTime and costTime are left out of the comparison, so touching an entry or
            // changing its cost does not change its equality.
            CacheObject<V> t = (CacheObject<V>) obj;
            boolean ret = this.value == t.value
                    || (this.value == null ? t.value == null : this.value.equals(t.value));
            return ret
                    && this.createTime == t.createTime
                    && this.usedCount == t.usedCount && this.priority == t.priority
                    && this.persistent == t.persistent;
        }
    }

    @Override
    public final int hashCode() {
        return this.value == null ? 0 : this.value.hashCode();
    }
}
