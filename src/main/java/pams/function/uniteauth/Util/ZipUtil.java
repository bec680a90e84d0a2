/*
 * Writes every regular file under a directory into one zip, naming each entry by its path below
 * that directory with / separators, so dir/a/b.txt becomes a/b.txt.
 */
package pams.function.uniteauth.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 目录压缩，zip 中的条目路径相对于被压缩的目录
 */
public class ZipUtil {

    public void doZip(String dir, String zipFile) throws IOException {
        File base = new File(dir);
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            addEntries(zos, base, "");
        }
    }

    private void addEntries(ZipOutputStream zos, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a directory or cannot be read; that case
        // yields an empty zip rather than an error.
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = prefix + f.getName();
            if (f.isDirectory()) {
                // Directories get no entry of their own, so empty ones are absent from the zip.
                addEntries(zos, f, name + "/");
            } else {
                zos.putNextEntry(new ZipEntry(name));
                Files.copy(f.toPath(), zos);
                zos.closeEntry();
            }
        }
    }
}
