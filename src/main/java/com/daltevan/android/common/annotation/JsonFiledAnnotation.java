package com.daltevan.android.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a model field to a JSON key. Each element has a short and a readable spelling; the reader
 * (JsonParser) takes whichever is set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonFiledAnnotation {

    /** JSON key. */
    String a() default "";

    String name() default "";

    /** Value class; for lists the element class. void.class = not set. */
    Class<?> b() default void.class;

    Class<?> type() default void.class;

    /** Written when the model is turned into JSON. */
    boolean c() default false;

    boolean serialize() default false;

    boolean upload() default false;

    boolean required() default false;
}
