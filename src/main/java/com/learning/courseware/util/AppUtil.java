/*
 * Small static helpers used around the app: reading a text file into one string, formatting the
 * current time and byte counts, deleting or measuring directory trees, checking JSON, phone
 * numbers and file existence, reading the app's version name and making dash-free UUIDs. Each
 * method stands alone, shares no state and catches its own exceptions, falling back to an empty
 * string, zero, false or a fixed label. The only shared value is baseDir, which is built once from
 * MyApplication.filesRoot.
 */
package com.learning.courseware.util;

import android.text.TextUtils;
import android.util.Log;

import com.learning.hz.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtil {

    /**
     * Built once when the class loads, with a trailing slash so that callers can append a file
     * name directly.
     */
    public static String baseDir = MyApplication.filesRoot + "/";

    /**
     * Returns the whole file with "\n" after every line, including the last; a file holding "a"
     * and "b" yields "a\nb\n". A directory, a missing file or a read error returns "" or whatever
     * was read before the error.
     */
    public static String readTextFile(String filePath) {

        String content = "";

        File file = new File(filePath);
        if (file.isDirectory()) {
            Log.d("TestFile", "The File doesn't not exist.");
        } else {
            // try-with-resources closes the stream on every path; the reader decodes with the
            // platform default charset.
            try (InputStream instream = new FileInputStream(file)) {
                if (instream != null) {
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line;
                    while ((line = buffreader.readLine()) != null) {
                        content += line + "\n";
                    }
                }
            } catch (FileNotFoundException e) {
                Log.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                Log.d("TestFile", e.getMessage());
            }
        }

        return content;
    }

    public static String getCurrentDateTime() {
        Date currentTime = new Date();
        // A new formatter is made on each call, so there is no shared SimpleDateFormat across
        // threads; it uses the device time zone and a 24-hour clock.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }


    /**
     * Children are deleted before their directory, because a directory that still has entries
     * cannot be removed. A null listing is treated as empty, a path that is neither a file nor a
     * directory is left alone, and every delete result is ignored.
     */
    public static void deleteRecursively(File f) {
        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files == null || files.length == 0) {
                f.delete();
            } else {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                f.delete();
            }
        }
    }

    /**
     * Divides by 1024 until the value drops below 1 at the next unit, then rounds half-up to a
     * whole number. For example, 1536 gives 1.5 KB and "2K", 5,000,000 gives 4.77 MB and "5M", and
     * anything under 1024 bytes gives "0B".
     */
    public static String formatFileSize(double fileS) {
        String fileSizeString = "";
        double kb = fileS / 1024;
        if (kb < 1) {
            fileSizeString = "0B";
        } else {
            double mb = kb / 1024;
            if (mb < 1) {
                fileSizeString = new BigDecimal(Double.toString(kb)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
            } else {

                double gb = mb / 1024;
                if (gb < 1) {
                    fileSizeString = new BigDecimal(Double.toString(mb)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
                } else {

                    double tb = gb / 1024;
                    if (tb < 1) {
                        fileSizeString = new BigDecimal(Double.toString(gb)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
                    } else {
                        fileSizeString = new BigDecimal(tb).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
                    }
                }
            }
        }
        return fileSizeString;
    }

    /**
     * Adds up file lengths depth-first. If listFiles returns null, for a plain file or an
     * unreadable directory, the exception that follows is caught and the total gathered so far is
     * returned.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Only a JSON object passes; a top-level array such as "[1]" makes JSONObject throw, so it
     * returns false.
     */
    public static boolean isValidJson(String json) {
        boolean valid = false;
        try {
            new JSONObject(json);
            valid = true;
        } catch (JSONException e) {

        }
        return valid;
    }

    /**
     * Any failure, including a missing package entry, returns a fixed fallback label instead of
     * throwing.
     */
    public static String getAppVersionName() {
        String versionName = "";
        try {
            versionName = MyApplication.getAppContext().getPackageManager().getPackageInfo(MyApplication.getAppContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "版本号未知";
        }
        return versionName;
    }


    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            // matches() needs the whole string to fit: 11 digits, starting with 1, with 3, 4, 5, 7
            // or 8 as the second digit.
            return phone.matches("[1][34578]\\d{9}");
        }
    }


    public static String generateUuid() {
        // Removing the four dashes leaves 32 lowercase hex characters.
        return UUID.randomUUID().toString().trim().replaceAll("-", "");
    }


    /**
     * True for directories as well as files; any exception from the check counts as false.
     */
    public static boolean fileExists(String path) {
        boolean result = false;
        try {
            File file = new File(path);
            if (file.exists()) {
                result = true;
            }
        } catch (Exception ex) {
        }
        return result;
    }

}
