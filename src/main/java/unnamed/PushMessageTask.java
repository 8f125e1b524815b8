/*
 * Thread that, once started, passes a pushed message and its notify flag to the service's CID
 * manager for processCidMapping, off the caller's thread.
 */
package unnamed;

import com.daltevan.android.threeminuteclassforteacher.service.PushMessageService;

public final class PushMessageTask extends Thread {

    final PushMessageService service;
	final String message;
	final long messageId;
    final boolean notify;

    public PushMessageTask(PushMessageService pushMessageService,
			 			   String message, long time, boolean notify) {
		this.service = pushMessageService;
		this.message = message;
		this.messageId = time;
        this.notify = notify;
	}

	@Override
	public final void run() {
		PushMessageService.getCidManager(service).processCidMapping(message, notify);
	}
}
