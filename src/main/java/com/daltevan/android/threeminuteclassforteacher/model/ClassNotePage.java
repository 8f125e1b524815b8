/*
 * Holds one page of a class note as a bean that is filled from JSON and also stored as a table
 * row, with each field's annotations naming its JSON key and, for some fields, its column. Fields
 * with only a JSON annotation, such as grade or homeworkList, have no column. classNoteCreateTime
 * has a column but no JSON key, and pageStatus, classNote and fileLength have neither. Beside the
 * paired getters and setters, a second group of members reads and writes the same fields under
 * other names. getPageTypeCode turns the numeric pageType into an upload code, and copyFrom pulls
 * the JSON fields of another page into this one.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.UserAnswer;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps to the class_note_page table, with pageNum and classNoteCreateTime as the two fields marked
 * primaryKey. Java serialization of a page also writes classNote and the list elements, so those
 * objects must be Serializable too, or ObjectOutputStream throws NotSerializableException.
 */
@Table(name = "class_note_page")
public class ClassNotePage implements Serializable {

	/**
	 * Fixed so that serialized pages still read back after compatible changes to the class.
	 */
	private static final long serialVersionUID = -1815254094704779264L;

	/**
	 * Static, so one name-to-Field map is shared by every instance.
	 */
	static Map<String, Field> filedMap = new HashMap<String, Field>();

	@JsonFiledAnnotation(name = "title", type = String.class)
	@Column(name = "title", type = TypeEnum.TEXT)
	private String pageTitle;

	@JsonFiledAnnotation(name = "type", type = String.class)
	@Column(name = "type", type = TypeEnum.TEXT)
	private String pageType;

	/**
	 * One of the two primaryKey columns; the other is classNoteCreateTime.
	 */
	@JsonFiledAnnotation(name = "page_num", type = int.class)
	@Column(name = "page_num", type = TypeEnum.INTEGER, primaryKey = true)
	private int pageNum;

	@JsonFiledAnnotation(name = "course_name", type = String.class)
	@Column(name = "course_name", type = TypeEnum.TEXT)
	private String courseName;

	@JsonFiledAnnotation(name = "grade", type = int.class)
	private int grade;

	@JsonFiledAnnotation(name = "education_phase", type = int.class)
	@Column(name = "education_phase", type = TypeEnum.INTEGER)
	private int educationPhase;

	@JsonFiledAnnotation(name = "subject_id", type = int.class)
	@Column(name = "subject_id", type = TypeEnum.INTEGER)
	private int subjectId;

	@JsonFiledAnnotation(name = "student_name", type = String.class)
	@Column(name = "student_name", type = TypeEnum.TEXT)
	private String studentName;

	@JsonFiledAnnotation(name = "student_id", type = long.class)
	@Column(name = "student_id", type = TypeEnum.LONG)
	private long studentId;

	@JsonFiledAnnotation(name = "create_time", type = long.class)
	private long createTime;

	@JsonFiledAnnotation(name = "expect_start_time", type = long.class)
	private long expectStartTime;

	/**
	 * The JSON key and the column are serial_num, while the Java name is courseTimes. getNoteIndex
	 * and setNoteIndex read and write this same field.
	 */
	@JsonFiledAnnotation(name = "serial_num", type = int.class)
	@Column(name = "serial_num", type = TypeEnum.INTEGER)
	private int courseTimes;

	@JsonFiledAnnotation(name = "teaching_target", type = String.class)
	private String teachingTarget;

	@JsonFiledAnnotation(name = "import_and_hard", type = String.class)
	private String importAndHard;

	@JsonFiledAnnotation(name = "examination_request", type = String.class)
	private String examinationRequest;

	/**
	 * Starts as an empty string while allkenIds starts as null, so on a fresh page these two
	 * paired fields differ: one is empty and the other is null.
	 */
	@JsonFiledAnnotation(name = "allken_names", type = String.class)
	@Column(name = "allken_names", type = TypeEnum.TEXT)
	private String allkenNames = "";

	@JsonFiledAnnotation(name = "allken_ids", type = String.class)
	@Column(name = "allken_ids", type = TypeEnum.TEXT)
	private String allkenIds;

	@JsonFiledAnnotation(name = "knowlege_explain", type = String.class)
	private String knowlegeExplain;

