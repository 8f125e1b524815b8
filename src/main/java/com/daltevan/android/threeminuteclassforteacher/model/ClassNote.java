/*
 * Holds a class note as an ordered list of pages and converts in both directions between that list
 * and error-question records. addInfoPage puts the info page at index 0. buildPagesFromRecords
 * then appends, for each record, three fixed pages plus one page per similar question.
 * parsePagesToRecords walks the pages back into records and copies the upload fields from page 0.
 * buildPagesFromRecords also writes questionPagesCount, which parseQuestionPageCounts and
 * getPageStartIndexes read to find where each record's pages begin. Both build and parse read page
 * 0, so the info page must exist before either one runs.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.StringUtils2;

@Table(name = "class_note")
public class ClassNote implements Serializable {

	private static final long serialVersionUID = -8952280977044237553L;

	/**
	 * Local auto-increment key. setDbId, setId and getLocalId all read or write this same value.
	 */
	@Column(name = "db_id", type = TypeEnum.LONG, autoIncrement = true, primaryKey = true)
	private long dbId;

	/**
	 * Server-side id, sent on upload as courseware_id. getClassNoteId, getCoursewareId and
	 * getNoteId all expose this one field.
	 */
	@JsonFiledAnnotation(name = "courseware_id", type = long.class, upload = true)
	@Column(name = "server_id", type = TypeEnum.LONG)
	private long classNoteId;

	/**
	 * Index 0 holds the info page, followed by one group of pages per error record. The
	 * synchronized wrapper locks each single call, but the for-each loops over this list in this
	 * class hold no lock.
	 */
	@JsonFiledAnnotation(name = "courseware_page", type = com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage.class)
	@Column(name = "pages", type = TypeEnum.LIST)
	private List<ClassNotePage> pages = Collections.synchronizedList(new LinkedList<ClassNotePage>());

	@JsonFiledAnnotation(name = "thumbnail_pic_pages", type = String.class)
	private List<String> thumbnailPicPages;

	@JsonFiledAnnotation(name = "allken_names", type = String.class)
	@Column(name = "allken_names", type = TypeEnum.TEXT)
	private String allkenNames;

	@JsonFiledAnnotation(name = "courseware_page_count", type = int.class)
	@Column(name = "page_count", type = TypeEnum.INTEGER)
	private int pageCount;

	@JsonFiledAnnotation(name = "courseware_status", type = int.class)
	@Column(name = "courseware_status", type = TypeEnum.INTEGER)
	private int classNoteStatus;

	/**
	 * Starts at 0 and has no setter here, so only the JSON mapping can change it.
	 */
	@JsonFiledAnnotation(name = "evaluate_courseware_status", type = int.class)
	private int evaluateCoursewareStatus = 0;

	@JsonFiledAnnotation(name = "course_version_id", type = long.class)
	@Column(name = "version_id", type = TypeEnum.LONG)
	private long versionId;

	@JsonFiledAnnotation(name = "eachPageType", type = String.class)
	private String eachPageType;

	/**
	 * Pairs of record ordinal and page count, joined by ';', for example "1:5;2:3". It is written
	 * by buildPagesFromRecords and parsed by parseQuestionPageCounts.
	 */
	@JsonFiledAnnotation(name = "courseware_each_wt_page_count", type = int.class)
	@Column(name = "each_error_page_count", type = TypeEnum.TEXT)
	private String questionPagesCount;

	@JsonFiledAnnotation(name = "course_type", type = int.class)
	private int coursewareType;

	@Column(name = "user_id", type = TypeEnum.LONG)
	private long userId;

	/**
	 * This field and the upload fields after it are refilled by parsePagesToRecords. Most take
	 * their values from the page at index 0.
	 */
	@JsonFiledAnnotation(name = "courseware_name", type = String.class, upload = true)
	private String coursewareName;
	@JsonFiledAnnotation(name = "courseware_version_id", type = Long.class, upload = true)
	private long coursewareVersionId;
	@JsonFiledAnnotation(name = "serial_num", type = Integer.class, upload = true)
	private int serialNum;
	@JsonFiledAnnotation(name = "education_phase", type = int.class, upload = true)
	private int educationPhase;
	@JsonFiledAnnotation(name = "subject_id", type = int.class, upload = true)
	private int subjectId;
	@JsonFiledAnnotation(name = "student_id", type = long.class, upload = true)
	private long studentId;

	/**
	 * The five change lists stay null until initRecordLists or one of the setters assigns them.
	 */
	@JsonFiledAnnotation(name = "kens_upd", type = CoursewareErrorSimilarQuestion.class, upload = true)
	private List<CoursewareErrorSimilarQuestion> updateKens;
	@JsonFiledAnnotation(name = "wrongtheme_add", type = ErrorQuestionEnhancementRecord.class, upload = true)
	private List<ErrorQuestionEnhancementRecord> wrongThemeAdd;
	@JsonFiledAnnotation(name = "wrongtheme_del", type = ErrorQuestionEnhancementRecord.class, upload = true)
	private List<ErrorQuestionEnhancementRecord> wrongThemeDel;
	@JsonFiledAnnotation(name = "resembletheme_add", type = CoursewareErrorSimilarQuestion.class, upload = true)
	private List<CoursewareErrorSimilarQuestion> resembleThemeAdd;
	@JsonFiledAnnotation(name = "resembletheme_del", type = CoursewareErrorSimilarQuestion.class, upload = true)
	private List<CoursewareErrorSimilarQuestion> resembleThemeDel;

	/**
	 * Copied onto every page that buildPagesFromRecords creates. parsePagesToRecords replaces it
	 * with page 0's create time when that time is positive.
	 */
	private long noteCreateTime;

	static Map<String, Field> filedMap = new HashMap<String, Field>();

	/**
	 * buildPagesFromRecords stamps this value on the pages it builds, so calling this method first
	 * gives the new pages the current time.
	 */
	public final void refreshNoteCreateTime() {
		noteCreateTime = System.currentTimeMillis();
	}

	/**
	 * Rebuilds every page after the cover from the records. The pages are numbered from 2, and the
	 * method returns whether any records were given. For example, two records with 2 and 0 similar
	 * questions give pages 2–6 and 7–9, questionPagesCount "1:5;2:3" and pageCount 9.
	 */
	public final boolean buildPagesFromRecords(List<ErrorQuestionEnhancementRecord> records, Resources resource) {
		boolean hasRecords = true;
		// For a null or empty list the method returns false and leaves the pages and counts
		// unchanged.
		if (records == null || records.isEmpty()) {
			hasRecords = false;
		} else {
			StringBuffer eachPageCountBuffer = new StringBuffer();
			int i = 1;
			// On a rebuild only the cover at index 0 is kept. A single-page list is already just
			// the cover.
			if (pages.size() > 1) {
				ClassNotePage classNoteCover = pages.get(0);
				pages.clear();
				pages.add(classNoteCover);
			}
			// An empty page list throws IndexOutOfBoundsException here, so addInfoPage must have
			// run first.
			ClassNotePage classNoteCover = pages.get(0);
			classNoteCover.setClassNoteCreateTime(noteCreateTime);
			// This counter includes the cover as page 1. The pre-increments below therefore number
			// the first new page 2.
			int pageCount = 1;
			for (ErrorQuestionEnhancementRecord record : records) {
				int questionPageCount = 0;
				ClassNotePage classNoteErrorTextPage = new ClassNotePage();
				classNoteErrorTextPage.setErrorQuestionEnhancementRecord(record);
				classNoteErrorTextPage.setPageType(Integer.toString(30));// 错题题目页
				classNoteErrorTextPage.setWrongId(record.getWrongId());
				classNoteErrorTextPage.setQuestionPicUrl(record.getQuestionPicUrl());
				// The 1-based record ordinal i is appended to the title, so the second record's
				// page ends in "2".
				classNoteErrorTextPage.setPageTitle(resource.getString(R.string.lecture_class_note_page_error_text) + i);
				classNoteErrorTextPage.setClassNoteCreateTime(noteCreateTime);
				classNoteErrorTextPage.setPageNum(++pageCount);
				pages.add(classNoteErrorTextPage);

				ClassNotePage classNoteExplainPage = new ClassNotePage();
				classNoteExplainPage.setPageNum(++pageCount);
				classNoteExplainPage.setPageType(Integer.toString(31));// 讲解页
				classNoteExplainPage.setPageTitle(resource.getString(R.string.lecture_class_note_page_explain_text));
				classNoteExplainPage.setClassNoteCreateTime(noteCreateTime);
				classNoteExplainPage.setAnswerPicUrl(record.getSolveErrorPicPath());
				classNoteExplainPage.setAnswerPicId(record.getSolveErrorPicId());
				classNoteExplainPage.setQuestionAudioId(record.getSolveErrorAudioId());
				classNoteExplainPage.setQuestionAudioUrl(record.getSolveErrorAudioPath());
				classNoteExplainPage.setQuestionAudioLength(record.getSolveErrorAudioLength());
				classNoteExplainPage.setWrongId(record.getWrongId());
				pages.add(classNoteExplainPage);

				ClassNotePage classNoteKnowledgePage = new ClassNotePage();
				classNoteKnowledgePage.setPageNum(++pageCount);
				classNoteKnowledgePage.setPageType(Integer.toString(32));// 单个错题知识点页
				classNoteKnowledgePage.setPageTitle(resource.getString(R.string.lecture_class_note_page_knowledge_text));
				classNoteKnowledgePage.setClassNoteCreateTime(noteCreateTime);
				classNoteKnowledgePage.setAllkenNames(record.getSolveKnowledge());
				classNoteKnowledgePage.setAllkenIds(record.getAllkenIds());
				classNoteKnowledgePage.setAnswerPicUrl(record.getSolveKnowledgePicPath());
				classNoteKnowledgePage.setAnswerPicId(record.getSolveKnowledgePicId());
				classNoteKnowledgePage.setQuestionAudioId(record.getSolveKnowledgeAudioId());
				classNoteKnowledgePage.setQuestionAudioUrl(record.getSolveKnowledgeAudioPath());
				classNoteKnowledgePage.setQuestionAudioLength(record.getSolveKnowledgeAudioLength());
				classNoteKnowledgePage.setWrongId(record.getWrongId());
				pages.add(classNoteKnowledgePage);

				// Counts the question, explanation and knowledge pages just added. Each similar
				// question then adds one more.
				questionPageCount = 3;

				List<CoursewareErrorSimilarQuestion> similarErrors = record.getSimilarError();
				// A null similar-question list adds no pages, and the count stays at 3.
				if (similarErrors != null) {
					for (CoursewareErrorSimilarQuestion similarError : similarErrors) {
						ClassNotePage classNoteSimilarErrorPage = new ClassNotePage();
						classNoteSimilarErrorPage.setPageNum(++pageCount);
						classNoteSimilarErrorPage.setPageType(Integer.toString(33));// 相似题页
						// When it has a picture or file, the similar question is shown by its
						// picture path. Otherwise its exam question is wrapped in a one-element
						// list, or in an empty list when there is none.
						if (!similarError.isPicAndFileEmpty()) {
							classNoteSimilarErrorPage.setQuestionPicUrl(similarError.getPicPath());
						} else {
							List<ExaminationQuestion> themes = new ArrayList<ExaminationQuestion>();
							if (similarError.getExamQuestion() != null) {
								themes.add(similarError.getExamQuestion());
							}
							classNoteSimilarErrorPage.setThemes(themes);
						}
						classNoteSimilarErrorPage.setThemeId(similarError.getThemeId());
						classNoteSimilarErrorPage.setPageTitle(resource.getString(R.string.lecture_class_note_page_similar_text));
						classNoteSimilarErrorPage.setClassNoteCreateTime(noteCreateTime);
						classNoteSimilarErrorPage.setAnswerPicUrl(similarError.getAnswerPic());
						classNoteSimilarErrorPage.setAnswerPicId(similarError.getAnswerPicId());
						classNoteSimilarErrorPage.setQuestionAudioId(similarError.getAudioId());
						classNoteSimilarErrorPage.setQuestionAudioUrl(similarError.getAudioPath());
						classNoteSimilarErrorPage.setQuestionAudioLength(similarError.getAudioLength());
						classNoteSimilarErrorPage.setWrongId(record.getWrongId());
						pages.add(classNoteSimilarErrorPage);

						questionPageCount++;
					}
				}
				// 格式: 错题序号:页数;
				eachPageCountBuffer.append(i++ + ":" + questionPageCount + ";");
			}
			// Drops the trailing ';'. The records list is not empty, so the buffer always has at
			// least one entry at this point.
			eachPageCountBuffer.deleteCharAt(eachPageCountBuffer.length() - 1);
			questionPagesCount = eachPageCountBuffer.toString();
			// Stores the local total, which includes the cover page.
			this.pageCount = pageCount;
		}
		return hasRecords;
	}

	/**
	 * Rebuilds one record per question page (type 30) from the page list. It folds the following
	 * pages of types 31–33 into that record. It also refreshes the upload fields from page 0 and
	 * userId from the application's current user.
	 */
	public final ArrayList<ErrorQuestionEnhancementRecord> parsePagesToRecords() {
		studentId = pages.get(0).getStudentId();
		educationPhase = pages.get(0).getEducationPhase();
		subjectId = pages.get(0).getSubjectId();
		coursewareName = pages.get(0).getCourseName();
		userId = ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentUserId();
		serialNum = pages.get(0).getCourseTimes();
		coursewareVersionId = versionId;
		// The create time comes from the cover when the cover's time is positive. Otherwise an
		// existing positive value is kept, and failing both the current time is used.
		if (pages.get(0).getCreateTime() > 0) {
			noteCreateTime = pages.get(0).getCreateTime();
		} else if (noteCreateTime <= 0) {
			noteCreateTime = System.currentTimeMillis();
		}
		ArrayList<ErrorQuestionEnhancementRecord> records;
		if (pages != null || pages.size() > 0) {
			records = new ArrayList<ErrorQuestionEnhancementRecord>();
			ErrorQuestionEnhancementRecord record = null;
			for (ClassNotePage page : pages) {
				// Pages with a blank type are skipped. The cover's type 18 matches no case below,
				// so the cover adds nothing either.
				if (StringUtils2.isEmpty(page.getPageType())) {
					continue;
				}
				// A page type that is not an integer throws NumberFormatException.
				int curPageType = Integer.valueOf(page.getPageType());
				switch (curPageType) {
				case 30:// 错题题目页
					// A new question page closes the record started by the previous one.
					if (record != null) {
						records.add(record);
					}
					record = new ErrorQuestionEnhancementRecord();
					record.setDataType(1);
					record.setErrorRecordId(page.getWrongId());
					record.setQuestionId(page.getThemeId());
					record.setSubjectId(pages.get(0).getSubjectId());
					record.setQuestionPicUrl(page.getQuestionPicUrl());
					break;

				// Types 31, 32 and 33 all write into the record opened by the latest type 30 page,
				// so each must come after one.
				case 31:// 讲解页
					record.setSolveErrorPicPath(page.getAnswerPicUrl());
					record.setSolveErrorPicId(page.getAnswerPicId());
					record.setSolveErrorAudioId(page.getQuestionAudioId());
					record.setSolveErrorAudioPath(page.getQuestionAudioUrl());
					record.setSolveErrorAudioLength(page.getQuestionAudioLength());
					break;

				case 32:// 知识点页
					record.setSolveKnowledge(page.getAllkenNames());
					record.setAllkenIds(page.getAllkenIds());
					record.setSolveKnowledgePicPath(page.getAnswerPicUrl());
					record.setSolveKnowledgePicId(page.getAnswerPicId());
					record.setSolveKnowledgeAudioId(page.getQuestionAudioId());
					record.setSolveKnowledgeAudioPath(page.getQuestionAudioUrl());
					record.setSolveKnowledgeAudioLength(page.getQuestionAudioLength());
					break;

				case 33:// 相似题页
					CoursewareErrorSimilarQuestion coursewareErrorSimilarQuestion = new CoursewareErrorSimilarQuestion();
					coursewareErrorSimilarQuestion.setWrongId(record.getWrongId());
					// This mirrors buildPagesFromRecords. Without a question picture, the first
					// theme becomes the exam question. With a picture, the picture path is used
					// instead.
					if (StringUtils2.isEmpty(page.getQuestionPicUrl())) {
						List<ExaminationQuestion> themes = page.getThemes();
						if (themes != null && themes.size() > 0) {
							coursewareErrorSimilarQuestion.setExamQuestion(themes.get(0));
						}
					} else {
						coursewareErrorSimilarQuestion.setPicPath(page.getQuestionPicUrl());
					}
					coursewareErrorSimilarQuestion.setDataType(1);
					coursewareErrorSimilarQuestion.setAnswerPic(page.getAnswerPicUrl());
					coursewareErrorSimilarQuestion.setAnswerPicId(page.getAnswerPicId());
					coursewareErrorSimilarQuestion.setAudioId(page.getQuestionAudioId());
					coursewareErrorSimilarQuestion.setAudioPath(page.getQuestionAudioUrl());
					coursewareErrorSimilarQuestion.setAudioLength(page.getQuestionAudioLength());
					coursewareErrorSimilarQuestion.setThemeId(page.getThemeId());
					// The similar-question list is created when the first similar page for this
					// record appears.
					if (record.getSimilarError() == null) {
						record.setSimilarError(new ArrayList<CoursewareErrorSimilarQuestion>());
					}
					record.getSimilarError().add(coursewareErrorSimilarQuestion);
					break;
				}
			}

			// The last record has no following question page to close it, so it is added here.
			if (record != null) {
				records.add(record);
			}
		} else {
			records = new ArrayList<ErrorQuestionEnhancementRecord>();
		}
		return records;
	}

	/**
	 * Returns the list index where each record's pages start, after the cover at 0. For "1:5;2:3"
	 * it yields [0, 1, 6], and with addEndIndex it yields [0, 1, 6, 9], where 9 is one past the
	 * last page.
	 */
	public final List<Integer> getPageStartIndexes(boolean addEndIndex) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(0);
		int startNumber = 1;
		Map<Integer, Integer> errorQuestionPageCounts = parseQuestionPageCounts();
		if (errorQuestionPageCounts != null) {
			for (int i = 0; i < errorQuestionPageCounts.size(); i++) {
				// Looks up ordinals 1 to n in turn. The keys must therefore run 1..n without gaps,
				// as buildPagesFromRecords writes them.
				int errorPageCount = errorQuestionPageCounts.get(i + 1);
				result.add(startNumber);
				startNumber += errorPageCount;
			}
		}
		if (addEndIndex) {
			result.add(startNumber);
		}
		return result;
	}

	@SuppressLint("UseSparseArrays")
	private Map<Integer, Integer> parseQuestionPageCounts() {
		Map<Integer, Integer> eachErrorQuestionPageCount = null;
		if (!StringUtils2.isEmpty(questionPagesCount)) {
			eachErrorQuestionPageCount = new TreeMap<Integer, Integer>();
			String[] eachErrorQuestionPageCountStrings = questionPagesCount.split(";");
			if (eachErrorQuestionPageCountStrings != null) {
				for (String eachErrorQuestionPageCountString : eachErrorQuestionPageCountStrings) {
					String[] eachErrorQuestionPageInfos = eachErrorQuestionPageCountString.split(":");
					// Pieces without exactly one ':' are skipped. Non-numeric parts throw
					// NumberFormatException.
					if (eachErrorQuestionPageInfos != null && eachErrorQuestionPageInfos.length == 2) {
						eachErrorQuestionPageCount.put(Integer.valueOf(eachErrorQuestionPageInfos[0]), Integer.valueOf(eachErrorQuestionPageInfos[1]));
					}
				}
			}
		}
		return eachErrorQuestionPageCount;
	}

	/**
	 * Replaces all five upload change lists with new empty lists, dropping any earlier contents.
	 */
	public final void initRecordLists() {
		updateKens = new ArrayList<CoursewareErrorSimilarQuestion>();
		wrongThemeAdd = new ArrayList<ErrorQuestionEnhancementRecord>();
		wrongThemeDel = new ArrayList<ErrorQuestionEnhancementRecord>();
		resembleThemeAdd = new ArrayList<CoursewareErrorSimilarQuestion>();
		resembleThemeDel = new ArrayList<CoursewareErrorSimilarQuestion>();
	}

	/**
	 * Appends the info page as page number 1 with type 18. The course name is a string resource
	 * followed by the solve count, for example the count 3 appended. The method adds rather than
	 * replaces, so it belongs on an empty page list, where the new page lands at index 0.
	 */
	public final void addInfoPage(StudentErrorRecognitionInfo studentErrorRecognitionInfo, Resources resources) {

		ClassNotePage classNoteCover;
		classNoteCover = new ClassNotePage();
		classNoteCover.setPageNum(1);
		classNoteCover.setPageType(String.valueOf(18));// 信息页
		classNoteCover.setPageStatus(0);
		classNoteCover.setEducationPhase(studentErrorRecognitionInfo.getEducationPhase());
		classNoteCover.setSubjectId(studentErrorRecognitionInfo.getSubjectId());
		classNoteCover.setCourseTimes(studentErrorRecognitionInfo.getSolveCount());
		classNoteCover.setCourseName(resources.getString(R.string.class_note_name) + studentErrorRecognitionInfo.getSolveCount());
		classNoteCover.setStudentId(studentErrorRecognitionInfo.getUserId());
		classNoteCover.setStudentName(studentErrorRecognitionInfo.getClassesName());
		classNoteCover.setGrade(studentErrorRecognitionInfo.getGrade());
		pages.add(classNoteCover);
	}

	public final long getClassNoteId() {
		return classNoteId;
	}

	public final void setClassNoteId(long classNoteId) {
		this.classNoteId = classNoteId;
	}

	public final List<ClassNotePage> getPages() {
		return pages;
	}

	public final int getClassNoteStatus() {
		return classNoteStatus;
	}

	public final void setClassNoteStatus(int classNoteStatus) {
		this.classNoteStatus = classNoteStatus;
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public final long getVersionId() {
		return versionId;
	}

	public final String getCoursewareName() {
		return coursewareName;
	}

	public final int getEducationPhase() {
		return educationPhase;
	}

	public final int getSubjectId() {
		return subjectId;
	}

	public final long getStudentId() {
		return studentId;
	}

	public final void setWrongThemeAdd(List<ErrorQuestionEnhancementRecord> wrongThemeAdd) {
		this.wrongThemeAdd = wrongThemeAdd;
	}

	public final void setWrongThemeDel(List<ErrorQuestionEnhancementRecord> wrongThemeDel) {
		this.wrongThemeDel = wrongThemeDel;
	}

	public final List<CoursewareErrorSimilarQuestion> getResembleThemeAdd() {
		return resembleThemeAdd;
	}

	public final void setResembleThemeAdd(List<CoursewareErrorSimilarQuestion> resembleThemeAdd) {
		this.resembleThemeAdd = resembleThemeAdd;
	}

	public final void setResembleThemeDel(List<CoursewareErrorSimilarQuestion> resembleThemeDel) {
		this.resembleThemeDel = resembleThemeDel;
	}

	public final void setUpdateKens(List<CoursewareErrorSimilarQuestion> updapteKens) {
		this.updateKens = updapteKens;
	}

	public final void setVersionId(long versionId) {
		this.versionId = versionId;
	}

	public final long getDbId() {
		return dbId;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	public final void setDbId(long dbId) {
		this.dbId = dbId;
	}

	public final void setCoursewareVersionId(long coursewareVersionId) {
		this.coursewareVersionId = coursewareVersionId;
	}

	public final int getEvaluateCoursewareStatus() {
		return evaluateCoursewareStatus;
	}

	public final int getCoursewareType() {
		return coursewareType;
	}

	public final void resetCoursewareType() {
		// Sets a fixed value, which getCoursewareType and getType both return.
		coursewareType = 7;
	}

	@Override
	public final String toString() {
		return "ClassNote [dbId=" + dbId + ", classNoteId=" + classNoteId + ", pages=" + pages + ", thumbnailPicPages=" + thumbnailPicPages + ", allkenNames=" + allkenNames + ", pageCount=" + pageCount + ", classNoteStatus=" + classNoteStatus + ", evaluateCoursewareStatus=" + evaluateCoursewareStatus + ", versionId=" + versionId + ", eachPageType=" + eachPageType + ", questionPagesCount=" + questionPagesCount + ", coursewareType=" + coursewareType + ", userId=" + userId + ", coursewareName=" + coursewareName + ", coursewareVersionId=" + coursewareVersionId + ", serialNum=" + serialNum + ", educationPhase=" + educationPhase + ", subjectId=" + subjectId + ", studentId=" + studentId + ", updapteKens=" + updateKens + ", wrongthemeAdd=" + wrongThemeAdd + ", wrongthemeDel=" + wrongThemeDel + ", resemblethemeAdd=" + resembleThemeAdd + ", resemblethemeDel=" + resembleThemeDel + ", noteCreateTime=" + noteCreateTime + "]";
	}

	// Members under the names their callers use

	private String coursewareUrl;

	public final int getStatus() {
		return classNoteStatus;
	}

	public final void setStatus(int value) {
		this.classNoteStatus = value;
	}

	public final long getCoursewareId() {
		return classNoteId;
	}

	public final void setCoursewareId(long value) {
		this.classNoteId = value;
	}

	/**
	 * This is a third accessor pair over classNoteId, alongside the courseware-id and
	 * class-note-id accessors.
	 */
	public final long getNoteId() {
		return classNoteId;
	}

	public final void setNoteId(long value) {
		this.classNoteId = value;
	}

	/** The local row id that saveClassNote returns. */
	public final void setId(long value) {
		this.dbId = value;
	}

	public final long getLocalId() {
		return dbId;
	}

	public final int getType() {
		return coursewareType;
	}

	/**
	 * Same field as getPageCount, so it includes the cover page that buildPagesFromRecords counts.
	 */
	public final int getValidPageCount() {
		return pageCount;
	}

	public final void setValidPageCount(int value) {
		this.pageCount = value;
	}

	public final void setCurrentVersionId(long value) {
		this.versionId = value;
	}

	/**
	 * Writes coursewareVersionId, which the next parsePagesToRecords call overwrites with
	 * versionId.
	 */
	public final void setLocalVersionId(long value) {
		this.coursewareVersionId = value;
	}

	public final long getStudentUserId() {
		return studentId;
	}

	public final int getSubject() {
		return subjectId;
	}

	public final int getEducationStep() {
		return educationPhase;
	}

	/**
	 * Writes coursewareName, which parsePagesToRecords later replaces with the cover page's course
	 * name.
	 */
	public final void setTitle(String value) {
		this.coursewareName = value;
	}

	public final void setCoursewareUrl(String value) {
		this.coursewareUrl = value;
	}

	public final void setAddedErrors(List<ErrorQuestionEnhancementRecord> value) {
		this.wrongThemeAdd = value;
	}

	public final void setDeletedErrors(List<ErrorQuestionEnhancementRecord> value) {
		this.wrongThemeDel = value;
	}

	public final void setAddedSimilarQuestions(List<CoursewareErrorSimilarQuestion> value) {
		this.resembleThemeAdd = value;
	}

	public final void setDeletedSimilarQuestions(List<CoursewareErrorSimilarQuestion> value) {
		this.resembleThemeDel = value;
	}

	public final void setChangedKnowledgeQuestions(List<CoursewareErrorSimilarQuestion> value) {
		this.updateKens = value;
	}

	/**
	 * Returns resembleThemeAdd, the same list that getResembleThemeAdd returns.
	 */
	public final List<CoursewareErrorSimilarQuestion> getQuestions() {
		return resembleThemeAdd;
	}

	public final void setQuestions(List<CoursewareErrorSimilarQuestion> value) {
		this.resembleThemeAdd = value;
	}

	/**
	 * Parses the pages again on every call, with all the field updates that parsePagesToRecords
	 * makes.
	 */
	public final ArrayList<ErrorQuestionEnhancementRecord> getErrorRecords() {
		return parsePagesToRecords();
	}

	/**
	 * Both initDefaults and reset only replace the five change lists with empty ones.
	 */
	public final void initDefaults() {
		initRecordLists();
	}

	public final void reset() {
		initRecordLists();
	}

	/**
	 * Points every page back at this note.
	 */
	public final void initPages() {
		for (ClassNotePage page : pages) {
			page.setClassNote(this);
		}
	}

	/**
	 * Same as buildPagesFromRecords: the cover is kept and the other pages are rebuilt.
	 */
	public final boolean updatePages(List<ErrorQuestionEnhancementRecord> records, Resources resources) {
		return buildPagesFromRecords(records, resources);
	}
}
