/*
 * Delayed task that finishes the activity owned by the handler that posted it.
 */
package unnamed;

final class FinishActivityTask implements Runnable {
    final ErrorDetailsHandler handler;

    FinishActivityTask(ErrorDetailsHandler handler1) {
        handler = handler1;
    }

    @Override
    public final void run() {
        handler.activity.finish();
    }
}
