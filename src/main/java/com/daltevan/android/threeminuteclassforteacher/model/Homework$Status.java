package com.daltevan.android.threeminuteclassforteacher.model;

/**
 * Homework status definition
 */
enum Homework$Status {
    /**
     * Declaration order fixes each ordinal, so inserting a constant shifts the ones after it.
     */
    New,
    Normal,
    WaitCommit,
    Commited
}
