/*
 * Holds one page of results, the total count of matching records, two server times and a lecture
 * id, each field carrying a JSON name. Several getters return the same field under other names.
 * getResultList, getList and getItems all return the same list. getAllTotalCount, getTotal,
 * getTotalCount and getPageCount all return the same count. getCurrentTime and getRequestTime
 * return the same time.
 */
package com.daltevan.android.common.model;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分页数据列表对象
 * 
 */
public class PageList<T> implements Serializable {

    private static final long serialVersionUID = 819000555266931431L;

    static Map<String, Field> filedMap = new HashMap<String, Field>();
    
    /**
     * 当前页数据列表
     */
    @JsonFiledAnnotation(name = "resultList", type = ArrayList.class, serialize = false)
    private ArrayList<T> resultList = new ArrayList<T>();

    /**
     * 符合条件的总记录数
     */
    @JsonFiledAnnotation(name = "allTotalCount", type = Integer.class, serialize = false)
    private int allTotalCount = 0;

    /**
     * 服务器当前时间
     */
    @JsonFiledAnnotation(name = "currentTime", type = long.class, serialize = false)
    private long currentTime = 0l;

    /**
     * 锚点时间
     */
    @JsonFiledAnnotation(name = "anchor_time", type = long.class, serialize = false)
    private long anchorTime = 0l;

    /**
     * @return the resultList
     */
    public final ArrayList<T> getResultList() {
        // Returns the stored list itself, so changes the caller makes show up in this page; after
        // setResultList(null) it returns null.
        return resultList;
    }

    /**
     * @param resultList
     *            the resultList to set
     */
    public final void setResultList(ArrayList<T> resultList) {
        this.resultList = resultList;
    }

    /**
     * @return the allTotalCount
     */
    public final int getAllTotalCount() {
        return allTotalCount;
    }

    /**
     * @param totalRecord
     *            the allTotalCount to set
     */
    public final void setAllTotalCount(int totalRecord) {
        this.allTotalCount = totalRecord;
    }

    /**
     * @return the currentTime
     */
    public final long getCurrentTime() {
        return currentTime;
    }

    /**
     * @param currentTime
     *            the currentTime to set
     */
    public final void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * @return the anchorTime
     */
    public final long getAnchorTime() {
        return anchorTime;
    }

    /**
     * @param anchorTime
     *            the anchorTime to set
     */
    public final void setAnchorTime(long anchorTime) {
        this.anchorTime = anchorTime;
    }

    @Override
    public final String toString() {
        return "PageList [dataList=" + this.resultList + ", totalRecord=" + this.allTotalCount
                + ", currentTime=" + this.currentTime + ", anchorTime=" + this.anchorTime + "]";
    }

    // Members under the names their callers use

    @JsonFiledAnnotation(name = "lecture_id", type = long.class, serialize = false)
    private long lectureId;

    public final ArrayList<T> getList() {
        // Returns the same list object as getResultList and getItems.
        return resultList;
    }

    public final ArrayList<T> getItems() {
        return resultList;
    }

    public final int getTotal() {
        // getTotal, getTotalCount and getPageCount all return allTotalCount, the record count
        // given to setAllTotalCount or setTotal.
        return allTotalCount;
    }

    public final void setTotal(int value) {
        this.allTotalCount = value;
    }

    public final int getTotalCount() {
        return allTotalCount;
    }

    public final int getPageCount() {
        // Returns the record count as it is, the same value as getTotal; no page size is applied.
        return allTotalCount;
    }

    public final long getRequestTime() {
        // Returns currentTime, the same value as getCurrentTime.
        return currentTime;
    }

    public final long getLectureId() {
        // lectureId has no setter in this class, so it stays 0 unless the field itself is written.
        return lectureId;
    }
}
