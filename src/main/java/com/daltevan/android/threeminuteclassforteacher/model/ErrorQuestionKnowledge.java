/*
 * Carries one knowledge point of error-question statistics on top of Knowledge, with annotations
 * binding its fields to JSON keys and to columns of the error_question_knowledge table. Entries
 * nest into a tree through childKnowledge, and toString prints that whole subtree.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;
import com.daltevan.android.common.model.Knowledge;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Table(name = "error_question_knowledge")
public class ErrorQuestionKnowledge extends Knowledge {

    private static final long serialVersionUID = 594998918509008861L;

    static Map<String, Field> filedMap = new HashMap<>();
    
    @JsonFiledAnnotation(name = "user_id", type = Long.class)
    @Column(name = "user_id", type = TypeEnum.LONG)
    private Long userId;
    
    /**
     * The JSON key error_question_count and the column error_question_num differ, so a rename on
     * one side does not carry over to the other.
     */
    @JsonFiledAnnotation(name = "error_question_count", type = Integer.class)
    @Column(name = "error_question_num", type = TypeEnum.INTEGER)
    private int errorQuestionNum;
    
    @JsonFiledAnnotation(name = "percent", type = String.class)
    private String errorQuestionPercent;
    
    /**
     * Starts as an empty list, so getChildKnowledge returns null only after
     * setChildKnowledge(null); the setter keeps the caller's list itself, so later changes to that
     * list show here.
     */
    private List<ErrorQuestionKnowledge> childKnowledge = new ArrayList<ErrorQuestionKnowledge>();

    public final List<ErrorQuestionKnowledge> getChildKnowledge() {
        return childKnowledge;
    }

    public final void setChildKnowledge(List<ErrorQuestionKnowledge> childKnowledge) {
        this.childKnowledge = childKnowledge;
    }

    public final int getErrorQuestionNum() {
        return errorQuestionNum;
    }

    @Override
    public final String toString() {
        return "ErrorQuestionKnowledge [userId=" + userId + ", errorQuestionNum="
               + errorQuestionNum + ", childKnowledge=" + childKnowledge + ", errorQuestionPercent="
               + errorQuestionPercent + "]";
    }

}