	/**
	 * Stored as a LIST column with ExaminationQuestion elements. The setter keeps the given list
	 * reference, so a caller that still holds that list shares it with this page.
	 */
	@JsonFiledAnnotation(name = "themeList", type = ExaminationQuestion.class)
	@Column(name = "themeList", type = TypeEnum.LIST)
	private List<ExaminationQuestion> themes;

	@JsonFiledAnnotation(name = "homeworkList", type = Homework.class)
	private List<Homework> homeworkList;

	/**
	 * The JSON key wrongTheme fills this record; the Java name differs from the key.
	 */
	@JsonFiledAnnotation(name = "wrongTheme", type = ErrorQuestionEnhancementRecord.class)
	private ErrorQuestionEnhancementRecord errorQuestionEnhancementRecord;

	@JsonFiledAnnotation(name = "content_body", type = String.class)
	private String customContent;

	/**
	 * Starts at 1, which is the loading code in the setLoadState codes. It has no JSON key or
	 * column, so only code sets it, and copyFrom leaves it as it is.
	 */
	private int pageStatus = 1;

	/**
	 * The note that owns this page. It is outside both JSON and columns and is set through
	 * setClassNote or setCourseware.
	 */
	private ClassNote classNote;

	@JsonFiledAnnotation(name = "question_pic_url", type = String.class)
	@Column(name = "question_pic_url", type = TypeEnum.TEXT)
	private String questionPicUrl;

	@JsonFiledAnnotation(name = "answer_pic_url", type = String.class)
	@Column(name = "answer_pic_url", type = TypeEnum.TEXT)
	private String answerPicUrl;

	@JsonFiledAnnotation(name = "question_audio_url", type = String.class)
	@Column(name = "question_audio_url", type = TypeEnum.TEXT)
	private String questionAudioUrl;

	@JsonFiledAnnotation(name = "wrong_id", type = long.class)
	@Column(name = "wrong_id", type = TypeEnum.LONG)
	private long wrongId;

	@JsonFiledAnnotation(name = "theme_id", type = long.class)
	@Column(name = "theme_id", type = TypeEnum.LONG)
	private long themeId;

	/**
	 * A column with no JSON key, so JSON parsing does not fill it and copyFrom does not carry it.
	 * Its setter is package-private.
	 */
	@Column(name = "note_create_time", type = TypeEnum.LONG, primaryKey = true)
	private long classNoteCreateTime;

	@JsonFiledAnnotation(name = "question_audio_length", type = Long.class)
	@Column(name = "question_audio_length", type = TypeEnum.LONG)
	private long questionAudioLength;

	@JsonFiledAnnotation(name = "answer_pic_id", type = long.class)
	@Column(name = "answer_pic_id", type = TypeEnum.LONG)
	private long answerPicId;

	@JsonFiledAnnotation(name = "is_addwrongtheme", type = Boolean.class)
	@Column(name = "is_addwrongtheme", type = TypeEnum.BOOLEAN)
	private boolean isAddWrongTheme;

	@JsonFiledAnnotation(name = "question_audio_id", type = String.class)
	@Column(name = "question_audio_id", type = TypeEnum.LONG)
	private long questionAudioId;

	@JsonFiledAnnotation(name = "student_answers", type = UserAnswer.class)
	private List<UserAnswer> studentAnswers;

	@JsonFiledAnnotation(name = "teacher_name", type = String.class)
	private String teacherName;

	@JsonFiledAnnotation(name = "index_sequence_num_v2", type = String.class)
	private String indexSequenceNum;

	public final String getPageTitle() {
		return pageTitle;
	}

	public final void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public final String getPageType() {
		return pageType;
	}

	public final void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public final int getPageNum() {
		return pageNum;
	}

	public final void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public final String getCourseName() {
		return courseName;
	}

	public final void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public final int getGrade() {
		return grade;
	}

	public final void setGrade(int grade) {
		this.grade = grade;
	}

	public final int getEducationPhase() {
		return educationPhase;
	}

	public final void setEducationPhase(int educationPhase) {
		this.educationPhase = educationPhase;
	}

	public final int getSubjectId() {
		return subjectId;
	}

	public final void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public final String getStudentName() {
		return studentName;
	}

	public final void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public final long getStudentId() {
		return studentId;
	}

	public final void setStudentId(long studentId) {
		this.studentId = studentId;
	}

