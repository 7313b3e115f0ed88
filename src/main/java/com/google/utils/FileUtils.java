/*
 * Reads a whole file into memory and decodes it as UTF-8; a missing or unreadable file throws
 * IOException to the caller.
 */
package com.google.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

    // 读取文件的全部文本
    public static String fileToString(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
