/*
 * Finishes the splash activity; it is posted one second after the login screen starts.
 */
package unnamed;

final class SplashFinishRunnable implements Runnable {

	final SplashJumpRunnable task;

	SplashFinishRunnable(final SplashJumpRunnable task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.activity.finish();
	}

}
