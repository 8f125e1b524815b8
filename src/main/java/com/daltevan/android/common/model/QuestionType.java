/*
 * Describes one question type with its id, name, subject, study step and index, each under a JSON
 * name. compareTo orders types by indexNo ascending.
 */
package com.daltevan.android.common.model;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class QuestionType implements Serializable, Comparable
{

    private static final long serialVersionUID = 6783848587579193453L;

    static Map<String, Field> filedMap = new HashMap<String, Field>();
    
    /**
     * 题型id
     */
    @JsonFiledAnnotation(name = "qtype_id", type = int.class)
    private int qtypeId;

    /**
     * 题型名称
     */
    @JsonFiledAnnotation(name = "name", type = String.class)
    private String name;
    
    /**
     * 学科id
     */
    @JsonFiledAnnotation(name = "subject_id", type = int.class)
    private int subjectId;
    
    /**
     * 学段
     */
    @JsonFiledAnnotation(name = "study_step_flag", type = int.class)
    private int studyStepFlag;
    
    /**
     * 题型排序
     */
    @JsonFiledAnnotation(name = "indexno", type = int.class)
    private int indexNo;

    public QuestionType() {
    }

    public final int getQtypeId() {
        return qtypeId;
    }

    public final int getStudyStepFlag() {
        return studyStepFlag;
    }

    @Override
    public final int compareTo(Object another) {
        QuestionType other = (QuestionType) another;
        // The subtraction gives the order: 3 against 7 gives -4. When the values are far apart,
        // such as Integer.MIN_VALUE against 1, the difference overflows and the sign flips. An
        // argument that is not a QuestionType throws ClassCastException, and null throws
        // NullPointerException.
        return this.indexNo - other.indexNo;
    }

    @Override
    public final String toString()
    {
        return "QuestionType [id=" + qtypeId + ", name=" + name + ", subjectId=" + subjectId
                + ", studyStepFlag=" + studyStepFlag + ", index=" + indexNo + "]";
    }

}
