/*
 * Holds the version number stored for one table, subject and textbook; these three columns
 * together form the primary key of the KnowledgeChapterVersion table. Callers set the key with the
 * setters and clearTextbookId, and resetVersionNum sets the version. Only toString reads the
 * fields back.
 */
package com.daltevan.android.common.model;

import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@Table(name = "KnowledgeChapterVersion")
public class KnowledgeChapterVersion implements Serializable {

    /**
     * This fixed value lets instances written with Java serialization be read back after the class
     * changes. Changing it makes earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7396521497881947725L;

    static Map<String, Field> filedMap = new HashMap<String, Field>();

    /**
     * 版本号
     */
    @Column(name = "version_num", type = TypeEnum.INTEGER)
    private int versionNum;

    /**
     * 表名
     */
    @Column(name = "table_name", type = TypeEnum.TEXT, primaryKey = true)
    private String tableName;

    /**
     * 学科
     */
    @Column(name = "subject_id", type = TypeEnum.INTEGER, primaryKey = true)
    private int subjectId;

    /**
     * 教材id
     */
    @Column(name = "textbook_id", type = TypeEnum.INTEGER, primaryKey = true)
    private long textbookId;

    public KnowledgeChapterVersion() {
    }

    public final void clearTextbookId() {
        // The textbook id is part of the key, so this stores the row under textbook -1.
        this.textbookId = -1;
    }

    public final void setSubjectId(Integer subjectId) {
        // Unboxes its argument, so passing null throws NullPointerException.
        this.subjectId = subjectId;
    }

    public final void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public final void resetVersionNum() {
        this.versionNum = 1;
    }

    @Override
    public final String toString() {
        return "KnowledgeChapterVersion [versionNum=" + versionNum + ", tableName=" + tableName
                + ", subjectId=" + subjectId + ", textbookId=" + textbookId + "]";
    }

}
