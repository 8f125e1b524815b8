/*
 * Models one knowledge point in a tree. It is stored in the Knowledge table under knowledgeId and
 * subjectId together, and mapped to JSON through its annotations. The parent and children links
 * have no Column annotation, so they exist only in memory. setParent links both sides at once,
 * while the static assign methods each set a single field with no link back. equals and hashCode
 * use knowledgeId, parentId and subjectId, but compareTo uses knowledgeId alone, so a compareTo
 * result of 0 does not mean equals is true.
 */
package com.daltevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.KnowledgeCreator;

@Table(name = "Knowledge")
public class Knowledge implements Parcelable, Serializable, Comparable {

    private static final long               serialVersionUID = -83681399754473425L;

    static Map<String, Field>               filedMap         = new HashMap<String, Field>();

    public static final Parcelable.Creator<Knowledge> CREATOR          = new KnowledgeCreator();

    /**
     * Orders by knowledgeId ascending, so ids 3 and 5 give -1. Any other
     * argument type throws ClassCastException.
     */
    @Override
    public final int compareTo(Object another) {
        Knowledge other = (Knowledge) another;
        return this.knowledgeId < other.knowledgeId ? -1 : (this.knowledgeId == other.knowledgeId ? 0 : 1);
    }

    /**
     * id
     */
    @Column(name = "knowledge_id", type = TypeEnum.LONG, primaryKey = true)
    @JsonFiledAnnotation(name = "id", type = Long.class)
    public long    knowledgeId;
    /**
     * 学科id
     */
    @Column(name = "subject_id", type = TypeEnum.INTEGER, primaryKey = true)
    @JsonFiledAnnotation(name = "subject_id", type = Integer.class)
    public int      subjectId;
    /**
     * 知识点名称
     */
    @Column(name = "name", notNull = false)
    @JsonFiledAnnotation(name = "name", type = String.class)
    public String  name;
    /**
     * 父id
     */
    @Column(name = "parent_id", type = TypeEnum.LONG)
    @JsonFiledAnnotation(name = "parentid", type = Long.class)
    public long    parentId;

    /**
     * 学段id
     */
    @Column(name = "education_step", type = TypeEnum.INTEGER)
    public int educationStep;

    /**
     * 父知识点
     */
    private Knowledge parent;

    /**
     * 该知识点是否被选中
     */
    private boolean     checked = false;

    /**
     * 同级排序
     */
    @Column(name = "sort", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "sort", type = Integer.class)
    private int sort;
    
    /**
     * 等级
     */
    @Column(name = "levels", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "levels", type = Integer.class)
    private int levels;

    /**
     * 子知识点
     */
    private List<Knowledge> children = new ArrayList<Knowledge>();

    /**
     * Each assign method writes one private field of the given node and returns the value it was
     * given: assignSort(k, 4) sets k's sort to 4 and returns 4.
     */
    public static int assignSort(Knowledge knowledge, int sort) {
        knowledge.sort = sort;
        return sort;
    }

    public static Knowledge assignParent(Knowledge knowledge, Knowledge parent) {
        // Unlike setParent, this does not add the node to the parent's children, and it stores a
        // null parent as well.
        knowledge.parent = parent;
        return parent;
    }

    public static List assignChildren(Knowledge knowledge, List childrenKnowledge) {
        // Replaces the node's list with the one passed in, which is shared and not copied; the raw
        // List type lets any list in.
        knowledge.children = childrenKnowledge;
        return childrenKnowledge;
    }

    public static boolean assignChecked(Knowledge knowledge, boolean checked) {
        knowledge.checked = checked;
        return checked;
    }
    
    public static int assignLevels(Knowledge knowledge, int levels) {
        knowledge.levels = levels;
        return levels;
    }
    
    public final int getLevels() {
        return levels;
    }
    
    public final void setLevels(int levels) {
        this.levels = levels;
    } 

    public final int getSort() {
        return sort;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final Knowledge getParent() {
        return parent;
    }

    public final void setParent(Knowledge parent) {
        // A null parent is only logged, and any earlier parent stays in place. Otherwise this node
        // is appended to the parent's children with no check for duplicates, so calling twice with
        // the same parent lists it twice, and the node stays in an earlier parent's list. If the
        // parent's children list was set to null, the add throws NullPointerException.
        if (parent == null)
            Log.i("KnowledgeInfo", " my parent is null and its id is " + this.parentId);
        else {
            this.parent = parent;
            this.parent.children.add(this);
        }
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final long getKnowledgeId() {
        return knowledgeId;
    }

    public final void setKnowledgeId(long knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public final Integer getSubjectId() {
        // Returns subjectId boxed. setSubjectId unboxes its argument, so passing null throws
        // NullPointerException.
        return subjectId;
    }

    public final void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public final long getParentId() {
        return parentId;
    }

    public final void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public final List<Knowledge> getChildren() {
        return children;
    }

    public final void setChildren(List<Knowledge> children) {
        this.children = children;
    }

    public final void setEducationStep(int educationStep) {
        this.educationStep = educationStep;
    }

    @Override
    public final int hashCode() {
        int result = 1;

        // Each long is folded by xor of its high and low 32 bits. With knowledgeId 5, parentId 0
        // and subjectId 2, the three steps give 36, 1116 and then 34598. These are the same fields
        // equals compares, so equal nodes hash alike.
        result = 31 * result + (int) (knowledgeId ^ (knowledgeId >>> 32));
        result = 31 * result + (int) (parentId ^ (parentId >>> 32));
        result = 31 * result + subjectId;

        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two nodes are equal when knowledgeId, parentId and subjectId all match; name, sort,
        // checked and the tree links are not compared.
        boolean result = true;

        if (this == obj) {
            // same instance: result stays true
        } else if (obj == null) {
            result = false;
        } else if (!(obj instanceof Knowledge)) {
            result = false;
        } else {
            Knowledge knowledge = (Knowledge) obj;

            if (this.knowledgeId != knowledge.knowledgeId) {
                result = false;
            } else if (this.parentId != knowledge.parentId) {
                result = false;
            } else if (this.subjectId != knowledge.subjectId) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        // The parent prints as its id only. Each child prints through its own toString, which also
        // gives only its parent's id, so the output goes down the tree without looping.
        return "Knowledge [knowledgeId=" + knowledgeId + ", subjectId=" + subjectId + ", name="
                + name + ", parentId=" + parentId + ", educationStep=" + educationStep + ", parent="
                + (parent == null ? null : parent.knowledgeId) + ", isChecked=" + checked + ", sort=" + sort + ", levels=" + levels + ", children="
                + children + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the Parcel format; whatever reads it must take the fields in the same order.
     * The parent's place holds null: a parent writes its children, so writing it from the child
     * would never end. The reader links each child it reads back to its parent.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(knowledgeId);
        dest.writeInt(subjectId);
        dest.writeString(name);
        dest.writeLong(parentId);
        dest.writeInt(educationStep);
        dest.writeParcelable(null, flags);
        dest.writeInt(checked ? 1 : 0);
        dest.writeInt(sort);
        dest.writeInt(levels);
        // writeList writes each child as a Parcelable, which calls that child's writeToParcel, so
        // the whole subtree below this node is written depth first.
        dest.writeList(children);
    }

    // Members under the names their callers use

    public final long getId() {
        // getId and getKnowledgeName return knowledgeId and name, the same values as
        // getKnowledgeId and getName.
        return knowledgeId;
    }

    public final String getKnowledgeName() {
        return name;
    }
}
