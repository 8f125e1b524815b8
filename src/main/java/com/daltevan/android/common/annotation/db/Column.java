package com.daltevan.android.common.annotation.db;

import com.daltevan.android.common.db.annotation.TypeEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a model field to an SQLite column, read by DatabaseHelper.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** Column name. */
    String name() default "";

    /** Storage type. */
    TypeEnum type() default TypeEnum.TEXT;

    boolean autoIncrement() default false;

    boolean primaryKey() default false;

    boolean notNull() default false;

    boolean unique() default false;
}
