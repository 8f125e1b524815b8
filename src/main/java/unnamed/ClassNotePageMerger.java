package unnamed;

import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;

/**
 * Copies every parsed field onto the caller's ClassNotePage in place and appends true or false.
 */
final class ClassNotePageMerger extends ResponseCallback {
	final WrongQuestionRepository owner;
	final StringBuffer buffer;
	final ClassNotePage page;

	ClassNotePageMerger(final WrongQuestionRepository repository,
			final StringBuffer sb, final ClassNotePage classNotePage) {
		this.owner = repository;
		this.buffer = sb;
		this.page = classNotePage;
	}

	@Override
	public final Object onSuccess(final String s) {
		Object result = s;
		ClassNotePage parsed = JsonParser.parseObject(ClassNotePage.class, s);
		if (parsed == null) {
			this.buffer.append(false);
		} else {
			// Copying field by field keeps the caller's object identity. A field added to
			// ClassNotePage is carried over only once it is listed here.
			this.page.setPageTitle(parsed.getPageTitle());
			this.page.setPageType(parsed.getPageType());
			this.page.setPageNum(parsed.getPageNum());
			this.page.setCourseName(parsed.getCourseName());
			this.page.setGrade(parsed.getGrade());
			this.page.setEducationPhase(parsed.getEducationPhase());
			this.page.setSubjectId(parsed.getSubjectId());
			this.page.setStudentName(parsed.getStudentName());
			this.page.setStudentId(parsed.getStudentId());
			this.page.setCreateTime(parsed.getCreateTime());
			this.page.setExpectStartTime(parsed.getExpectStartTime());
			this.page.setCourseTimes(parsed.getCourseTimes());
			this.page.setTeachingTarget(parsed.getTeachingTarget());
			this.page.setImportAndHard(parsed.getImportAndHard());
			this.page.setExaminationRequest(parsed.getExaminationRequest());
			this.page.setAllkenNames(parsed.getAllkenNames());
			this.page.setAllkenIds(parsed.getAllkenIds());
			this.page.setKnowlegeExplain(parsed.getKnowlegeExplain());
			this.page.setThemes(parsed.getThemes());
			this.page.setHomeworkList(parsed.getHomeworkList());
			this.page.setErrorQuestionEnhancementRecord(parsed.getErrorQuestionEnhancementRecord());
			this.page.setCustomContent(parsed.getCustomContent());
			this.page.setQuestionPicUrl(parsed.getQuestionPicUrl());
			this.page.setAnswerPicUrl(parsed.getAnswerPicUrl());
			this.page.setQuestionAudioUrl(parsed.getQuestionAudioUrl());
			this.page.setWrongId(parsed.getWrongId());
			this.page.setThemeId(parsed.getThemeId());
			this.page.setQuestionAudioLength(parsed.getQuestionAudioLength());
			this.page.setAnswerPicId(parsed.getAnswerPicId());
			this.page.setAddWrongTheme(parsed.isAddWrongTheme());
			this.page.setQuestionAudioId(parsed.getQuestionAudioId());
			this.page.setStudentAnswers(parsed.getStudentAnswers());
			this.page.setTeacherName(parsed.getTeacherName());
			this.page.setIndexSequenceNum(parsed.getIndexSequenceNum());
			this.buffer.append(true);
			result = parsed;
		}
		return result;
	}

	@Override
	public final Object onFailure(final String s) {
		this.buffer.append(false);
		return s;
	}
}
