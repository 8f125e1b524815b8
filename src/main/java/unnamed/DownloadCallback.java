package unnamed;

/**
 * Progress of HttpUtil.downloadFile; 100 means the file is complete.
 */
public interface DownloadCallback {

    void onDownloadProgress(int percent);

    void onDownloadFailed();
}
