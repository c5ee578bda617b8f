/*
 * Static logger that sends each message to up to three places: logcat when DEBUG is set, a file on
 * external storage when readDebug is set, and a registered LogOutSteamListener. Each message is
 * tagged with the calling class and a time-and-source suffix taken from the stack. File writes
 * also keep the last 1000 entries in three parallel lists. Log files rotate after a minute inside
 * a folder for the day, and within this class the lists change only in the synchronized wirteDebug
 * and cleanList.
 */
package com.xm.sdk.log;

import android.os.Environment;
import android.util.Log;

import com.xm.sdk.interfaces.LogOutSteamListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class XMLog {

	public static boolean readDebug = false;//是否将日志写入sd卡文件
	public static boolean DEBUG = false; //是否输出到logcat
	private static final String TAG = "XM_SDK";
	
	static LogOutSteamListener m_Listener;

	public static String loginType = "";
	public static long loginStartTime=0;
	
	public static FileOutputStream fos;
	/**
	 * The three lists stay in step by index, so entry i of each belongs to the same message.
	 */
	public static ArrayList logGrade = new ArrayList();//日志等级:error或info等。。。
	public static ArrayList logHead = new ArrayList();//日志头部：类名
	public static ArrayList logDescription = new ArrayList();//日志内容
	/**
	 * Read only by log(String, String); the default 4 equals LOG_LEVEL_ERROR, which selects Log.e
	 * there.
	 */
	private static int mLogLevel = 4;
	public static String LogcatFileName;
	public static String LogcatFilePath;
	/**
	 * The LOGCAT_ values are the level numbers that log(int, String) accepts, from 1 (Verbose file
	 * grade) to 5 (Error).
	 */
	public static final int LOGCAT_DEV_INFO = 1;
	public static final int LOGCAT_CONNECT_TIME = 2;
	public static final int LOGCAT_FIRST_VIDEO = 3;
	public static final int LOGCAT_VIDEO_INFO = 4;
	public static final int LOGCAT_AUDIO_INFO = 5;
	
	private static final int LOG_LEVEL_VERBOSE = 0;
	private static final int LOG_LEVEL_DEBUG = 1;
	private static final int LOG_LEVEL_INFO = 2;
	private static final int LOG_LEVEL_WARN = 3;
	private static final int LOG_LEVEL_ERROR = 4;
	

	public static synchronized void cleanList(){
		logGrade.clear();
		logHead.clear();
		logDescription.clear();
	}

	/**
	 * Deletes depth first, removing children before their folder, and stops at the first failure,
	 * leaving the rest in place; a plain file is deleted directly.
	 */
	public static boolean deleteLogcatDir(File fileDir) {
		if (fileDir.isDirectory()) {// 判断是否是文件夹
			String[] children = fileDir.list();// 获取文件夹下的所有文件(包括子目录)
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteLogcatDir(new File(fileDir, children[i]));
				if (!success) {// 如果删除失败
					return false;
				}
			}
		}
		// 目录此时为空，可以删除 或者是文件
		return fileDir.delete();
	}

	public static String[] getAutoJumpLogInfos() {
		String[] infos = new String[]{"Panda", ""};

		// Frame 4 is read as the caller of a log method, so this must be called directly from one;
		// an extra wrapper in between shifts which frame is reported. For a caller com.a.Foo the
		// tag is Foo, and the suffix holds the time plus the class, method and line.
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		if (elements.length < 5) {
			Log.e("MyLogger", "Stack is too shallow!!!");
			return infos;
		} else {
			infos[0] = elements[4].getClassName().substring(elements[4].getClassName().lastIndexOf(".") + 1);
			infos[1] = " at " + longToString(System.currentTimeMillis(),"HH:mm:ss") + "\n (" + elements[4].getClassName() + "|" + elements[4].getMethodName() + "().java:" + elements[4].getLineNumber() + ")";
			return infos;
		}
	}

	public static int getLogLevel() {
		return mLogLevel;
	}

	/**
	 * 获取logcat 日志路径（根目录）
	 *
	 */
	public static String getLogcatPath() {
		//判断SD卡是否存在，并且是否具有读写权限
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = android.os.Environment.getExternalStorageDirectory().toString() + Folder_Path + Folder_Logcat;
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			return path;
		}
		return "";
	}

	private static String Folder_Path = "/jalvivia";
	private static String Folder_Logcat = "/logcat";

	/**
	 * 获取logcat 日志路径
	 *
	 * @param LogcatName 区别文件对应的时间段
	 */
	private static String getLogcatPath(String LogcatName) {
		//判断SD卡是否存在，并且是否具有读写权限
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().toString() + Folder_Path + Folder_Logcat + LogcatName;
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			return path;
		}
		return "";
	}
	/**
	 * Set each time a file is opened and compared in wirteDebug to rotate files after 60 000 ms.
	 */
	static long createFileTime = 0;
	/**
	 * Names the file after its creation time to the second and places it in a per-day folder,
	 * created if missing. The caller must close any earlier stream first, as wirteDebug does on
	 * rotation.
	 */
	public static void initWriteFile() throws FileNotFoundException {
		createFileTime = System.currentTimeMillis();
		LogcatFileName = longToString(createFileTime, "yyyy年MM月dd日HH小时mm分ss秒") + ".txt";
		LogcatFilePath = getLogcatPath("/" + longToString(createFileTime, "yyyy年MM月dd日")) + "/" + LogcatFileName;
		File file = new File(LogcatFilePath);
		fos = new FileOutputStream(file);
	}

	public static synchronized void wirteDebug(String level, String text, String log) {
		logGrade.add(level);
		logHead.add(text);
		logDescription.add(log);
		// Trimming after each add keeps at most 1000 entries: the 1001st message drops the oldest
		// one from all three lists together.
		if(logGrade.size() > 1000){
			logGrade.remove(0);
			logHead.remove(0);
			logDescription.remove(0);
		}
		try {
			if (fos == null) {
				initWriteFile();
			} else {
				// A file older than a minute is closed and replaced by a new one before this
				// message is written.
				if(System.currentTimeMillis() - createFileTime > 1000 * 60){//一个文件的时间不能超过1分钟
					if (fos != null) {
						fos.close();
					}
					initWriteFile();
				}
			}
			fos.write((level + "|" + text).getBytes());
			String str = System.getProperty("line.separator");
			fos.write(str.getBytes());
			fos.write(log.getBytes());
			fos.write(str.getBytes());
			fos.flush();
		} catch (Exception e) {
			// Clearing fos on any failure makes the next call open a fresh file instead of writing
			// to the broken stream.
			e.printStackTrace();
			fos = null;
		}
	}

	public static void log(int level ,String log){
		String[] infos = getAutoJumpLogInfos();


		// The listener hears every call before the level check, so levels outside 1..5 still reach
		// it while logcat and the file ignore them.
		if(m_Listener != null) {
			m_Listener.onCustomSteam(infos[0], log + "\n  " + infos[1]);
		}
		// Levels 1 to 4 go to logcat as warnings and 5 as an error, and the file grade names
		// follow the level from Verbose up to Error.
		switch (level) {
			case LOGCAT_DEV_INFO:
				if(DEBUG){
					Log.w(infos[0],log + "\n  " + infos[1]);
				}
				if(readDebug){
					wirteDebug("Verbose",infos[0], log + "\n  " + infos[1]);
				}
				break;
			case LOGCAT_CONNECT_TIME:
				if(DEBUG){
					Log.w(infos[0],log + "\n  " + infos[1]);
				}
				if(readDebug){
					wirteDebug("Debug",infos[0], log + "\n  " + infos[1]);
				}
				break;
			case LOGCAT_FIRST_VIDEO:
				if(DEBUG){
					Log.w(infos[0],log + "\n  " + infos[1]);
				}
				if(readDebug){
					wirteDebug("Info",infos[0], log + "\n  " + infos[1]);
				}
				break;
			case LOGCAT_VIDEO_INFO:
				if(DEBUG){
					Log.w(infos[0], log + "\n  " + infos[1]);
				}
				if(readDebug){
					wirteDebug("Warn",infos[0], log + "\n  " + infos[1]);
				}
				break;
			case LOGCAT_AUDIO_INFO:
				if(DEBUG){
					Log.e(infos[0],log + "\n  " + infos[1]);
				}
				if(readDebug){
					wirteDebug("Error",infos[0], log + "\n  " + infos[1]);
				}
				break;
			default:
				break;
		}

	}

	public static void log(String log) {
		String[] infos = getAutoJumpLogInfos();
		if (DEBUG) {
			Log.e(infos[0], log + "\n  " + infos[1]);
		}
		if(m_Listener != null) {
			m_Listener.onCustomSteam(infos[0], log + "\n  " + infos[1]);
		}
		if(readDebug){
			wirteDebug("Debug",infos[0], log + "\n  " + infos[1]);
		}
	}


	/**
	 * Writes only to logcat under the given tag, skipping the file and the listener. The switch
	 * picks Log.e only when mLogLevel is LOG_LEVEL_ERROR and Log.w for every other value.
	 */
	public static void log(String TAG, String log) {
		if (DEBUG) {
			switch (mLogLevel) {
				case LOG_LEVEL_ERROR:
					Log.e(TAG, log);
					break;
				case LOG_LEVEL_WARN:
					Log.w(TAG,log);
					break;
				case LOG_LEVEL_INFO:
					Log.w(TAG,log);
					break;
				case LOG_LEVEL_DEBUG:
					Log.w(TAG,log);
					break;
				case LOG_LEVEL_VERBOSE:
					Log.w(TAG,log);
					break;
				default:
					Log.w(TAG,log);
					break;
			}
		}
	}

	public static void setLogLevel(int level) {
		mLogLevel = level;
	}

	public static void log(Exception e) {
		// Returns early unless DEBUG, so the file copy below needs both DEBUG and readDebug, and
		// the listener is never called here.
		if(!DEBUG){
			return;
		}
        String[] infos = getAutoJumpLogInfos();
        if (DEBUG) {
            Log.e(infos[0], "xm->catch \n " + Log.getStackTraceString(e) + "\n  " + infos[1]);
        }
        if(readDebug){
            wirteDebug("Error",infos[0], Log.getStackTraceString(e) + "\n  " + infos[1]);
        }
    }
    
    public static void setLogOutSteamListener(LogOutSteamListener lsn){
		m_Listener = lsn;
    }

	/**
	 * A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe, and
	 * format takes the long as a Number read as epoch milliseconds.
	 */
	private static String longToString(long millSec, String dateFormat) {
		SimpleDateFormat myFmt = new SimpleDateFormat(dateFormat);
		return myFmt.format(millSec);
	}
}
