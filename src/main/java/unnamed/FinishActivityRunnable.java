/*
 * Finishes the detail activity held by a RecordDetailHandler, which posts it 1.5 seconds after a
 * failed detail load.
 */
package unnamed;

final class FinishActivityRunnable implements Runnable {
    final RecordDetailHandler handler;

    FinishActivityRunnable(RecordDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.detail.finish();
    }
}
