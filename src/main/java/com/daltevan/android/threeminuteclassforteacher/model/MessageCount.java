/*
 * Carries counts of new messages, waiting questions and student error questions, plus the time
 * point they were taken at, each field mapped to a JSON key by its annotation. Only three of the
 * six fields have getters, while toString prints all six.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class MessageCount implements Serializable{

    private static final long serialVersionUID = 5034332106298155954L;
    static Map<String, Field> filedMap = new HashMap<>();
    /**
     * The JSON keys mix snake_case (current_time, total_count, new_add_count) with camelCase (the
     * three question counts), and each annotation must match the incoming key exactly.
     */
    @JsonFiledAnnotation(name = "current_time", type = long.class)
    private long currentTime;//当前操作时间点
    
    @JsonFiledAnnotation(name = "total_count", type = int.class)
    private int totalCount;    //获取到的最新的消息总条数
    
    @JsonFiledAnnotation(name = "new_add_count", type = int.class)
    private int newAddCount;    //获取到当前最新的条数
    
    @JsonFiledAnnotation(name = "newWaitingAnsweredQuestionsNum", type = int.class)
    private int newWaitingAnsweredQuestionsNum;    //获取到当前最新的新待回答问题条数
    
    @JsonFiledAnnotation(name = "newStudentErrorQuestionsNum", type = int.class)
    private int newStudentErrorQuestionsNum;    //获取到当前最新的错题数
    
    @JsonFiledAnnotation(name = "newStudentErrorQuestionsNumByTime", type = int.class)
    private int newStudentErrorQuestionsNumByTime;    //按时间获取到的最新的错题数
    
    
    
    

    /**
     * Public no-argument constructor that does nothing beyond Object's.
     */
    public MessageCount() {
        super();
    }
    
    /**
     * @return 当前操作时间点
     */
    public final long getCurrentTime() {
        return currentTime;
    }
    


    /**
     * @return 新增的待回答问题数目
     */
    public final int getNewWaitingAnsweredQuestionsNum() {
        return newWaitingAnsweredQuestionsNum;
    }

    /**
     * @return 按时间统计的新增错题数
     */
    public final int getNewStudentErrorQuestionsNumByTime() {
        return newStudentErrorQuestionsNumByTime;
    }
    @Override
    public final String toString() {
        return "MessageCount [currentTime=" + currentTime + ", totalCount=" + totalCount 
               + ", newAddCount=" + newAddCount +
               ", newWaitingAnsweredQuestionsNum=" + newWaitingAnsweredQuestionsNum 
               + ", newStudentErrorQuestionsNum=" + newStudentErrorQuestionsNum +
               ", newStudentErrorQuestionsNumByTime=" + newStudentErrorQuestionsNumByTime + "]";
    }
}
