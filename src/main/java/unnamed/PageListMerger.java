package unnamed;

import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;

/**
 * Merges a paged ErrorQuestionEnhancementRecord response into a PageList that the caller owns and
 * writes "success" or "fail" to a shared buffer.
 */
final class PageListMerger extends ResponseCallback {
	final WrongQuestionRepository owner;
	final PageList pageList;
	final StringBuffer buffer;

	PageListMerger(final WrongQuestionRepository repository,
			final PageList list, final StringBuffer sb) {
		this.owner = repository;
		this.pageList = list;
		this.buffer = sb;
	}

	@Override
	public final Object onSuccess(final String s) {
		PageList list = JsonParser.parsePageList(
				ErrorQuestionEnhancementRecord.class, s);
		// Items accumulate across pages while the total tracks the newest response: after two
		// pages of 10 with a total of 25, the list holds 20 and the total reads 25.
		this.pageList.getList().addAll(list.getList());
		this.pageList.setTotal(list.getTotal());
		this.buffer.append("success");
		return list;
	}

	@Override
	public final Object onFailure(final String s) {
		this.buffer.append("fail");
		return s;
	}
}