	public final long getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public final long getExpectStartTime() {
		return expectStartTime;
	}

	public final void setExpectStartTime(long expectStartTime) {
		this.expectStartTime = expectStartTime;
	}

	public final int getCourseTimes() {
		return courseTimes;
	}

	public final void setCourseTimes(int courseTimes) {
		this.courseTimes = courseTimes;
	}

	public final String getTeachingTarget() {
		return teachingTarget;
	}

	public final void setTeachingTarget(String teachingTarget) {
		this.teachingTarget = teachingTarget;
	}

	public final String getImportAndHard() {
		return importAndHard;
	}

	public final void setImportAndHard(String importAndHard) {
		this.importAndHard = importAndHard;
	}

	public final String getExaminationRequest() {
		return examinationRequest;
	}

	public final void setExaminationRequest(String examinationRequest) {
		this.examinationRequest = examinationRequest;
	}

	public final String getAllkenNames() {
		return allkenNames;
	}

	public final void setAllkenNames(String allkenNames) {
		this.allkenNames = allkenNames;
	}

	public final String getAllkenIds() {
		return allkenIds;
	}

	public final void setAllkenIds(String allkenIds) {
		this.allkenIds = allkenIds;
	}

	public final String getKnowlegeExplain() {
		return knowlegeExplain;
	}

	public final void setKnowlegeExplain(String knowlegeExplain) {
		this.knowlegeExplain = knowlegeExplain;
	}

	public final List<ExaminationQuestion> getThemes() {
		return themes;
	}

	public final void setThemes(List<ExaminationQuestion> themes) {
		this.themes = themes;
	}

	public final List<Homework> getHomeworkList() {
		return homeworkList;
	}

	public final void setHomeworkList(List<Homework> homeworkList) {
		this.homeworkList = homeworkList;
	}

	public final ErrorQuestionEnhancementRecord getErrorQuestionEnhancementRecord() {
		return errorQuestionEnhancementRecord;
	}

	public final void setErrorQuestionEnhancementRecord(
			ErrorQuestionEnhancementRecord errorQuestionEnhancementRecord) {
		this.errorQuestionEnhancementRecord = errorQuestionEnhancementRecord;
	}

	public final String getCustomContent() {
		return customContent;
	}

	public final void setCustomContent(String customContent) {
		this.customContent = customContent;
	}

	public final int getPageStatus() {
		return pageStatus;
	}

	public final void setPageStatus(int pageStatus) {
		this.pageStatus = pageStatus;
	}

	public final ClassNote getClassNote() {
		return classNote;
	}

	public final void setClassNote(ClassNote classNote) {
		this.classNote = classNote;
	}

	public final String getQuestionPicUrl() {
		return questionPicUrl;
	}

	public final void setQuestionPicUrl(String questionPicUrl) {
		this.questionPicUrl = questionPicUrl;
	}

	public final String getAnswerPicUrl() {
		return answerPicUrl;
	}

	public final void setAnswerPicUrl(String answerPicUrl) {
		this.answerPicUrl = answerPicUrl;
	}

	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public final Long getQuestionAudioId() {
		return questionAudioId;
	}

	/**
	 * Unboxes its argument, so passing null throws NullPointerException. setAudioId writes the
	 * same field from a primitive long.
	 */
	public final void setQuestionAudioId(Long questionAudioId) {
		this.questionAudioId = questionAudioId;
	}

	public final String getQuestionAudioUrl() {
		return questionAudioUrl;
	}

	public final void setQuestionAudioUrl(String questionAudioUrl) {
		this.questionAudioUrl = questionAudioUrl;
	}

	public final long getQuestionAudioLength() {
		return questionAudioLength;
	}

	public final void setQuestionAudioLength(long questionAudioLength) {
		this.questionAudioLength = questionAudioLength;
	}

	public final long getWrongId() {
		return wrongId;
	}

	public final void setWrongId(long wrongId) {
		this.wrongId = wrongId;
	}

	public final long getThemeId() {
		return themeId;
	}

	public final void setThemeId(long themeId) {
		this.themeId = themeId;
	}

	public final long getAnswerPicId() {
		return answerPicId;
	}

	public final void setAnswerPicId(long answerPicId) {
		this.answerPicId = answerPicId;
	}

