/*
 * Writes the given files into one zip archive at target, first creating its folder if needed. Each
 * file's bytes are copied through one shared buffer into an entry of its own.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs local files into one zip before upload.
 */
public final class ZipUtil {

    private ZipUtil() {
    }

    /** Each file becomes an entry named by its file name. */
    public static void zip(Collection<String> filePaths, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        byte[] buffer = new byte[8192];
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target));
        try {
            for (String path : filePaths) {
                File file = new File(path);
                // Entries are named by file name only, so two paths with the same name give the
                // same entry name, which ZipOutputStream rejects with a ZipException.
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    // If a file cannot be read, the exception leaves the loop. The finally blocks
                    // still close both streams, and the target keeps the entries written so far.
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }
}
