/*
 * Holds one test result for the record table and for JSON under the annotated names: its scores,
 * counts of right and wrong answers, time used, difficulty and owner. Several JSON names differ
 * from the column names. diagnosisId maps to JSON "id", useTime to "times" and createTime to
 * "test_time", and createTime is kept as text, not a number. areaScope has a JSON name but no
 * column, so it does not reach the table. testingId is a column whose JSON mapping has serialize
 * set to false. No field is marked as a primary key, and toString is the only method.
 */
package com.daltevan.android.common.model;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 测评记录
 */
@Table(name = "record")
public class Record implements Serializable {

    /**
     * This fixed value lets instances written with Java serialization be read back after the class
     * changes. Changing it makes earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 5850762912274540590L;
    
    static Map<String, Field> filedMap = new HashMap<String, Field>();

    /**
     * 测试id
     */
    @JsonFiledAnnotation(name = "testing_id", type = Long.class, serialize = false)
    @Column(name = "testing_id", type = TypeEnum.LONG)
    private long testingId;
    
    /**
     * 诊断id
     */
    @Column(name = "diagnosis_id", type = TypeEnum.LONG)
    @JsonFiledAnnotation(name = "id", type = Long.class, serialize = true)
    private long diagnosisId;
    
    /**
     * 资源类型
     */
    @Column(name = "resource_type", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "resource_type", type = Integer.class, serialize = true)
    private int resourceType;
    
    /**
     * 记录标识
     */
    @Column(name = "origin", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "origin", type = Integer.class, serialize = true)
    private int origin;

    /**
     * 学科id
     */
    @Column(name = "subject_id", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "subject_id", type = Integer.class, serialize = true)
    private int subjectId;

    /**
     * 范围类型
     */
    @JsonFiledAnnotation(name = "area_scope", type = Integer.class, serialize = true)
    private int areaScope;

    /**
     * 诊断用时
     */
    @Column(name = "use_time", type = TypeEnum.LONG)
    @JsonFiledAnnotation(name = "times", type = Long.class, serialize = true)
    private long useTime;

    /**
     * 诊断名称
     */
    @Column(name = "test_name", type = TypeEnum.TEXT)
    @JsonFiledAnnotation(name = "test_name", type = String.class, serialize = true)
    private String testName;

    /**
     * 生成时间
     */
    @Column(name = "create_time", type = TypeEnum.TEXT)
    @JsonFiledAnnotation(name = "test_time", type = String.class, serialize = false)
    private String createTime;

    /**
     * 诊断难度
     */
    @Column(name = "diffculty", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "diffculty", type = Integer.class, serialize = true)
    private int difficulty;

    /**
     * 正确题数
     */
    @Column(name = "right_num", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "right_num", type = Integer.class, serialize = true)
    private int rightNum;

    /**
     * 错误题数
     */
    @Column(name = "wrong_num", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "wrong_num", type = Integer.class, serialize = true)
    private int wrongNum;

    /**
     * 得分
     */
    @Column(name = "score", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "score", type = Integer.class, serialize = true)
    private int score;

    /**
     * 用户id
     */
    @Column(name = "user_id", type = TypeEnum.LONG)
    @JsonFiledAnnotation(name = "user_id", type = Long.class, serialize = true)
    private long userId;

    /**
     * 诊断类型
     */
    @Column(name = "test_category", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "test_category", type = Integer.class, serialize = true)
    private int testCategory;

    @Override
    public final String toString() {
        // Some labels differ from the field names: testingId prints as recordId, testName as
        // title, createTime as creatTime, difficulty as diffcultyLevel and testCategory as
        // testType.
        return "Record [recordId=" + testingId + ", diagnosisId=" + diagnosisId + ", resourceType="
                + resourceType + ", origin=" + origin + ", subjectId=" + subjectId + ", areaScope="
                + areaScope + ", useTime=" + useTime + ", title=" + testName + ", creatTime="
                + createTime + ", diffcultyLevel=" + difficulty + ", rightNum=" + rightNum
                + ", wrongNum=" + wrongNum + ", score=" + score + ", userId=" + userId
                + ", testType=" + testCategory + "]";
    }

}
