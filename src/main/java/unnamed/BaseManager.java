package unnamed;

import com.daltevan.android.common.http.HttpUtil;
import com.daltevan.android.common.http.Parameter;
import com.daltevan.android.common.model.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the server repository, and the update check.
 */
public class BaseManager {

    /** Cleared before an upload; when set, the upload's result reads "abort". */
    protected boolean aborted;

    protected BaseManager() {
    }

    /**
     * The latest version of the app when it is newer than versionCode, else null.
     */
    public static Version checkVersion(String appEnglishName, int versionCode) {
        Parameter parameter = new Parameter();
        parameter.put("app_english_name", appEnglishName);
        parameter.put("version_code", versionCode);
        Version version = getLatestVersion(parameter);
        return version != null && version.isNewerThan(versionCode) ? version : null;
    }

    /**
     * The latest version of the app when its version name is higher than versionName, else null.
     */
    public static Version checkVersion(String appEnglishName, String versionName) {
        Parameter parameter = new Parameter();
        parameter.put("app_english_name", appEnglishName);
        parameter.put("version_name", versionName);
        Version version = getLatestVersion(parameter);
        if (version == null || StringUtils2.isBlank(version.getUrl())
                || compareVersionNames(version.getVersionName(), versionName) <= 0) {
            return null;
        }
        return version;
    }

    private static Version getLatestVersion(Parameter parameter) {
        final List<Version> versions = new ArrayList<Version>();
        HttpUtil.post("version/getLatestVersion.action", parameter, new ResponseCallback() {
            @Override
            public Object onSuccess(String body) {
                Version version = JsonParser.parseObject(Version.class, body);
                if (version != null) {
                    versions.add(version);
                }
                return version;
            }

            @Override
            public Object onFailure(String error) {
                return error;
            }
        });
        return versions.isEmpty() ? null : versions.get(0);
    }

    /**
     * Compares dotted version names number by number ("1.10" > "1.9"); a missing part counts as 0.
     */
    static int compareVersionNames(String a, String b) {
        String[] left = a == null ? new String[0] : a.split("\\D+");
        String[] right = b == null ? new String[0] : b.split("\\D+");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long l = i < left.length && left[i].length() > 0 ? Long.parseLong(left[i]) : 0;
            long r = i < right.length && right[i].length() > 0 ? Long.parseLong(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }
}
