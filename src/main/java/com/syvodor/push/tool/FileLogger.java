/*
 * Appends timestamped lines to a log file on external storage, creating the directory and the file
 * when needed. The static path fields are public and mutable, so any change takes effect on the
 * next write. Every error is caught, so a failed write stays silent apart from stack traces.
 */
package com.syvodor.push.tool;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public final class FileLogger {

    private static String storageRoot = Environment.getExternalStorageDirectory() + "";
    /**
     * The directory is joined to the file name by plain concatenation, so logDir must end with a
     * separator.
     */
    public static String logDir = storageRoot + "/safe/";
    public static String logFileName = "data2.2.3.txt";
    public static String dataFileName = "data3.txt";
    public static String miscFileName = "unti.txt";

    // 在SD卡的日志文件末尾追加一行带时间的日志
    public static void writeLog(String text) {
        try {
            String time = "";
            String storageState = Environment.getExternalStorageState();

            // Only a mounted card is written to; otherwise a warning goes to logcat and the line
            // is dropped.
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                // 取得日志路径
                File dir = new File(FileLogger.logDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                    Log.w("Log", "创建目录");
                }

                File logFile = new File(FileLogger.logDir + FileLogger.logFileName);
                long now = System.currentTimeMillis();
                try {
                    Date date = new Date(now);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // If formatting fails, time stays empty and the line begins with the three
                    // spaces.
                    time = format.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!logFile.exists()) {
                    try {
                        logFile.createNewFile();
                        Log.w("Log", "创建文件");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                FileOutputStream outputStream = null;

                try {

                    // Passing true opens the file in append mode, so earlier lines are kept.
                    outputStream = new FileOutputStream(logFile, true);
                    try {
                        // Each line is "yyyy-MM-dd HH:mm:ss   text" followed by CRLF. It goes out
                        // in two separate writes using the platform default charset.
                        byte bytes[] = (time + "   " + text).getBytes();
                        outputStream.write(bytes);
                        bytes = "\r\n".getBytes();
                        outputStream.write(bytes);
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                Log.w("Log", "SDka bu neng yong");
            }
        } catch (Exception e) {
        }
    }
}
