package unnamed;

/**
 * Reply of the request LoginTitleRunnable sends; the reply is logged and handed on unchanged.
 */
final class LoginTitleCallback extends ResponseCallback {
    final LoginTitleRunnable runnable;

    LoginTitleCallback(LoginTitleRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final Object onSuccess(String body) {
        Logger.debug(getClass(), "reply to " + runnable.url + ": " + body);
        return body;
    }

    @Override
    public final Object onFailure(String error) {
        Logger.warn(getClass(), "request " + runnable.url + " failed: " + error);
        return error;
    }
}