	/**
	 * Package-private, so only classes in this model package can set this key column, while the
	 * getter is public.
	 */
	final void setClassNoteCreateTime(long classNoteCreateTime) {
		this.classNoteCreateTime = classNoteCreateTime;
	}

	public final long getClassNoteCreateTime() {
		return classNoteCreateTime;
	}

	public final boolean isAddWrongTheme() {
		return isAddWrongTheme;
	}

	public final void setAddWrongTheme(boolean isAddWrongTheme) {
		this.isAddWrongTheme = isAddWrongTheme;
	}

	public final List<UserAnswer> getStudentAnswers() {
		return studentAnswers;
	}

	public final void setStudentAnswers(List<UserAnswer> studentAnswers) {
		this.studentAnswers = studentAnswers;
	}

	public final String getTeacherName() {
		return teacherName;
	}

	public final void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public final String getIndexSequenceNum() {
		return indexSequenceNum;
	}

	public final void setIndexSequenceNum(String indexSequenceNum) {
		this.indexSequenceNum = indexSequenceNum;
	}

	/**
	 * Parses pageType as a decimal integer and maps 31, 32 and 33 to 1, 2 and 3 when flag is true,
	 * or to 4, 5 and 6 when flag is false; any other number gives 0. For example, pageType "32"
	 * with flag false reaches the second branch and returns 5. A null or non-numeric pageType
	 * makes Integer.valueOf throw NumberFormatException, so the type must be numeric before this
	 * is called.
	 */
	public final int getPageTypeCode(boolean flag) {
		int pageTypeCode = 0;
		// The Integer is unboxed for ==, so this compares numeric values and not object identity.
		if (Integer.valueOf(pageType) == 31) {
			pageTypeCode = (flag ? 1 : 4);
		} else if (Integer.valueOf(pageType) == 32) {
			pageTypeCode = (flag ? 2 : 5);
		} else if (Integer.valueOf(pageType) == 33) {
			pageTypeCode = (flag ? 3 : 6);
		}
		return pageTypeCode;
	}

	@Override
	public final String toString() {
		// Two fields print under other labels: expectStartTime as startCourseTime and allkenIds as
		// knowledgeIdsStr. classNote and fileLength are not printed, and the lists print through
		// their elements' own toString.
		return "ClassNotePage [pageTitle=" + pageTitle + ", pageType="
				+ pageType + ", pageNum=" + pageNum + ", courseName="
				+ courseName + ", grade=" + grade + ", educationPhase="
				+ educationPhase + ", subjectId=" + subjectId + ", studentName="
				+ studentName + ", studentId=" + studentId + ", createTime="
				+ createTime + ", startCourseTime=" + expectStartTime
				+ ", courseTimes=" + courseTimes + ", teachingTarget="
				+ teachingTarget + ", importAndHard=" + importAndHard
				+ ", examinationRequest=" + examinationRequest
				+ ", allkenNames=" + allkenNames + ", knowlegeExplain="
				+ knowlegeExplain + ", themes=" + themes + ", homeworkList="
				+ homeworkList + ", errorQuestionEnhancementRecord="
				+ errorQuestionEnhancementRecord + ", customContent="
				+ customContent + ", pageStatus=" + pageStatus
				+ ", questionPicUrl=" + questionPicUrl + ", answerPicUrl="
				+ answerPicUrl + ", wrongId=" + wrongId + ", themeId="
				+ themeId + ", classNoteCreateTime=" + classNoteCreateTime
				+ ", knowledgeIdsStr=" + allkenIds + ", answerPicId="
				+ answerPicId + ", questionAudioUrl=" + questionAudioUrl
				+ ", questionAudioLength=" + questionAudioLength
				+ ", isAddwrongtheme=" + isAddWrongTheme + ", questionAudioId="
				+ questionAudioId + ", studentAnswers=" + studentAnswers
				+ ", teacherName=" + teacherName + ", indexSequenceNum="
				+ indexSequenceNum + "]";
	}

	// Members under the names their callers use

	private long fileLength;

	/**
	 * getStatus, getStudyStep, getType, getUserId and getNoteIndex return pageStatus,
	 * educationPhase, pageType, studentId and courseTimes under other names. Each pair therefore
	 * reads a single field.
	 */
	public final int getStatus() {
		return pageStatus;
	}

	public final int getStudyStep() {
		return educationPhase;
	}

	public final String getType() {
		return pageType;
	}

