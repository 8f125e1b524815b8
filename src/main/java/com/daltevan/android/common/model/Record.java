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
@Table(a = "record")
public class Record implements Serializable {

    /**
     * JSON and column names differ from field names. diagnosisId reads JSON "id", and useTime
     * reads "times". createTime reads "test_time" as text into column create_time, and areaScope
     * has no column. Changing serialVersionUID breaks reading records serialized earlier.
     */
    private static final long serialVersionUID = 5850762912274540590L;
    
    static Map<String, Field> filedMap = new HashMap<String, Field>();

    /**
     * 测试id
     */
    @JsonFiledAnnotation(a = "testing_id", b = Long.class, c = false)
    @Column(a = "testing_id", b = TypeEnum.LONG)
    private long testingId;
    
    /**
     * 诊断id
     */
    @Column(a = "diagnosis_id", b = TypeEnum.LONG)
    @JsonFiledAnnotation(a = "id", b = Long.class, c = true)
    private long diagnosisId;
    
    /**
     * 资源类型
     */
    @Column(a = "resource_type", b = TypeEnum.INTEGER)
    @JsonFiledAnnotation(a = "resource_type", b = Integer.class, c = true)
    private int resourceType;
    
    /**
     * 记录标识
     */
    @Column(a = "origin", b = TypeEnum.INTEGER)
    @JsonFiledAnnotation(a = "origin", b = Integer.class, c = true)
    private int origin;

    /**
     * 学科id
     */
    @Column(a = "subject_id", b = TypeEnum.INTEGER)
    @JsonFiledAnnotation(a = "subject_id", b = Integer.class, c = true)
    private int subjectId;

    /**
     * 范围类型
     */
    @JsonFiledAnnotation(a = "area_scope", b = Integer.class, c = true)
    private int areaScope;

    /**
     * 诊断用时
     */
    @Column(a = "use_time", b = TypeEnum.LONG)
    @JsonFiledAnnotation(a = "times", b = Long.class, c = true)
    private long useTime;

    /**
     * 诊断名称
     */
    @Column(a = "test_name", b = TypeEnum.TEXT)
    @JsonFiledAnnotation(a = "test_name", b = String.class, c = true)
    private String testName;

    /**
     * 生成时间
     */
    @Column(a = "create_time", b = TypeEnum.TEXT)
    @JsonFiledAnnotation(a = "test_time", b = String.class, c = false)
    private String createTime;

    /**
     * 诊断难度
     */
    @Column(a = "diffculty", b = TypeEnum.INTEGER)
    @JsonFiledAnnotation(a = "diffculty", b = Integer.class, c = true)
    private int difficulty;

    /**
     * 正确题数
     */
    @Column(a = "right_num", b = TypeEnum.INTEGER)
    @JsonFiledAnnotation(a = "right_num", b = Integer.class, c = true)
    private int rightNum;

    /**
     * 错误题数
     */
    @Column(a = "wrong_num", b = TypeEnum.INTEGER)
    @JsonFiledAnnotation(a = "wrong_num", b = Integer.class, c = true)
    private int wrongNum;

    /**
     * 得分
     */
    @Column(a = "score", b = TypeEnum.INTEGER)
    @JsonFiledAnnotation(a = "score", b = Integer.class, c = true)
    private int score;

    /**
     * 用户id
     */
    @Column(a = "user_id", b = TypeEnum.LONG)
    @JsonFiledAnnotation(a = "user_id", b = Long.class, c = true)
    private long userId;

    /**
     * 诊断类型
     */
    @Column(a = "test_category", b = TypeEnum.INTEGER)
    @JsonFiledAnnotation(a = "test_category", b = Integer.class, c = true)
    private int testCategory;

    @Override
    public final String toString() {
        // Log labels differ from field names: recordId is testingId, title is testName, creatTime
        // is createTime, diffcultyLevel is difficulty and testType is testCategory.
        return "Record [recordId=" + testingId + ", diagnosisId=" + diagnosisId + ", resourceType="
                + resourceType + ", origin=" + origin + ", subjectId=" + subjectId + ", areaScope="
                + areaScope + ", useTime=" + useTime + ", title=" + testName + ", creatTime="
                + createTime + ", diffcultyLevel=" + difficulty + ", rightNum=" + rightNum
                + ", wrongNum=" + wrongNum + ", score=" + score + ", userId=" + userId
                + ", testType=" + testCategory + "]";
    }

}
