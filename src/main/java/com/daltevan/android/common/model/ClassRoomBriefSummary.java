/*
 * After-class summary holding a title, a map of homework evaluations and a self-expression score,
 * each tagged with a JSON key and passed between components as a Parcelable. Fields change only
 * through the static setters; each assigns into the given instance and returns the new value.
 * writeToParcel writes a string, then the map, then an int, in that order.
 */
package com.daltevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import unnamed.dx;

/**
 * 课后评价实体类.
 */
public class ClassRoomBriefSummary implements Parcelable {

    static Map<String, Field> filedMap = new HashMap<String, Field>();

    public static final Parcelable.Creator<ClassRoomBriefSummary> CREATOR = new dx();

    /** 标题. */
    @JsonFiledAnnotation(name = "brief_summary_title", type = String.class)
    private String              briefSummaryTitle;

    /**
     * A TreeMap keeps the evaluation keys sorted, so toString and the serialized form list them in
     * the same order for the same content.
     */
    @JsonFiledAnnotation(name = "home_work_evaluations", type = TreeMap.class)
    private TreeMap<String, Integer> homeWorkEvaluations         = new TreeMap<String, Integer>();

    @JsonFiledAnnotation(name = "student_in_class_self_expression", type = Integer.class)
    private int                 studentInClassSelfExpression;

    public ClassRoomBriefSummary() {

    }

    @Override
    public final String toString() {
        return "ClassRoomBriefSummary [BriefSummaryTitle=" + briefSummaryTitle
                + ", homeWorkEvaluations=" + homeWorkEvaluations
                + ", studentInClassSelfExpression=" + studentInClassSelfExpression
                + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(briefSummaryTitle);
        // The whole map is written as one Serializable entry, so a reader must take it with
        // readSerializable at this same position, between the title string and the int.
        dest.writeSerializable(homeWorkEvaluations);
        dest.writeInt(studentInClassSelfExpression);
    }

    public static String setBriefSummaryTitle(ClassRoomBriefSummary classRoomBriefSummary,
            String briefSummaryTitle) {
        return classRoomBriefSummary.briefSummaryTitle = briefSummaryTitle;
    }

    public static TreeMap setHomeWorkEvaluations(ClassRoomBriefSummary classRoomBriefSummary,
            TreeMap homeWorkEvaluation) {
        return classRoomBriefSummary.homeWorkEvaluations = homeWorkEvaluation;
    }

    public static int setStudentInClassSelfExpression(ClassRoomBriefSummary classRoomBriefSummary,
            int studentInClassSelfExpression) {
        return classRoomBriefSummary.studentInClassSelfExpression = studentInClassSelfExpression;
    }
}
