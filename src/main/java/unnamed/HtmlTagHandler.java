package unnamed;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Tags Html.fromHtml leaves out: strike-through (s, strike, del) and list items, which start a new
 * line with a bullet.
 */
public final class HtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("s") || tag.equalsIgnoreCase("strike") || tag.equalsIgnoreCase("del")) {
            int len = output.length();
            if (opening) {
                // An empty mark at the start; the closing tag stretches it over the text.
                output.setSpan(new StrikethroughSpan(), len, len, Spanned.SPAN_MARK_MARK);
                return;
            }
            StrikethroughSpan[] spans = output.getSpans(0, len, StrikethroughSpan.class);
            for (int i = spans.length - 1; i >= 0; i--) {
                if (output.getSpanFlags(spans[i]) == Spanned.SPAN_MARK_MARK) {
                    int start = output.getSpanStart(spans[i]);
                    output.removeSpan(spans[i]);
                    if (start < len) {
                        output.setSpan(new StrikethroughSpan(), start, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return;
                }
            }
        } else if (tag.equalsIgnoreCase("li") && opening) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
            output.append("\u2022 ");
        }
    }
}
