/*
 * Initialises the xUtils, crash handler and JPush libraries when the process starts. It also holds
 * process-wide state in static fields: the app context, display metrics, storage roots, handlers,
 * a selected index and a network state code. onCreate must run before any static path helper,
 * because getUserDir reads appContext and every directory helper builds on filesRoot. The helpers
 * form a chain: getDataZipPath calls getCourseSubFolder, which calls getCourseFolder, then
 * getCourseRootDir, then getUserDir. Each step creates its folder on demand and returns the
 * absolute path.
 */
package com.learning.hz;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.learning.courseware.util.CrashHandler;
import com.learning.courseware.util.Logger;

import java.io.File;

import org.xutils.x;

public class MyApplication extends Application {
	
	public static boolean mobileDataAllowed = false;
	public static boolean ready = false;
	
	public static Context appContext;
	public static DisplayMetrics displayMetrics;
	public static MyApplication instance;
	
	/**
	 * Base for every path helper below; onCreate always places it under the internal files
	 * directory, whatever the SD card state.
	 */
	public static File filesRoot;
	/**
	 * Points to external storage when it is mounted and present, otherwise to the internal files
	 * directory, so unlike filesRoot it may be on the SD card.
	 */
	public static File appDir;
	
	private static Handler mainHandler = null;
	/**
	 * Switches xUtils and JPush debug logging; while true, the crash handler below is not
	 * installed.
	 */
	public static boolean debug = true;
	
	private static Handler workHandler = null;
	
	public static int selectedIndex = 0;
	
	// 0 wifi, 1 mobile network, 2 no network (set by NetworkStateService)
	private static int networkState = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
		x.Ext.setDebug(debug); // 是否输出debug日志
		
        // The custom crash handler is installed only when debug is false, so debug runs keep the
        // platform's default crash behaviour.
        if (!debug) {
            CrashHandler.getInstance().init(getApplicationContext());
        }
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(this);

        // Stored before the storage setup because the fallback branch below reaches the files
        // directory through getInstance().
        instance = this;
        appContext = getApplicationContext();
        
        displayMetrics = getResources().getDisplayMetrics();
        
        // 应用存储根目录
		boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		// Both checks must pass: the storage state must report mounted and the directory must
		// exist. Otherwise appDir falls back to internal storage.
		boolean sdDirExists = Environment.getExternalStorageDirectory().exists();
		if (sdCardExist && sdDirExists) {
			File sdDir = Environment.getExternalStorageDirectory();
			appDir = new File(sdDir, "aaaaaXGXHZ");
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
		} else {
			// getInstance() returns this object here, since instance was assigned above.
			File filesDir = MyApplication.getInstance().getFilesDir();
			appDir = new File(filesDir, "aaaaaXGXHZ");
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
		}
       
		String rootDir = this.getFilesDir().getAbsolutePath();
		filesRoot = new File(new File(rootDir), "aaaaaXGXHZ");
		if (!filesRoot.exists()) {
			filesRoot.mkdirs();
		}
		Logger.logDebug("rooFile.string=" + filesRoot.getAbsolutePath());

	}
	
	/**
	 * Returns the object stored by onCreate; if none is stored yet, a new MyApplication is
	 * constructed and kept.
	 */
	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	/**
	 * 根目录/aaaaaXGXHZ/Json/
	 */
	public static String getJsonDir() {
		File appCacheDir = new File(filesRoot, "Json");
		if (!appCacheDir.exists()) {
			appCacheDir.mkdirs();
		}
		return appCacheDir.getAbsolutePath();
	}
	
	/**
	 * 用户目录 根目录/aaaaaXGXHZ/userId/
	 */
	public static String getUserDir(){
		// The folder name is the user_id saved in the private "config" preferences. Without one
		// the name is "no", so data goes under filesRoot/no.
		SharedPreferences sp=appContext.getSharedPreferences("config", Context.MODE_PRIVATE);
		File cacheDir = new File(filesRoot, sp.getString("user_id", "no"));
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir.getAbsolutePath();
	}
	
	/**
	 * 用户Json文件夹目录 根目录/aaaaaXGXHZ/userId/Json/
	 */
	public static String getUserJsonDir(){
		// Built on getUserDir, so the user folder is created as well when missing.
		File cacheDir = new File(getUserDir(), "Json");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir.getAbsolutePath();
	}
	/**
	 * @return 课件存储路径 根目录/aaaaaXGXHZ/userId/COURSE/
	 */
	public static String getCourseRootDir(){
		File cacheDir = new File(getUserDir(), "COURSE");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir.getAbsolutePath();
	}
	/**课件所在的目录
	 * @param courseId
	 * @return 根目录/aaaaaXGXHZ/userId/COURSE/courseId/
	 */
	public static String getCourseFolder(String courseId){
		// Example: with user_id "u1" and courseId "12", this returns filesRoot/u1/COURSE/12. A
		// null courseId makes the File constructor throw NullPointerException.
		File cacheDir = new File(getCourseRootDir(), courseId);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir.getAbsolutePath();
	}
	
	/**某一课程中单元所在的目录
	 * @param courseId
	 * @return 根目录/aaaaaXGXHZ/userId/COURSE/[courseId]/[unitId]/
	 */
	public static String getCourseSubFolder(String courseId,String unitId){
		File cacheDir = new File(getCourseFolder(courseId), unitId);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir.getAbsolutePath();
	}
	/**
	 * 获取课件压缩包路径
	 * @return 根目录/aaaaaXGXHZ/userId/COURSE/[courseId]/[unitId]/data.zip
	 */
	public static String getDataZipPath(String courseId,String unitId){
		// Only the folders are created, not the zip itself. Example: courseId "12", unitId "3"
		// gives .../u1/COURSE/12/3/data.zip.
		File zipFile = new File(getCourseSubFolder(courseId,unitId), "data.zip");
		return zipFile.getAbsolutePath();
	}

	public static Context getAppContext() {
		return appContext;
	}
	/**
	 * Reads the metrics captured once in onCreate; before that the field is null and this call
	 * throws.
	 */
	public static int getScreenWidth(){
		return displayMetrics.widthPixels;
	}
	public static int getScreenHeight(){
		return displayMetrics.heightPixels;
	}
	public static void setMobileDataAllowed(boolean mobileDataAllowed) {
		MyApplication.mobileDataAllowed = mobileDataAllowed;
	}

	/**
	 * Null until some caller passes a handler to setMainHandler.
	 */
	public static Handler getMainHandler() {
		return MyApplication.mainHandler;
	}

	public static void setMainHandler(Handler mainHandler) {
		MyApplication.mainHandler = mainHandler;
	}
	public static Handler getWorkHandler() {
		return MyApplication.workHandler;
	}

	/**
	 * Unlike the other setters this one is an instance method, so it needs an object such as
	 * getInstance().
	 */
	public void setWorkHandler(Handler workHandler) {
		MyApplication.workHandler = workHandler;
	}
	public static int getSelectedIndex() {
		return MyApplication.selectedIndex;
	}
	public static void setSelectedIndex(int selectedIndex) {
		MyApplication.selectedIndex = selectedIndex;
	}
	public static int getNetworkState() {
		return MyApplication.networkState;
	}
	public static void setNetworkState(int networkState) {
		MyApplication.networkState = networkState;
	}
	
}
