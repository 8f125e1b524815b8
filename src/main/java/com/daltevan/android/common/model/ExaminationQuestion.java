/*
 * Holds one bank question, mapped to a database table and to JSON by its field annotations, passed
 * between screens as a Parcelable, and carrying the student's answer state. The option flags in
 * selected and the letter string in userAnswer are kept in step both ways: setOptionSelected
 * writes letters from the flags, and init reads flags back from the letters. Each of these paths
 * then calls updateResult, which judges choice answers against the right answer. getAnswerState
 * combines result with the answer texts. Several getters are aliases that return the same field.
 */
package com.daltevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A bank question (题目). Choice questions carry up to five options (A to E); the right answer and the
 * student's answer are option letters such as "B" or "AC". Grouped questions hold their children in
 * childThemeVOS.
 */
@Table(name = "ExaminationQuestion")
public class ExaminationQuestion implements Parcelable, Serializable {

    private static final long serialVersionUID = 2871934613026359441L;

    /**
     * Bounds the options A to E in the counting, text and selection loops and in the selected
     * array, so list entries past index 4 are ignored there but still returned by getAnswers.
     */
    private static final int MAX_OPTIONS = 5;

    /**
     * Parcel rebuilds questions here, including each child in children, which writeList stores as
     * whole ExaminationQuestion objects.
     */
    public static final Parcelable.Creator<ExaminationQuestion> CREATOR = new Parcelable.Creator<ExaminationQuestion>() {
        @Override
        public ExaminationQuestion createFromParcel(Parcel source) {
            return new ExaminationQuestion(source);
        }

        @Override
        public ExaminationQuestion[] newArray(int size) {
            return new ExaminationQuestion[size];
        }
    };

    @Column(name = "theme_id", type = TypeEnum.LONG, primaryKey = true)
    @JsonFiledAnnotation(name = "theme_id", type = Long.class, serialize = true)
    private long themeId;

    /** 题型: 1, 2, 13 choice; 7, 8, 14, 15 composite. */
    @Column(name = "titletype", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "titletype", type = Integer.class, serialize = true)
    private int questionType;

    @Column(name = "subtype", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "subtype", type = Integer.class)
    private int subType;

    /** 作答方式: 1 text, 3 options. */
    @Column(name = "answer_type", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "answer_type", type = Integer.class)
    private int answerType;

    @Column(name = "objective", type = TypeEnum.BOOLEAN)
    @JsonFiledAnnotation(name = "objective", type = Boolean.class, serialize = true)
    private boolean objective;

    /** 题库. */
    @Column(name = "theme_system", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "theme_system", type = Integer.class, serialize = true)
    private int themeSystem;

    /** 题干 (HTML). */
    @Column(name = "content", type = TypeEnum.TEXT)
    @JsonFiledAnnotation(name = "content", type = String.class)
    private String content;

    @Column(name = "title", type = TypeEnum.TEXT)
    @JsonFiledAnnotation(name = "title", type = String.class)
    private String themeTitle;

    @Column(name = "source", type = TypeEnum.TEXT)
    @JsonFiledAnnotation(name = "source", type = String.class)
    private String source;

    @Column(name = "label_name", type = TypeEnum.TEXT)
    @JsonFiledAnnotation(name = "label_name", type = String.class)
    private String labelName;

    /** Options A to E (HTML); an absent option is null or empty. */
    @Column(name = "options", type = TypeEnum.LIST)
    @JsonFiledAnnotation(name = "options", type = String.class)
    private ArrayList<String> options = new ArrayList<String>();

    /** Right answer as option letters, or text. */
    @Column(name = "answer", type = TypeEnum.TEXT)
    @JsonFiledAnnotation(name = "answer", type = String.class)
    private String rightAnswer;

    @Column(name = "analysis", type = TypeEnum.TEXT)
    @JsonFiledAnnotation(name = "analysis", type = String.class)
    private String analysis;

    @Column(name = "stu_answer", type = TypeEnum.TEXT)
    @JsonFiledAnnotation(name = "stu_answer", type = String.class, serialize = true)
    private String userAnswer;

    /** 1 when the student's answer is right. */
    @Column(name = "result", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "result", type = Integer.class, serialize = true)
    private int result;

    @Column(name = "indexno", type = TypeEnum.INTEGER)
    @JsonFiledAnnotation(name = "indexno", type = Integer.class)
    private int number;

    @Column(name = "parentid", type = TypeEnum.LONG)
    @JsonFiledAnnotation(name = "parentid", type = Long.class)
    private long parentId;

    /**
     * Children are full questions with their own children lists, so parcelling and the JSON
     * mapping recurse through the whole group.
     */
    @Column(name = "child_themes", type = TypeEnum.LIST)
    @JsonFiledAnnotation(name = "childThemeVOS", type = ExaminationQuestion.class, serialize = true)
    private ArrayList<ExaminationQuestion> children = new ArrayList<ExaminationQuestion>();

