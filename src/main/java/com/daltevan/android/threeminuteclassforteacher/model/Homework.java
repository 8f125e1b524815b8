/*
 * Describes one homework with its questions, attachments, timing, teacher feedback, state and a
 * user's answers, bound by annotations both to JSON keys and to columns of the Homework table.
 * Static setters take the target object and return the stored value. The lists and the answer map
 * start empty, and the setters replace them by reference. The row is keyed by homeworkId together
 * with userId; userId and downloaded are columns only, and origin is JSON only. writeToParcel
 * fixes the order in which HomeworkCreator has to read the fields back, and it also resets origin.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;
import com.daltevan.android.common.model.Attachment;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.UserAnswer;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HomeworkCreator;

/**
 * 作业实体类
 * 
 */
@Table(name = "Homework")
public class Homework implements Parcelable, Serializable {

    private static final long serialVersionUID = -1607903742124686929L;

    static Map<String, Field> filedMap = new HashMap<>();

    /**
     * 作业试题列表
     */
    @Column(name = "themes", type = TypeEnum.LIST)
    @JsonFiledAnnotation(name = "themes", type = ExaminationQuestion.class, serialize = true)
    private List<ExaminationQuestion> themes = new ArrayList<ExaminationQuestion>();
    /**
     * ID
     */
    @Column(name = "homework_id", type = TypeEnum.LONG, primaryKey = true)
    @JsonFiledAnnotation(name = "homework_id", type = Long.class, serialize = true)
    private long homeworkId;
    /**
     * 作业附件列表
     */
    @Column(name = "attachments", type = TypeEnum.LIST)
    @JsonFiledAnnotation(name = "attachments", type = Attachment.class, serialize = true)
    private List<Attachment> attachments = new ArrayList<Attachment>();
    /**
     * 作业描述
     */
    @Column(name = "description", type = TypeEnum.TEXT)
    @JsonFiledAnnotation(name = "description", type = String.class, serialize = true)
    private String description;
    /**
     * 科目ID
     */
    @Column(name = "subject_id", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "subject_id", type = Integer.class, serialize = true)
    private int subjectId;
    /**
     * 作业主题
     */
    @Column(name = "title", type = TypeEnum.TEXT)
    @JsonFiledAnnotation(name = "title", type = String.class, serialize = true)
    private String title;
    /**
     * 固定时间
     */
    @Column(name = "create_time", type = TypeEnum.LONG)
    @JsonFiledAnnotation(name = "fixed_time", type = Long.class, serialize = true)
    private long createTime;
    /**
     * 截止时间
     */
    @Column(name = "cut_off_time", type = TypeEnum.LONG)
    @JsonFiledAnnotation(name = "finish_time", type = Long.class, serialize = true)
    private long cutOffTime;
    /**
     * 老师评价
     */
    @Column(name = "teacher_evalution", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "star_grade", type = Integer.class, serialize = true)
    private int teacherEvaluation;
    /**
     * 老师回复次数
     */
    @Column(name = "teacher_replynum", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "teacher_replynum", type = Integer.class, serialize = true)
    private int teacherReplyNum;
    /**
     * 推荐次数
     */
    @Column(name = "recommend_num", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "recommend_num", type = Integer.class, serialize = true)
    private int recommendNum;
    /**
     * 作业状态
     */
    @Column(name = "state", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "homework_state", type = Integer.class, serialize = true)
    private int status;
    /**
     * 作业用户ID
     */
    @Column(name = "user_id", type = TypeEnum.LONG, primaryKey = true)
    private long userId;
    /**
     * 本地字段，是否下载完毕,默认没有下载完毕
     */
    @Column(name = "downloaded", type = TypeEnum.BOOLEAN)
    private boolean downloaded;
    /**
     * 用户答案集合
     */
    @Column(name = "answer_map", type = TypeEnum.MAP)
    @JsonFiledAnnotation(name = "answers", type = HashMap.class, serialize = true)
    private HashMap<Long, UserAnswer> userAnswerMap = new HashMap<Long, UserAnswer>();
    /** Homework origin */
    @JsonFiledAnnotation(name = "origin", type = Integer.class, serialize = true)
    private int origin = 2;

    /**
     * Android rebuilds instances through this CREATOR, which has to read the 14 values in
     * writeToParcel's order.
     */
    public static final Creator<Homework> CREATOR = new HomeworkCreator();

    /**
     * Puts origin back to 2 and returns 2, the same value the field initializer and writeToParcel
     * use.
     */
    public static int resetOrigin(Homework homework) {
        homework.origin = 2;
        return 2;
    }

