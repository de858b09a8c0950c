/*
 * Reads a whole file as UTF-8 text, giving "" when the file is missing, not a regular file, or
 * unreadable.
 */
package com.weldabex.cloudcheck.common.logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a log file into a string for submission.
 */
public final class CloudcheckLogFileReader {

    private CloudcheckLogFileReader() {
    }

    /**
     * The whole file as text; "" when it is missing or cannot be read, never null.
     */
    public static String getLogFileString(File file) {
        // Directories and missing files return "" without logging anything.
        if (file == null || !file.isFile()) {
            return "";
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // try-with-resources closes the stream even when a read fails.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                content.write(buffer, 0, read);
            }
        } catch (IOException e) {
            BaseCloudcheckLogger.error("CloudcheckLogFileReader", "Unable to read log file " + file + ". " + e);
            // Any bytes already read are discarded on failure.
            return "";
        }
        // Decoded as UTF-8; malformed byte sequences become replacement characters rather than
        // errors.
        return new String(content.toByteArray(), StandardCharsets.UTF_8);
    }
}
