// Stand-in for GalleryFinal (not served by Maven here): its file helpers the app logs with.
package cn.finalteam.galleryfinal.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class FileUtils {

    /** The file name in dir, creating dir and the file when missing; null when that fails. */
    public static File c(String dir, String name) {
        File folder = new File(dir);
        File file = new File(folder, name);
        try {
            if ((folder.isDirectory() || folder.mkdirs()) && (file.exists() || file.createNewFile())) {
                return file;
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    /** Writes text to file, appended or in place of its content; a failed write is dropped. */
    public static void d(File file, String text, boolean append) {
        if (file == null) {
            return;
        }
        try (Writer writer = new FileWriter(file, append)) {
            writer.write(text);
        } catch (IOException ignored) {
        }
    }
}
