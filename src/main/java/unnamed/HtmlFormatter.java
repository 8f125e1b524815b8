package unnamed;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Turns question HTML into styled text with inline pictures.
 */
public final class HtmlFormatter {

    private HtmlFormatter() {
    }

    /**
     * Html.fromHtml with the given image getter and tag handler. offset is the length of a plain
     * prefix at the start of html (such as "A . "): line breaks that block tags put right after it,
     * and those at the end, are dropped, so the prefix and the HTML part share a line.
     */
    public static Spanned format(String html, HtmlImageSpanFactory imageGetter, HtmlTagHandler tagHandler, int offset) {
        SpannableStringBuilder text = new SpannableStringBuilder(
                Html.fromHtml(html == null ? "" : html, imageGetter, tagHandler));
        while (text.length() > offset && text.charAt(offset) == '\n') {
            text.delete(offset, offset + 1);
        }
        int end = text.length();
        while (end > offset && text.charAt(end - 1) == '\n') {
            end--;
        }
        text.delete(end, text.length());
        return text;
    }

    public static Spanned fromHtml(String html, HtmlImageSpanFactory imageGetter, HtmlTagHandler tagHandler, int offset) {
        return format(html, imageGetter, tagHandler, offset);
    }
}
