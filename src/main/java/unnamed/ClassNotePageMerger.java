package unnamed;

import com.daltevan.android.threeminuteclassforteacher.model.ClassNotePage;

/**
 * Copies every parsed field onto the caller's ClassNotePage in place and appends true or false.
 * Unlike ClassNotePageCopier, it also carries remark, download URL, file size and favorite, but
 * not sort order or version.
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
		ClassNotePage parsed = JsonUtil.parseObject(ClassNotePage.class, s);
		if (parsed == null) {
			this.buffer.append(false);
		} else {
			// Copying field by field keeps the caller's object identity. A field added to
			// ClassNotePage is carried over only once it is listed here.
			this.page.setId(parsed.getId());
			this.page.setNoteId(parsed.getNoteId());
			this.page.setPageNo(parsed.getPageNo());
			this.page.setTitle(parsed.getTitle());
			this.page.setCreateTime(parsed.getCreateTime());
			this.page.setImageUrl(parsed.getImageUrl());
			this.page.setThumbnailUrl(parsed.getThumbnailUrl());
			this.page.setContent(parsed.getContent());
			this.page.setAudioUrl(parsed.getAudioUrl());
			this.page.setAudioDuration(parsed.getAudioDuration());
			this.page.setSubjectId(parsed.getSubjectId());
			this.page.setSubjectName(parsed.getSubjectName());
			this.page.setGradeId(parsed.getGradeId());
			this.page.setGradeName(parsed.getGradeName());
			this.page.setTeacherId(parsed.getTeacherId());
			this.page.setTeacherName(parsed.getTeacherName());
			this.page.setQuestionCount(parsed.getQuestionCount());
			this.page.setUpdateTime(parsed.getUpdateTime());
			this.page.setShared(parsed.getShared());
			this.page.setClassId(parsed.getClassId());
			this.page.setClassName(parsed.getClassName());
			this.page.setRemark(parsed.getRemark());
			this.page.setStatus(parsed.getStatus());
			this.page.setType(parsed.getType());
			this.page.setDownloadUrl(parsed.getDownloadUrl());
			this.page.setFileSize(parsed.getFileSize());
			this.page.setFavorite(parsed.getFavorite());
			this.page.setKnowledgePoint(parsed.getKnowledgePoint());
			this.page.setErrorCount(parsed.getErrorCount());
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
