package unnamed;

import java.io.File;

import android.net.Uri;

/**
 * Converts between local file paths and "file:" URLs. Other URLs pass unchanged.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /** "file:///a/b.jpg" gives "/a/b.jpg"; a plain path or a server URL stays as it is. */
    public static String toFilePath(String url) {
        if (url != null && url.startsWith("file:")) {
            return Uri.parse(url).getPath();
        }
        return url;
    }

    /** "/a/b.jpg" gives "file:///a/b.jpg"; a URL with a scheme stays as it is. */
    public static String toUrl(String path) {
        if (path == null || path.contains("://") || path.startsWith("file:")) {
            return path;
        }
        return Uri.fromFile(new File(path)).toString();
    }
}