    @Column(name = "allken_ids", type = TypeEnum.TEXT)
    @JsonFiledAnnotation(name = "allken_ids", type = String.class)
    private String knowledgeIdsStr;

    @Column(name = "allken_names", type = TypeEnum.TEXT)
    @JsonFiledAnnotation(name = "allken_names", type = String.class)
    private String knowledgeNamesStr;

    @Column(name = "file_name", type = TypeEnum.TEXT)
    @JsonFiledAnnotation(name = "file_name", type = String.class)
    private String fileName;

    @Column(name = "pic_path", type = TypeEnum.TEXT)
    @JsonFiledAnnotation(name = "pic_path", type = String.class)
    private String picPath;

    /** 选做题. */
    @JsonFiledAnnotation(name = "optional", type = Boolean.class)
    private boolean optional;

    /** The stem is cut short (list views show an ellipsis). */
    @JsonFiledAnnotation(name = "truncated", type = Boolean.class)
    private boolean truncated;

    /** Text typed by the student (not sent as such). */
    private String answerText;

    /** Picked as a similar question on the search screen. */
    private boolean checked;

    /**
     * One flag per option; index k stands for letter 'A' + k. The length must stay MAX_OPTIONS
     * because the Parcel constructor fills this array in place.
     */
    private boolean[] selected = new boolean[MAX_OPTIONS];

