package com.daltevan.android.common.db.annotation;

/** Storage type of a column: LIST, MAP and JAVABEAN values are stored serialised. */
public enum TypeEnum {
    TEXT, INTEGER, LONG, BOOLEAN, LIST, MAP, JAVABEAN
}
