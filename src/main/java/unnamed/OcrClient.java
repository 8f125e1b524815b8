package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Text recognition of a picture, handed to the tesseract command (Debian packages tesseract-ocr,
 * tesseract-ocr-eng, tesseract-ocr-chi-sim).
 */
public final class OcrClient {

    private OcrClient() {
    }

    /**
     * Returns the text tesseract reads in the picture: English for language "en", simplified
     * Chinese otherwise. picUrl is a local path, a file: URL or an http(s) URL. The local engine
     * needs no account, so appKey and appId are not used.
     */
    public static String recognize(String language, String picUrl, String appKey, String appId) throws Exception {
        File picture;
        boolean downloaded = picUrl.startsWith("http://") || picUrl.startsWith("https://");
        if (downloaded) {
            picture = File.createTempFile("ocr", null);
            try (InputStream in = new URL(picUrl).openStream()) {
                Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                picture.delete();
                throw e;
            }
        } else if (picUrl.startsWith("file:")) {
            picture = new File(new URI(picUrl));
        } else {
            picture = new File(picUrl);
        }
        try {
            ProcessBuilder builder = new ProcessBuilder("tesseract", picture.getPath(), "stdout",
                    "-l", "en".equals(language) ? "eng" : "chi_sim");
            builder.redirectError(ProcessBuilder.Redirect.INHERIT);
            Process process = builder.start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(text);
            }
            int status = process.waitFor();
            if (status != 0) {
                throw new IOException("tesseract exited with " + status);
            }
            return text.toString("UTF-8");
        } finally {
            if (downloaded) {
                picture.delete();
            }
        }
    }
}
