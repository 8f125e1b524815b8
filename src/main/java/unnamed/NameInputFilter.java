package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter of the real-name field: keeps letters (Chinese or Latin), spaces and the name dots.
 */
public final class NameInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetter(c) || c == ' ' || c == '.' || c == '\u00b7') {
                kept.append(c);
            }
        }
        // null keeps the input unchanged
        return kept.length() == end - start ? null : kept.toString();
    }
}
