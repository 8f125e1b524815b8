/*
 * Hands out a response parser for a numeric upload status; each parser keeps this factory so two
 * of them can append outcomes to responseBuffer.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.service.UploadService;

public final class UploadResponseParserFactory implements ResponseParserFactory {
	StringBuffer responseBuffer;
    final UploadService uploadService;

    public UploadResponseParserFactory(UploadService uploadService) {
        this.uploadService = uploadService;
    }

	@Override
	public final ResponseCallback createParser(int curretnStatus) {
		ResponseCallback callback = null;
		// Each call replaces the buffer, and parsers read factory.responseBuffer when appending,
		// so an earlier parser writes into the newest buffer; values outside 3 to 6 return null.
		responseBuffer = new StringBuffer();
		switch (curretnStatus) {
		case 3:
			callback = new CourseIdResponseParser(this);
			break;
		case 4:
			callback = new IdResponseParser(this);
			break;
		case 5:
			callback = new StatusResponseParser(this);
			break;
		case 6:
			callback = new StatusUpdateResponseParser(this);
			break;
		default:
			break;
		}

		return callback;
	}

}
