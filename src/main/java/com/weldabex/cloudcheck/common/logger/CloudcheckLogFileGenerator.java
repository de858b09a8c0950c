/*
 * Builds one log file from the two rotating files that CloudcheckLogger's FileHandler writes, and
 * can copy that file to an outbox file or delete the copy. generateLogFile copies the newest file
 * alone, or first merges the older and newer files, oldest first, into a temporary file. The
 * result is copied to CloudcheckLogger.LOG_FILE_PATH, trimmed to its last MAX_KB_FILE kilobytes.
 * The copy and delete of the outbox file run as external commands built once in the constructor.
 */
package com.weldabex.cloudcheck.common.logger;

import android.content.Context;

import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The class takes the application log files and generates the final log file.<br />
 * The final log file can be copied to an outbox file, so it<br />
 * is not overwritten by later logging.
 * 
 */
public class CloudcheckLogFileGenerator {
    
	/**
	 * Two rotating files of 80 KB each give 160 KB, so merging two full files needs no trimming.
	 */
	private final static int MAX_KB_FILE = 160; // it is set to be exactly the log file size 
	/**
	 * FileHandler appends the generation number to its pattern; generation 0 is the file being
	 * written and 1 is the older one.
	 */
	private static final String FIRST_LOG_FILENAME = "log.txt.0";
	private static final String SECOND_LOG_FILENAME = "log.txt.1";
	private static String TAG = CloudcheckLogFileGenerator.class.getName();
	public static final String LOG_QUEUED_FILENAME = "outbox_log.txt";
	private String firstFilePath;
	private String secondFilePath;
	private String tmpFilePath;
	private String logQueuedPath;
    private String[] addLogToQueueCommand;
    private String[] removeQueuedLogFile;

    /**
     * All paths are fixed here from the context's log folder. The command arrays are passed to
     * exec as separate arguments, so no shell parses them.
     */
    public CloudcheckLogFileGenerator(Context context) {
		firstFilePath = BaseBasicTestsStorageManager.getStorageFolderForLogs(context) + FIRST_LOG_FILENAME;
		secondFilePath = BaseBasicTestsStorageManager.getStorageFolderForLogs(context) + SECOND_LOG_FILENAME;
		tmpFilePath = BaseBasicTestsStorageManager.getStorageFolderForLogs(context) + "log.tmp";
		logQueuedPath = BaseBasicTestsStorageManager.getStorageFolderForLogs(context) + "/" + LOG_QUEUED_FILENAME;
        addLogToQueueCommand = new String[] {
                "cp", CloudcheckLogger.LOG_FILE_PATH,
                logQueuedPath
        };
        removeQueuedLogFile = new String[] {
                "rm", logQueuedPath
        };
        
    }

	public void generateLogFile() {
	    // File.length() is 0 for a missing file as well as an empty one, so before the first
	    // rotation only log.txt.0 is copied.
	    if (new File(secondFilePath).length() != 0) {
	        mergeIntoTempFile();
	        createFinalLogFile(tmpFilePath);
	    } else {
	        createFinalLogFile(firstFilePath);
	    }
	}

    private int mergeIntoTempFile() {
        int linesCnt = 0;
        BufferedReader firstFileIn = null;
        BufferedReader secondFileIn = null;
        BufferedWriter out = null;
        System.out.println(TAG + "Merge first and second log files.");
        
        try {
            File f =new File(tmpFilePath);
            if (f.exists()) {
                f.delete();
            }
            
            firstFileIn = new BufferedReader(new FileReader(new File(firstFilePath)));
            secondFileIn = new BufferedReader(new FileReader(new File(secondFilePath)));
            out = new BufferedWriter(new FileWriter(new File(tmpFilePath), false));
            
            String line = null;
            // The older file (.1) goes first and the newer (.0) after it, keeping the merged file
            // in time order. readLine strips each line ending and newLine restores one.
            while ((line = secondFileIn.readLine()) != null) {
                out.write(line);
                out.newLine();
                linesCnt++;
            }
            out.flush();
            
            while ((line = firstFileIn.readLine()) != null) {
                out.write(line);
                out.newLine();
                linesCnt++;
            }
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (secondFileIn != null) {
                try {
                    secondFileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (firstFileIn != null) {
                try {
                    firstFileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        System.out.println(TAG + "Number of lines written " + linesCnt + " to file " + tmpFilePath);
        return linesCnt;
    }

    /**
     * Copies the origin file to the log file, keeping at most its last MAX_KB_FILE kilobytes.
     *
     * @param originFile
     * @return number of bytes written
     */
    private int createFinalLogFile(String originFile) {
        InputStream in = null;
        OutputStream out = null;
        int totalBytes = 0;
        
        try {
            File originFileAsFile = new File(originFile);
            in = new FileInputStream(originFileAsFile);
            File logFileAsFile = new File(CloudcheckLogger.LOG_FILE_PATH);
            
            // Size is counted in whole kilobytes by integer division. A 200 KB origin skips (200 -
            // 160) * 1024 = 40960 bytes and keeps the last 160 KB, while a 160.9 KB file is not
            // trimmed.
            long originFileLogKb = originFileAsFile.length() / 1024;
            if (originFileLogKb > MAX_KB_FILE) {
                in.skip((originFileLogKb - MAX_KB_FILE) * 1024);
            }
            
            // The destination is opened without append, so each call replaces the previous final
            // log.
            out = new FileOutputStream(logFileAsFile);
            byte[] buf = new byte[1024];
            int len;
       
            // read returns -1 at end of stream, which ends the loop. totalBytes counts only bytes
            // actually written.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
                totalBytes += len;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        System.out.println(TAG + "Number of bytes written " + totalBytes + " to file " + CloudcheckLogger.LOG_FILE_PATH);
        return totalBytes;
    }
	
	public boolean existQueuedLog() {
		return new File(logQueuedPath).exists();
	}

	public void addLogToQueue() {
	    try {
            // exec starts cp as a separate process and returns without waiting, so the outbox file
            // may not exist yet when this returns. An IOException from starting it is swallowed.
            Runtime.getRuntime().exec(addLogToQueueCommand);
        } catch (IOException e) {
        }
	}
	
    public void removeQueuedLogFile() {
        try {
            // As in addLogToQueue, rm runs without being waited for, and a failure to start it is
            // ignored.
            Runtime.getRuntime().exec(removeQueuedLogFile);
        } catch (IOException e) {
        }
    }

}