	public final long getUserId() {
		return studentId;
	}

	public final int getNoteIndex() {
		return courseTimes;
	}

	public final void setNoteIndex(int value) {
		this.courseTimes = value;
	}

	/**
	 * The setters in this group write existing fields: the audio path, id and length go to the
	 * questionAudio fields, setFilePath writes answerPicUrl, and setName writes courseName. A
	 * value written under either name is seen under both.
	 */
	public final void setAudioPath(String value) {
		this.questionAudioUrl = value;
	}

	public final void setAudioId(long value) {
		this.questionAudioId = value;
	}

	public final void setAudioLength(long value) {
		this.questionAudioLength = value;
	}

	public final void setFilePath(String value) {
		this.answerPicUrl = value;
	}

	/**
	 * fileLength has no annotation and no getter, and it is absent from toString and copyFrom;
	 * this setter is the only member that touches it.
	 */
	public final void setFileLength(long value) {
		this.fileLength = value;
	}

	public final void setCourseware(ClassNote value) {
		this.classNote = value;
	}

	/**
	 * The load state is the page status the fragment shows: 0 content, 1 loading, 2 failed, 3 no
	 * network.
	 */
	public final void setLoadState(int value) {
		// Writes the same field that getStatus and getPageStatus read.
		this.pageStatus = value;
	}

	public final void setFileId(Long fileId) {
		// A null id becomes 0 instead of failing on unboxing; any other Long is unboxed into
		// answerPicId.
		this.answerPicId = fileId == null ? 0 : fileId;
	}

	/**
	 * The upload file_type code of this page: 4 to 6 for audio, 1 to 3 for the answer picture.
	 */
	public final int getFileType(boolean audio) {
		// Inverts the flag before calling getPageTypeCode. With pageType "31", audio true passes
		// false and returns 4, and audio false passes true and returns 1.
		return getPageTypeCode(!audio);
	}

	public final void setName(String value) {
		this.courseName = value;
	}

	/**
	 * Copies the page's JSON fields from another page, keeping this object. A field added to
	 * ClassNotePage is carried over only once it is listed here.
	 */
	public final void copyFrom(ClassNotePage other) {
		// Every value is copied by assignment, so the lists, the error record and the answers end
		// up shared by both pages, and a later change to one list shows in both. pageStatus,
		// classNote, classNoteCreateTime and fileLength are not copied, so this page keeps its
		// load state, owner and key column. A null other throws NullPointerException on the first
		// line.
		setPageTitle(other.getPageTitle());
		setPageType(other.getPageType());
		setPageNum(other.getPageNum());
		setCourseName(other.getCourseName());
		setGrade(other.getGrade());
		setEducationPhase(other.getEducationPhase());
		setSubjectId(other.getSubjectId());
		setStudentName(other.getStudentName());
		setStudentId(other.getStudentId());
		setCreateTime(other.getCreateTime());
		setExpectStartTime(other.getExpectStartTime());
		setCourseTimes(other.getCourseTimes());
		setTeachingTarget(other.getTeachingTarget());
		setImportAndHard(other.getImportAndHard());
		setExaminationRequest(other.getExaminationRequest());
		setAllkenNames(other.getAllkenNames());
		setAllkenIds(other.getAllkenIds());
		setKnowlegeExplain(other.getKnowlegeExplain());
		setThemes(other.getThemes());
		setHomeworkList(other.getHomeworkList());
		setErrorQuestionEnhancementRecord(other.getErrorQuestionEnhancementRecord());
		setCustomContent(other.getCustomContent());
		setQuestionPicUrl(other.getQuestionPicUrl());
		setAnswerPicUrl(other.getAnswerPicUrl());
		setQuestionAudioUrl(other.getQuestionAudioUrl());
		setWrongId(other.getWrongId());
		setThemeId(other.getThemeId());
		setQuestionAudioLength(other.getQuestionAudioLength());
		setAnswerPicId(other.getAnswerPicId());
		setAddWrongTheme(other.isAddWrongTheme());
		// Passes through the boxing getter and the unboxing setter; the boxed value here is never
		// null, so this call cannot throw.
		setQuestionAudioId(other.getQuestionAudioId());
		setStudentAnswers(other.getStudentAnswers());
		setTeacherName(other.getTeacherName());
		setIndexSequenceNum(other.getIndexSequenceNum());
	}
}
