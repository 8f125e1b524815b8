package unnamed;

/**
 * Progress of HttpUtil.uploadFile, in percent of the bytes sent.
 */
public interface UploadProgressListener {

    void onProgress(int percent);
}
