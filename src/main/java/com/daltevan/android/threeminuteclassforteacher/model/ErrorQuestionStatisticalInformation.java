/*
 * Holds the error-question totals and their per-knowledge distribution, mapped from the JSON keys
 * named in the annotations, and passes them between Android components as a Parcelable. Each count
 * has a static setter that takes the target object and returns the value it stored, so a caller
 * can assign a field and reuse the value in one expression. writeToParcel fixes the order in which
 * the values sit in the parcel, and the creator side has to read them back in that same order.
 * getKnowledges exposes the same distribution list as getErrorDistribution.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ErrorQuestionStatisticalInformationCreator;

public class ErrorQuestionStatisticalInformation implements Parcelable ,Serializable{

    private static final long serialVersionUID = -2933741126285629656L;

    static Map<String, Field> filedMap = new HashMap<>();

    @JsonFiledAnnotation(name = "error_total_num", type = int.class)
    private int errorTotalNum;
    
    @JsonFiledAnnotation(name = "system_error_num", type = int.class)
    private int systemErrorNum;
    
    @JsonFiledAnnotation(name = "image_error_num", type = int.class)
    private int imageErrorNum;
    
    @JsonFiledAnnotation(name = "uncorrect_error_num", type = int.class)
    private int uncorrectErrorNum;
    
    @JsonFiledAnnotation(name = "corrected_error_num", type = int.class)
    private int correctedErrorNum;
    
    @JsonFiledAnnotation(name = "uncaptured_error_num", type = int.class)
    private int uncapturedErrorNum;
    
    @JsonFiledAnnotation(name = "captured_error_num", type = int.class)
    private int capturedErrorNum;
    
    /**
     * The annotation type names the element class of the list, not List itself.
     */
    @JsonFiledAnnotation(name = "error_distribution", type = ErrorQuestionKnowledge.class)
    private List<ErrorQuestionKnowledge> errorDistribution;

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<ErrorQuestionStatisticalInformation> CREATOR = new ErrorQuestionStatisticalInformationCreator();

    public static int setErrorTotalNum(ErrorQuestionStatisticalInformation information, int errorTotalNum) {
        information.errorTotalNum = errorTotalNum;
        return errorTotalNum;
    }

    /**
     * Takes a raw List, so nothing checks that the elements are ErrorQuestionKnowledge; the list
     * is stored by reference, not copied.
     */
    public static List setErrorDistribution(ErrorQuestionStatisticalInformation information, List errorDistribution) {
        information.errorDistribution = errorDistribution;
        return errorDistribution;
    }

    public static int setSystemErrorNum(ErrorQuestionStatisticalInformation information, int systemErrorNum) {
        information.systemErrorNum = systemErrorNum;
        return systemErrorNum;
    }

    public static int setImageErrorNum(ErrorQuestionStatisticalInformation information, int imageErrorNum) {
        information.imageErrorNum = imageErrorNum;
        return imageErrorNum;
    }

    public static int setUncorrectErrorNum(ErrorQuestionStatisticalInformation information, int uncorrectErrorNum) {
        information.uncorrectErrorNum = uncorrectErrorNum;
        return uncorrectErrorNum;
    }

    public static int setCorrectedErrorNum(ErrorQuestionStatisticalInformation information, int correctedErrorNum) {
        information.correctedErrorNum = correctedErrorNum;
        return correctedErrorNum;
    }

    public static int setCapturedErrorNum(ErrorQuestionStatisticalInformation information, int capturedErrorNum) {
        information.capturedErrorNum = capturedErrorNum;
        return capturedErrorNum;
    }

    public static int setUncapturedErrorNum(ErrorQuestionStatisticalInformation information, int uncapturedErrorNum) {
        information.uncapturedErrorNum = uncapturedErrorNum;
        return uncapturedErrorNum;
    }

    public final int getErrorTotalNum() {
        return errorTotalNum;
    }

    public final int getSystemErrorNum() {
        return systemErrorNum;
    }

    public final int getImageErrorNum() {
        return imageErrorNum;
    }


    public final List<ErrorQuestionKnowledge> getErrorDistribution() {
        return errorDistribution;
    }

    public final int getUncapturedErrorNum() {
        return uncapturedErrorNum;
    }

    public final int getCapturedErrorNum() {
        return capturedErrorNum;
    }
    @Override
    public final String toString() {
        return "ErrorQuestionStatisticalInformation [errorTotalNum=" + errorTotalNum
               + ", systemErrorNum=" + systemErrorNum + ", imageErrorNum=" + imageErrorNum
               + ", uncorrectErrorNum=" + uncorrectErrorNum + ", correctedErrorNum="
               + correctedErrorNum + ", uncapturedErrorNum=" + uncapturedErrorNum
               + ", capturedErrorNum=" + capturedErrorNum + ", errorDistribution="
               + errorDistribution + "]";
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags) {
        
        // This order is the parcel layout: capturedErrorNum goes out before uncapturedErrorNum,
        // the reverse of the declaration order, and the reader must take the seven ints in exactly
        // this sequence before the list.
        out.writeInt(errorTotalNum);
        out.writeInt(systemErrorNum);
        out.writeInt(imageErrorNum);
        out.writeInt(uncorrectErrorNum);
        out.writeInt(correctedErrorNum);
        out.writeInt(capturedErrorNum);
        out.writeInt(uncapturedErrorNum);
        // The list goes last; Parcel.writeList records its size before the elements and writes a
        // null list as a null marker.
        out.writeList(errorDistribution);
    }

    // Members under the names their callers use

    public final List<ErrorQuestionKnowledge> getKnowledges() {
        // Same list object as getErrorDistribution, so changes made through either name are seen
        // by both.
        return errorDistribution;
    }
}