    /**
     * Stores createTime, which the table calls create_time and JSON calls fixed_time.
     */
    public static long setCreateTime(Homework homework, long fixedTime) {
        homework.createTime = fixedTime;
        return fixedTime;
    }

    /**
     * cutOffTime is cut_off_time in the table and finish_time in JSON.
     */
    public static long setCutOffTime(Homework homework, long finishTime) {
        homework.cutOffTime = finishTime;
        return finishTime;
    }

    /**
     * The column teacher_evalution and the JSON key star_grade both map to teacherEvaluation.
     */
    public static int setTeacherEvaluation(Homework homework, int starGrade) {
        homework.teacherEvaluation = starGrade;
        return starGrade;
    }

    public static int setTeacherReplyNum(Homework homework, int teacherReplynum) {
        homework.teacherReplyNum = teacherReplynum;
        return teacherReplynum;
    }

    public static int setRecommendNum(Homework homework, int recommendNum) {
        homework.recommendNum = recommendNum;
        return recommendNum;
    }

    /**
     * status is the state column and the homework_state JSON key.
     */
    public static int setStatus(Homework homework, int homeworkState) {
        homework.status = homeworkState;
        return homeworkState;
    }

    public static boolean setDownloaded(Homework homework, boolean downloaded) {
        homework.downloaded = downloaded;
        return downloaded;
    }

    /**
     * Raw List, so element types are not checked; the list is kept by reference, and passing null
     * makes themes null instead of empty.
     */
    public static List setThemes(Homework homework, List themes) {
        homework.themes = themes;
        return themes;
    }

    public static int setSubjectId(Homework homework, int subjectId) {
        homework.subjectId = subjectId;
        return subjectId;
    }

    public static String setTitle(Homework homework, String title) {
        homework.title = title;
        return title;
    }

    /**
     * userId forms the table's primary key together with homeworkId and has no JSON annotation.
     */
    public static long setUserId(Homework homework, long userId) {
        homework.userId = userId;
        return userId;
    }

    public static long setHomeworkId(Homework homework, long homeworkId) {
        homework.homeworkId = homeworkId;
        return homeworkId;
    }

    public static List setAttachments(Homework homework, List attachments) {
        homework.attachments = attachments;
        return attachments;
    }

    /**
     * The map is keyed by Long and goes to the parcel through writeSerializable, so every
     * UserAnswer put here has to be serializable or that write fails.
     */
    public static HashMap setUserAnswerMap(Homework homework, HashMap userAnswerMap) {
        homework.userAnswerMap = userAnswerMap;
        return userAnswerMap;
    }

    @Override
    public final String toString() {
        return "Homework [id=" + homeworkId + ", subjectId=" + subjectId + ", title=" + title
               + ", createTime=" + createTime + ", cutOffTime=" + cutOffTime
               + ", teacherEvaluation=" + teacherEvaluation + ", teacherReplyNum="
               + teacherReplyNum + ", recommendNum=" + recommendNum + ", status=" + status
               + ", themes=" + themes + ", attachments=" + attachments + ", userId=" + userId
               + ", downloaded=" + downloaded + ", userAnswerMap=" + userAnswerMap + ", origin="
               + origin + ", description=" + description + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout and the reader must match it exactly: 14 values,
        // from homeworkId through userAnswerMap.
        dest.writeLong(homeworkId);
        dest.writeInt(subjectId);
        dest.writeString(title);
        dest.writeLong(createTime);
        dest.writeLong(cutOffTime);
        dest.writeInt(teacherEvaluation);
        dest.writeInt(teacherReplyNum);
        dest.writeInt(recommendNum);
        dest.writeInt(status);
        // writeList writes each element by its runtime type, so every question and attachment must
        // be a type Parcel can write.
        dest.writeList(themes);
        dest.writeList(attachments);
        dest.writeLong(userId);
        // downloaded travels as 1 for true and 0 for false.
        dest.writeInt(downloaded ? 1 : 0);
        dest.writeSerializable(userAnswerMap);
        // This runs after the writes, so it does not change what went into the parcel, but it sets
        // origin on this object back to 2; writing a Homework to a parcel therefore changes it.
        origin = 2;
    }

    /**
     * Homework status definition
     */
    enum Status {
        /**
         * Ordinals follow declaration order, from New at 0 to Commited at 3, so reordering or
         * inserting constants shifts any ordinal-based value.
         */
        New,
        Normal,
        WaitCommit,
        Commited
    }
}
