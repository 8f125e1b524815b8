package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * String checks, input validation and small conversions.
 */
public final class StringUtils2 {

    // mainland mobile number: 11 digits starting with 13 to 19
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    private static final Pattern EMAIL = Pattern.compile("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");

    private StringUtils2() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True when any value is null or an empty text. */
    public static boolean isEmpty(Object... values) {
        if (values == null) {
            return true;
        }
        for (Object value : values) {
            if (value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAnyEmpty(String... values) {
        return isEmpty((Object[]) values);
    }

    /** Blank: null, or empty after trim. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** True when any value is blank. */
    public static boolean isBlank(String... values) {
        if (values == null) {
            return true;
        }
        for (String value : values) {
            if (isBlank(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllBlank(String s) {
        return isBlank(s);
    }

    public static boolean isAnyBlank(String... values) {
        return isBlank(values);
    }

    /** Never null: null becomes "". */
    public static String nonBlank(String s) {
        return s == null ? "" : s;
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isEmailAddress(String s) {
        return isEmail(s);
    }

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    public static boolean isMobileNumber(String s) {
        return isMobile(s);
    }

    public static boolean isPhoneNumber(String s) {
        return isMobile(s);
    }

    /**
     * Lower-case MD5 hex of the text. Login and registration pass the password already salted
     * with the fixed prefix "PASSWORD_SALT_PLACEHOLDER" (see WrongQuestionRepository), and the
     * server compares the digest as it is.
     */
    public static String encrypt(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(nonBlank(s).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Name of a new voice recording, e.g. "42_1400000000000.amr". */
    public static String buildFileName(long userId) {
        return userId + "_" + System.currentTimeMillis() + ".amr";
    }

    /** Name of a new cached picture of the user. */
    public static String toFileName(String userKey) {
        return nonBlank(userKey) + "_" + System.currentTimeMillis() + ".jpg";
    }

    public static String uniqueSuffix() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
