package com.daltevan.android.common.annotation.db;

import com.daltevan.android.common.db.annotation.TypeEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a model field to an SQLite column. Each element has a short and a readable spelling; the
 * reader (DatabaseHelper) takes whichever is set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** Column name. */
    String a() default "";

    String name() default "";

    /** Storage type; a spelling left at TEXT yields to the other. */
    TypeEnum b() default TypeEnum.TEXT;

    TypeEnum type() default TypeEnum.TEXT;

    boolean d() default false;

    boolean autoIncrement() default false;

    boolean e() default false;

    boolean primaryKey() default false;

    /** Not null. */
    boolean g() default false;

    boolean notNull() default false;

    boolean unique() default false;
}
