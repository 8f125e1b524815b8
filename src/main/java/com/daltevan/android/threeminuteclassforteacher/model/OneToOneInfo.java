/*
 * Describes a one-to-one session entry: the teacher, the end time of the last class, the school,
 * and the courseware with its page count, ID, version, title and URL. Each field is mapped from a
 * JSON key by its annotation. Several JSON keys differ from the field names. The accessors at the
 * end expose courseware values under the names callers use.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 1对1对象类
 *
 */
public class OneToOneInfo implements Serializable{

    private static final long serialVersionUID = 2531929643232734327L;

    static Map<String, Field> filedMap = new HashMap<>();
    
    
    @JsonFiledAnnotation(name = "teacher_id", type = long.class)
    private long teacherId;    //教师id
    
    @JsonFiledAnnotation(name = "teacher_name", type = String.class)
    private String teacherName;    //教师昵称
    
    @JsonFiledAnnotation(name = "teacher_head_portrait", type = String.class)
    private String teacherHeadPortrait;    //教师头像
    
    /**
     * The small head-portrait key fills the thumbnail field.
     */
    @JsonFiledAnnotation(name = "teacher_head_portrait_small", type = String.class)
    private String thumbnailTeacherHeadPortrait;    //教师头像缩略图
    
    /**
     * last_class_endtime fills modifyLastTime, which getModifyLastTime returns.
     */
    @JsonFiledAnnotation(name = "last_class_endtime", type = long.class)
    private long modifyLastTime;    //上次课结束时间
    
    @JsonFiledAnnotation(name = "school_name", type = String.class)
    private String organizationName;    //学校名称
    
    @JsonFiledAnnotation(name = "courseware_pages_count", type = Integer.class)
    private int coursewarePagesCount;    //课件页数
    
    /**
     * courseware_id fills classNoteId, which both getClassNoteId and getNoteId return.
     */
    @JsonFiledAnnotation(name = "courseware_id", type = long.class)
    private long classNoteId;    //1对1课件id
    
    @JsonFiledAnnotation(name = "course_version_id", type = long.class)
    private long versionId;    //课件版本id

    /**
     * @return 上次课结束时间
     */
    public final long getModifyLastTime() {
        return modifyLastTime;
    }

    /**
     * @return  课件页数
     */
    public final int getCoursewarePagesCount() {
        return coursewarePagesCount;
    }

    /**
     * @return    课件ID
     */
    public final long getClassNoteId() {
        return classNoteId;
    }

    /**
     * @return 课件版本Id
     */
    public final long getVersionId() {
        return versionId;
    }
    
    @Override
    public final String toString() {
        // Prints only the nine fields declared above it; noteTitle and coursewareUrl are left out.
        return "OneToOneInfo [teacherId=" + teacherId + ", teacherName=" + teacherName
               + ", teacherHeadPortrait=" + teacherHeadPortrait
               + ", thumbnailTeacherHeadPortrait=" + thumbnailTeacherHeadPortrait
               + ", modifyLastTime=" + modifyLastTime + ", organizationName="
               + organizationName + ", coursewarePagesCount=" + coursewarePagesCount
               + ", classNoteId=" + classNoteId + ", versionId=" + versionId + "]";
    }
    
    
    

    // Members under the names their callers use

    @JsonFiledAnnotation(name = "courseware_name", type = String.class)
    private String noteTitle;

    /**
     * courseware_url is kept as the raw String, with no parsing here.
     */
    @JsonFiledAnnotation(name = "courseware_url", type = String.class)
    private String coursewareUrl;

    /**
     * Same value as getClassNoteId.
     */
    public final long getNoteId() {
        return classNoteId;
    }

    public final String getNoteTitle() {
        return noteTitle;
    }

    public final String getCoursewareUrl() {
        return coursewareUrl;
    }
}
