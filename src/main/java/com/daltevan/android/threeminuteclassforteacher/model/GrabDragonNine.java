/*
 * Holds coin totals, today's figures and a system removal count, each field bound by annotations
 * both to a JSON key marked serialize=true and to a database column with the same name as the
 * field. The class offers only getters, plus aliases at the end that return the same fields under
 * the names callers use.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class GrabDragonNine implements Serializable{
    /**
     * Java serialization checks this ID, so changing it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;
    static Map<String, Field> filedMap = new HashMap<>();
    /**
     * For every field here the JSON key and the column name equal the field name, so a renamed
     * source key means changing both annotation names.
     */
    @JsonFiledAnnotation(name = "income",type = int.class, serialize=true)
    @Column(name = "income", type = TypeEnum.INTEGER)
    private int income;     //收入总额
    @JsonFiledAnnotation(name = "expend",type = int.class,serialize=true)
    @Column(name = "expend", type = TypeEnum.INTEGER)
    private int expend;     //支出总额
    @JsonFiledAnnotation(name = "earnings",type = int.class,serialize=true)
    @Column(name = "earnings", type = TypeEnum.INTEGER)
    private int earnings;     //总收益
    @JsonFiledAnnotation(name = "todayIncome",type = int.class,serialize=true)
    @Column(name = "todayIncome", type = TypeEnum.INTEGER)
    private int todayIncome;     //今日收入
    @JsonFiledAnnotation(name = "todayExpend",type = int.class,serialize=true)
    @Column(name = "todayExpend", type = TypeEnum.INTEGER)
    private int todayExpend;     //今日支出
    @JsonFiledAnnotation(name = "todayEarnings",type = int.class,serialize=true)
    @Column(name = "todayEarnings", type = TypeEnum.INTEGER)
    private int todayEarnings;     //今日收益
    @JsonFiledAnnotation(name = "errorCorrectionEarnings",type = int.class,serialize=true)
    @Column(name = "errorCorrectionEarnings", type = TypeEnum.INTEGER)
    private int errorCorrectionEarnings;     //纠错正确收益
    
    @JsonFiledAnnotation(name = "courseShareEarnings",type = int.class,serialize=true)
    @Column(name = "courseShareEarnings", type = TypeEnum.INTEGER)
    private int courseShareEarnings;     //课件分享收益
    
    @JsonFiledAnnotation(name = "systemRemoveNum",type = int.class,serialize=true)
    @Column(name = "systemRemoveNum", type = TypeEnum.INTEGER)
    private int systemRemoveNum;     //系统移除纠错次数
    
    /**
     * Explicit public no-argument constructor that does nothing beyond Object's.
     */
    public GrabDragonNine() {
        super();
    }

    public final int getEarnings() {
        return earnings;
    }

    public final int getTodayIncome() {
        return todayIncome;
    }

    public final int getErrorCorrectionEarnings() {
        return errorCorrectionEarnings;
    }

    public final int getSystemRemoveNum() {
        return systemRemoveNum;
    }
    @Override
    public final String toString() {
        return "GrabDragonNine [income=" + income + ", expend=" + expend + ", earnings=" + earnings
               + ", todayIncome=" + todayIncome + ", todayExpend=" + todayExpend
               + ", todayEarnings=" + todayEarnings + ", errorCorrectionEarnings="
               + errorCorrectionEarnings + ", courseShareEarnings=" + courseShareEarnings
               + ", systemRemoveNum=" + systemRemoveNum + "]";
    }

    // Members under the names their callers use

    public final int getTotalCoin() {
        // getTotalCoin returns earnings, the overall gain, not income.
        return earnings;
    }

    public final int getTodayCoin() {
        // getTodayCoin returns todayEarnings rather than todayIncome; getTodayIncome is the getter
        // for the latter.
        return todayEarnings;
    }

    public final int getErrorQuestionCoin() {
        return errorCorrectionEarnings;
    }

    public final int getSystemCleanCoin() {
        // Returns systemRemoveNum, the removal count, under a coin-style name.
        return systemRemoveNum;
    }
}
