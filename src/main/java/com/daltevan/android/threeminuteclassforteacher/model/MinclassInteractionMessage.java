/*
 * Extends InteractionMessage with two Homework objects and its own file path, all mapped to JSON
 * keys, with the path also mapped to the file_path column. The overridden getFilePath and
 * setFilePath and the static setFilePath all work on filePath2, so every path read and write in
 * this class goes through that field. clone, copy and getDateKey each return the result of
 * InteractionMessage.copy cast to this class. writeToParcel appends the two homeworks and the path
 * after the superclass data.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.db.annotation.TypeEnum;
import com.daltevan.android.common.model.InteractionMessage;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import unnamed.MinclassInteractionMessageCreator;

public class MinclassInteractionMessage extends InteractionMessage {

    private static final long serialVersionUID = 1632829168350471811L;

    static Map<String, Field> filedMap = new HashMap<>();
    
    @JsonFiledAnnotation(name = "homework_info", type = Homework.class, serialize = true)
    private Homework homework;
    
    @JsonFiledAnnotation(name = "homeworkDetail", type = Homework.class, serialize = true)
    private Homework homeworkDetail;

    @JsonFiledAnnotation(name = "file_path", type = String.class, serialize = true)
    @Column(name = "file_path", type = TypeEnum.TEXT)
    private String filePath2;
    
    /**
     * Android rebuilds instances through this field; the reader has to take the superclass part
     * first, then two parcelables and then a string.
     */
    public static final Creator<MinclassInteractionMessage> CREATOR = new MinclassInteractionMessageCreator();
    
    public MinclassInteractionMessage() {
        super();
    }

    public static Homework setHomework(MinclassInteractionMessage message, Homework homework) {
        message.homework = homework;
        return homework;
    }

    public static String setFilePath(MinclassInteractionMessage message, String filePath2) {
        message.filePath2 = filePath2;
        return filePath2;
    }

    public static Homework setHomeworkDetail(MinclassInteractionMessage message, Homework homeworkDetail) {
        message.homeworkDetail = homeworkDetail;
        return homeworkDetail;
    }

    @Override
    public Object clone()throws CloneNotSupportedException {
        // Calls the superclass copy rather than clone, so it returns whatever copy returns and
        // passes on its CloneNotSupportedException.
        MinclassInteractionMessage o = (MinclassInteractionMessage)super.copy();
        return o;
    }
    
    @Override
    public final String getFilePath() {
        return filePath2;
    }

    @Override
    public final void setFilePath(String filePath2) {
        this.filePath2 = filePath2;
    }

    @Override
    public final String toString() {
        return "MinclassInteractionMessage [homework=" + homework + ", homeworkDetail="
               + homeworkDetail + ", filePath=" + filePath2 + "]";
    }
    public final MinclassInteractionMessage getDateKey() throws CloneNotSupportedException {
         // Returns a full copy of the message, the same value copy() gives.
         MinclassInteractionMessage result = (MinclassInteractionMessage)super.copy();
         return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the class name and then calls Homework.writeToParcel, which also
        // resets each homework's origin to 2; a null homework is written as a null marker.
        dest.writeParcelable(homework, flags);
        dest.writeParcelable(homeworkDetail, flags);
        dest.writeString(filePath2);
    }

    /**
     * The same shallow copy as InteractionMessage.copy, typed as this class.
     */
    @Override
    public MinclassInteractionMessage copy() throws CloneNotSupportedException {
        return (MinclassInteractionMessage) super.copy();
    }
}
