package com.daltevan.android.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a model field to a JSON key, read by JsonParser.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonFiledAnnotation {

    /** JSON key. */
    String name() default "";

    /** Value class; for lists the element class. void.class = not set. */
    Class<?> type() default void.class;

    /** Written when the model is turned into JSON. */
    boolean serialize() default false;

    boolean upload() default false;

    boolean required() default false;
}