    public ExaminationQuestion() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one method
     * must go at the same position in the other, or every later field is read wrongly. Booleans
     * travel as ints 1 and 0.
     */
    private ExaminationQuestion(Parcel source) {
        themeId = source.readLong();
        questionType = source.readInt();
        subType = source.readInt();
        answerType = source.readInt();
        objective = source.readInt() == 1;
        themeSystem = source.readInt();
        content = source.readString();
        themeTitle = source.readString();
        this.source = source.readString();
        labelName = source.readString();
        // readArrayList gives null when a null list was written, which is why getOption,
        // getAnswers and getChildCount check for null.
        options = source.readArrayList(String.class.getClassLoader());
        rightAnswer = source.readString();
        analysis = source.readString();
        userAnswer = source.readString();
        result = source.readInt();
        number = source.readInt();
        parentId = source.readLong();
        children = source.readArrayList(ExaminationQuestion.class.getClassLoader());
        knowledgeIdsStr = source.readString();
        knowledgeNamesStr = source.readString();
        fileName = source.readString();
        picPath = source.readString();
        optional = source.readInt() == 1;
        truncated = source.readInt() == 1;
        answerText = source.readString();
        checked = source.readInt() == 1;
        // Field initialisers have already made selected a five-element array before this body
        // runs, matching the five flags writeToParcel writes; readBooleanArray needs the lengths
        // to match.
        source.readBooleanArray(selected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(themeId);
        dest.writeInt(questionType);
        dest.writeInt(subType);
        dest.writeInt(answerType);
        dest.writeInt(objective ? 1 : 0);
        dest.writeInt(themeSystem);
        dest.writeString(content);
        dest.writeString(themeTitle);
        dest.writeString(source);
        dest.writeString(labelName);
        // writeList stores each element with its type, so the reading side must pass a class
        // loader that can load it.
        dest.writeList(options);
        dest.writeString(rightAnswer);
        dest.writeString(analysis);
        dest.writeString(userAnswer);
        dest.writeInt(result);
        dest.writeInt(number);
        dest.writeLong(parentId);
        dest.writeList(children);
        dest.writeString(knowledgeIdsStr);
        dest.writeString(knowledgeNamesStr);
        dest.writeString(fileName);
        dest.writeString(picPath);
        dest.writeInt(optional ? 1 : 0);
        dest.writeInt(truncated ? 1 : 0);
        dest.writeString(answerText);
        dest.writeInt(checked ? 1 : 0);
        dest.writeBooleanArray(selected);
    }

    // id (theme_id)

    public final long getId() {
        // getId and getQuestionId both return theme_id.
        return themeId;
    }

    public final long getQuestionId() {
        return themeId;
    }

    public final void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    // question type (titletype)

    public final int getType() {
        return questionType;
    }

    public final int getQuestionType() {
        return questionType;
    }

    public final int getQuestionTypeNum() {
        return questionType;
    }

    public final int getSubType() {
        return subType;
    }

    public final int getAnswerType() {
        return answerType;
    }

    // flags

    public final boolean isObjective() {
        return objective;
    }

    /** Single choice (1, 13) or multiple choice (2). */
    public final boolean isChoiceQuestion() {
        // Decided by question type alone; answerType and the number of options play no part.
        return questionType == 1 || questionType == 2 || questionType == 13;
    }

    /** A composite question made of child questions. */
    public final boolean isBigQuestion() {
        // True whenever children exist, whatever questionType says.
        return hasChildQuestions();
    }

    /** A child question of a composite question. */
    public final boolean isGrouped() {
        // A child is recognised only by a non-zero parentId.
        return parentId != 0;
    }

    public final boolean isOptional() {
        return optional;
    }

    public final boolean isTruncated() {
        return truncated;
    }

    // stem, title, source, label

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getThemeTitle() {
        return themeTitle;
    }

    public final String getSource() {
        return source;
    }

    public final String getLabelName() {
        return labelName;
    }

    // options

    /** Option i (0 to 4), or null when there is none. */
    public final String getOption(int i) {
        // An index past the list, a negative index or a null list gives null instead of throwing,
        // so the loops can always run 0 to 4 over a shorter list.
        return options != null && i >= 0 && i < options.size() ? options.get(i) : null;
    }

    public final String getAnswer(int i) {
        return getOption(i);
    }

    public final int getOptionCount() {
        int count = 0;
        for (int i = 0; i < MAX_OPTIONS; i++) {
            String option = getOption(i);
            // Whitespace-only options count as absent; for example ["a", "b", " ", ""] gives 2.
            if (option != null && option.trim().length() > 0) {
                count++;
            }
        }
        return count;
    }

    /** The non-empty options, one a line; "" when there are none. */
    public final String getOptionsText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < MAX_OPTIONS; i++) {
            String option = getOption(i);
            if (option != null && option.trim().length() > 0) {
                // The newline goes only between options, so there is none at the end; ["x", "",
                // "y"] gives "x\ny".
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(option);
            }
        }
        return sb.toString();
    }

    public final String getOptions() {
        return getOptionsText();
    }

    public final String[] getAnswers() {
        // Copies every entry, blank ones included, unlike getOptionsText.
        return options == null ? null : options.toArray(new String[options.size()]);
    }

    public final void setAnswers(String[] answers) {
        // A null array becomes an empty list; the copy into a new ArrayList keeps the list
        // growable, which the fixed-size Arrays.asList view is not.
        this.options = answers == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(answers));
    }

    // right answer and analysis

    public final String getRightAnswer() {
        // Never null, unlike getAnswer, which returns the raw field.
        return rightAnswer == null ? "" : rightAnswer;
    }

    public final String getAnswer() {
        return rightAnswer;
    }

    public final void setAnswer(String answer) {
        this.rightAnswer = answer;
    }

    public final String getAnalysis() {
        return analysis;
    }

    // student answer

    public final String getUserAnswer() {
        return userAnswer;
    }

    public final void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public final String getAnswerText() {
        return answerText;
    }

    public final void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    // option selection; every change writes the selected letters into the user answer

    public final boolean isOptionSelected(int i) {
        return i >= 0 && i < MAX_OPTIONS && selected[i];
    }

    public final boolean isSelected(int i) {
        return isOptionSelected(i);
    }

    /** Selects option i only. */
    public final void selectOption(int i) {
        // Clearing every flag first makes this a single choice.
        Arrays.fill(selected, false);
        setOptionSelected(i, true);
    }

    public final void select(int i) {
        selectOption(i);
    }

    public final void setOptionSelected(int i, boolean value) {
        // An out-of-range i changes no flag, but the answer is still rebuilt from the current
        // flags and judged again.
        if (i >= 0 && i < MAX_OPTIONS) {
            selected[i] = value;
        }
        StringBuilder letters = new StringBuilder();
        // Letters come out in option order, not click order: ticking C and then A gives "AC".
        for (int k = 0; k < MAX_OPTIONS; k++) {
            if (selected[k]) {
                letters.append((char) ('A' + k));
            }
        }
        // Overwrites whatever was there, typed text included; answerText is left alone.
        userAnswer = letters.toString();
        updateResult();
    }

    public final void setSelected(int i, boolean value) {
        setOptionSelected(i, value);
    }

    /** Clears the selection and the answer. */
    public final void reset() {
        // With result at 0, isRight is false and getAnswerState reports 0 until something is
        // answered again.
        Arrays.fill(selected, false);
        userAnswer = null;
        answerText = null;
        result = 0;
    }

    /** Rebuilds the option selection (and the result) from the user answer. */
    public final void init() {
        Arrays.fill(selected, false);
        // Without options there is nothing to rebuild, so the flags stay cleared and result keeps
        // its loaded value.
        if (userAnswer != null && getOptionCount() > 0) {
            String letters = userAnswer.toUpperCase();
            for (int k = 0; k < MAX_OPTIONS; k++) {
                // Upper-casing first lets "bd" mark B and D alike; indexOf takes the letter as a
                // char code.
                selected[k] = letters.indexOf('A' + k) >= 0;
            }
            updateResult();
        }
    }

    // Only questions with options and a right answer can be judged here; others keep the given result.
    private void updateResult() {
        // Skips questions with no options or no right answer, so their result is kept as set from
        // outside.
        if (getOptionCount() > 0 && getRightAnswer().length() > 0) {
            // A null answer is compared as empty, which never equals a non-empty right answer.
            char[] given = userAnswer == null ? new char[0] : userAnswer.toUpperCase().toCharArray();
            char[] right = getRightAnswer().toUpperCase().toCharArray();
            // Sorting makes the order irrelevant: "CA" against "AC" gives 1. Repeats and other
            // characters still count, so "AAC" or "A,C" against "AC" gives 0.
            Arrays.sort(given);
            Arrays.sort(right);
            result = Arrays.equals(given, right) ? 1 : 0;
        }
    }

    // result state

    public final boolean isRight() {
        return result == 1;
    }

    /** Nothing answered yet. */
    public final boolean isSkipped() {
        // Whitespace-only text in either answer also counts as unanswered.
        return (userAnswer == null || userAnswer.trim().length() == 0)
                && (answerText == null || answerText.trim().length() == 0);
    }

    /** 0 not answered, 1 right, 2 wrong. */
    public final int getAnswerState() {
        if (isSkipped()) {
            return 0;
        }
        // Any answered question whose result is not 1 reads as wrong, including typed answers that
        // updateResult never judged.
        return isRight() ? 1 : 2;
    }

    // number (indexno)

    public final int getNumber() {
        // getNumber, getQuestionNum and getSequence all return indexno.
        return number;
    }

    public final int getQuestionNum() {
        return number;
    }

    public final int getSequence() {
        return number;
    }

    // children (childThemeVOS)

    public final ArrayList<ExaminationQuestion> getChildren() {
        // Returns the stored list itself, so changes made by callers change this question.
        return children;
    }

    public final List<ExaminationQuestion> getChildQuestions() {
        return children;
    }

    public final ArrayList<ExaminationQuestion> getSubQuestions() {
        return children;
    }

    public final int getChildCount() {
        // A null list, as a parcel can bring, counts as no children.
        return children == null ? 0 : children.size();
    }

    public final int getSubQuestionCount() {
        return getChildCount();
    }

    public final boolean hasChildQuestions() {
        return getChildCount() > 0;
    }

    public final boolean hasSubQuestions() {
        return hasChildQuestions();
    }

    // knowledge points (allken_ids, allken_names: comma lists of the same length)

    public final List<Knowledge> getKnowledges() {
        List<Knowledge> knowledges = new ArrayList<Knowledge>();
        // Names drive the result; with no names the list is empty even if ids are present.
        if (knowledgeNamesStr == null || knowledgeNamesStr.length() == 0) {
            return knowledges;
        }
        // Ids are paired with names by position. Extra ids are ignored, and a name without an id
        // is added without setting one: names "Algebra,Geometry" with ids "12" give Algebra with
        // 12 and Geometry with no id set.
        String[] names = knowledgeNamesStr.split(",");
        String[] ids = knowledgeIdsStr == null ? new String[0] : knowledgeIdsStr.split(",");
        for (int i = 0; i < names.length; i++) {
            Knowledge knowledge = new Knowledge();
            knowledge.setName(names[i]);
            if (i < ids.length) {
                try {
                    // Trimming accepts ids written as "12, 15".
                    knowledge.setKnowledgeId(Long.parseLong(ids[i].trim()));
                } catch (NumberFormatException e) {
                    // an id that is not a number leaves 0
                }
            }
            knowledges.add(knowledge);
        }
        return knowledges;
    }

    /** The first knowledge point's id, or 0. */
    public final long getKnowledgeId() {
        List<Knowledge> knowledges = getKnowledges();
        // Rebuilds the whole list on each call to read one id.
        return knowledges.isEmpty() ? 0 : knowledges.get(0).getKnowledgeId();
    }

    public final String getKnowledgeIdsStr() {
        return knowledgeIdsStr;
    }

    public final String getKnowledgeNamesStr() {
        return knowledgeNamesStr;
    }

    public final String getFileName() {
        return fileName;
    }

    // UI state

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Already added as a similar question (the same flag as checked). */
    public final boolean isAdded() {
        // Reads the same field as isChecked; setChecked changes both.
        return checked;
    }

    @Override
    public String toString() {
        // Children appear only as a count, which keeps nested groups out of the text.
        return "ExaminationQuestion [themeId=" + themeId + ", questionType=" + questionType
                + ", number=" + number + ", rightAnswer=" + rightAnswer + ", userAnswer=" + userAnswer
                + ", result=" + result + ", children=" + getChildCount() + "]";
    }
}
