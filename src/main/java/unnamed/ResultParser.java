package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text of speech-recognition and OCR results.
 */
public final class ResultParser {

    private ResultParser() {
    }

    /**
     * Joins the first candidate word of every segment of a dictation result,
     * {"ws":[{"cw":[{"w":"..."}]}]}. Text that does not parse gives "".
     */
    public static String parse(String json) {
        if (json == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            if (words != null) {
                for (int i = 0; i < words.length(); i++) {
                    JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
                    if (candidates != null && candidates.length() > 0) {
                        text.append(candidates.getJSONObject(0).optString("w"));
                    }
                }
            }
        } catch (JSONException e) {
            Logger.error(ResultParser.class, "speech result", e);
            return "";
        }
        return text.toString();
    }

    public static String parseResult(String json) {
        return parse(json);
    }

    public static String parseSpeechResult(String json) {
        return parse(json);
    }

    /** The recognized text without blank lines; "" when there is none. */
    public static String parseOcrResult(String result) {
        if (result == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String line : result.split("\r?\n")) {
            if (line.trim().length() > 0) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line.trim());
            }
        }
        return text.toString();
    }
}
