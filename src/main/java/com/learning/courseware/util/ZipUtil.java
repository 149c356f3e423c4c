/*
 * Extracts every entry of a zip archive into the directory that holds it. Any entry whose resolved
 * path falls outside that directory is refused.
 */
package com.learning.courseware.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * 解压到压缩包所在目录
     */
    public static void unzip(String zipFilePath) throws IOException {
        File target = new File(zipFilePath).getParentFile();
        // The trailing separator keeps a sibling such as dir2 from passing a startsWith check
        // against dir.
        String root = target.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                // An entry like ../x stops extraction with IOException. Files extracted before it
                // stay on disk.
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are created here because an archive need not list directory entries
                // before their files.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((len = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zis.close();
        }
    }
}
