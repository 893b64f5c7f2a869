/*
 * Wraps a native download engine in static Java calls. A static initializer loads the shared
 * libraries once; eopInit must then succeed before any other wrapper reaches native code, and
 * eopRelease undoes that. Each wrapper checks the shared inited flag; when it is false, the
 * wrapper logs an error and returns an empty string, null or -1 instead of calling native code.
 * downloadExecute is a single dispatch entry that maps a numeric command to one of these wrappers
 * and returns the result as a string.
 */
package com.huawei.ott.eop;

import com.huawei.dmpbase.PlayerLog;

public class OTTEop {
	private static final String TAG="Haplayer_eop";
	/**
	 * Set only by the static initializer, after all four libraries have loaded.
	 */
	private static boolean loaded = false;
	/**
	 * Set true by eopInit and false by eopRelease; every other wrapper reads it before touching
	 * native code.
	 */
	private static boolean inited = false;
	private static  Object  syncniseObject = new Object();//同步对象

	static {
		// Libraries load in dependency order. If any load throws UnsatisfiedLinkError, the
		// remaining loads are skipped and loaded stays false, so eopInit later returns -1.
		try {
			//先拽入底层依赖的库
			System.loadLibrary("dmpbase");
			PlayerLog.i(TAG, "load dmpbase ok");
			System.loadLibrary("curl");
			System.loadLibrary("OttCaInterface");
			PlayerLog.i(TAG, "load curl ok");
			System.loadLibrary("eop");
			PlayerLog.i(TAG, "load eop ok");
			loaded = true;
		} catch (UnsatisfiedLinkError e) {
		}
	}




	 public static String downloadExecute(int cmd,int key,String path,String url)
    {
         // Commands that call a void wrapper, the command that only logs, and any unmatched
         // command such as 110 all return this empty string.
         String ret="";
         switch(cmd)
         {
             // Only 108 and 109 use key. Commands 103 to 105, 107 and 112 use path, while 102, 113
             // and 109 use url; 116 uses both.
             case 101:
                  PlayerLog.d(TAG, "ACTION_INIT ");
                  break;
             case 102:
                  ret=eopStartDownload(url);
                  break;
             case 103:
                  eopPauseDownload(path);
                  break;
             case 104:
                  eopResumeDownload(path);
                  break;
             case 105:
                  eopDeleteContent(path);
                  break;
             case 106:
                  ret=eopGetTasklist();
                 break;
             case 107:
                 ret=eopGetPlayUrl(path);
                 break;
             case 108:
                 eopSetOpt(key,url);
                 break;
             case 109:
                 ret=eopGetOpt(key,url);
                 break;
              case 111://刷新所有下载资源的ca信息
                 refreshCa();
                 break;
             case 112:
                 refreshCa(path);
                 break;
             case 113:
                 // Unlike most commands, this one and commands 115 and 116 return null rather than
                 // an empty string when the engine is not initialized.
                 ret=eopGetTaskListByFilter(url);
                 break;
             case 114:
                 // Before init this gives "-1", because initEopSqm returns -1; after init it is
                 // the native result, so 0 becomes "0".
                 ret=String.valueOf(initEopSqm());
                 break;
             case 115:
                 ret=getEopSqmInfo();
                 break;
             case 116:
                    ret=getEopMultiPara(path, url);
                 break;
             default:
         }
         return  ret;
    }

	//初始化
	public static int eopInit() {
		
		if (loaded) {//eop库加载完成
			 PlayerLog.d(TAG, "loaded eoplib");

             // The flag is checked and set under the lock, so concurrent callers run native init
             // only once; both a first and a repeated call return 0.
             synchronized (syncniseObject) {
                 //尚未初始化时执行初始化
                 if (!inited) {
                	 PlayerLog.d(TAG, "eopInit before");
                     native_eop_init();
                     inited=true;
                     PlayerLog.d(TAG, "eopInit end");
                 } else {
                	 PlayerLog.d(TAG, "has eopInit return");
                 }
                 return 0;
             }
		} else {
			PlayerLog.e(TAG, "eopInit fail: so loaded fail");
			return -1;
		}

	}

	public static String eopStartDownload(String taskInfo) {
		String content_id="";
		if (inited) {
			content_id = native_eop_start_download(taskInfo);
		} else {
			PlayerLog.e(TAG, "eopStartDownload fail: so loaded fail or not inited");
		}
		return content_id;
	}

	public static void eopPauseDownload(String content_id) {

		if (inited) {
			native_eop_pause_download(content_id);
		} else {
			PlayerLog.e(TAG, "eopPauseDownload fail: so loaded fail or not inited");
		}
	}

	public static void eopResumeDownload(String content_id) {

		if (inited) {
             native_eop_resume_download(content_id);
		} else {
			 PlayerLog.e(TAG, "eopResumeDownload fail: so loaded fail or not inited");
		}
	}
	//delete
	public static void eopDeleteContent(String content_id) {

		if (inited) {
             native_eop_delete_content(content_id);
		} else {
			PlayerLog.e(TAG, "eopDeleteContent fail: so loaded fail or not inited");
		}
	}
	
	//getlist
	public static String  eopGetTasklist() {
		String list="";

		if (inited) {
			list = native_eop_get_tasklist();
		} else {
			PlayerLog.e(TAG, "eopGetTasklist fail: so loaded fail or not inited");
		}
		return list;
	}

	public static String  eopGetPlayUrl(String content_id) {
		String uri="";

		if (inited) {
			uri = native_eop_play(content_id);
		} else {
			PlayerLog.e(TAG, "eopGetPlayUrl fail: so loaded fail or not inited");
		}
		return uri;
	}

	//设置参数
	public static void eopSetOpt(int key,String value) {

		if (inited) {
            PlayerLog.e(TAG, "eopSetOpt():key is :"+key+";value is:"+value);
            native_eop_set_opt(key, value);
		} else {
			PlayerLog.e(TAG, "eopSetOpt fail: so loaded fail or not inited");
		}
	}

	//获取信息接口
	public static String eopGetOpt(int key,String content_id) {
		String value = "";
		if (inited) {
			value = native_eop_get_opt(key,content_id);
		} else {
			PlayerLog.e(TAG, "eopGetOpt fail: so loaded fail or not inited");
		}
		return value;
	}

	public static void eopRelease() {
		if (inited) {
			
			native_eop_release();
			// Clearing the flag makes later wrappers refuse native calls until eopInit runs native
			// init again.
			inited = false;
		} else {
			PlayerLog.e(TAG, "eopRelease fail: so loaded fail or not inited");
		}
	}
	
	//刷新所有下载资源CA
	public static void refreshCa() {
		if (inited) {
			native_eop_refreshCA();
		} else {
			PlayerLog.e(TAG, "refresh ca fail: so loaded fail or not inited");
		}
	}
	
	//刷新单个下载资源CA
	public static void refreshCa(String contentId) {
		if (inited) {
			native_eop_refreshContentCA(contentId);
		} else {
			PlayerLog.e(TAG, "refresh ca fail: so loaded fail or not inited");
		}
	}
	
	//根据过滤条件获取下载列表
	public static String eopGetTaskListByFilter(String filterStr) {
		// Stays null when the engine is not initialized, so callers must handle null here, unlike
		// the list returned by eopGetTasklist.
		String ret = null;
		if (inited) {
			ret = native_eop_get_filter_taskList(filterStr);
		} else {
			PlayerLog.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
		}
		return ret;
	}
	//Sqm开启功能
	public static int initEopSqm(){
		int ret = -1;
		if(inited){
		    ret = native_eop_sqm_init();
		} else {
			PlayerLog.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
		}
		return ret;
	}
    //获取Sqm信息
	public static String  getEopSqmInfo(){
		String ret = null;
		if(inited){
		    ret = native_eop_sqm_get_download_playinfo();
		} else {
			PlayerLog.e(TAG, "getTaskListByFilter ca fail: so loaded fail or not inited");
		}
		return ret;
	}

	public static String  getEopMultiPara(String key,String value){
		String ret = null;
		if(inited){
		    ret = native_eop_get_chunk_opt(key,value);
		} else {
			PlayerLog.e(TAG, "getEopMultiPara fail: so loaded fail or not inited");
		}
		return ret;
	}

	 /**
	  * Implemented in the loaded native libraries; calling any of these before the static load
	  * succeeds throws UnsatisfiedLinkError, and the wrappers avoid that by checking inited first.
	  */
	 protected static native void native_eop_init();
	 protected static native String native_eop_start_download(String d);
	 protected static native void native_eop_pause_download(String d);
	 protected static native void native_eop_resume_download(String d);
	 protected static native void native_eop_delete_content(String d);
	 protected static native String native_eop_get_tasklist();
	 protected static native String native_eop_play(String d);
	 protected static native  void native_eop_set_opt(int value,String d);
	 protected static native String  native_eop_get_opt(int value,String d);
	 protected static native  void native_eop_release();
	 protected static native  void native_eop_refreshCA();
	 protected static native  int  native_eop_refreshContentCA(String contentId);
	 protected static native  String native_eop_get_filter_taskList(String filterStr);
	 protected static native String native_eop_sqm_get_download_playinfo(); 
     public static native int  native_eop_sqm_init(); 
     public static native String native_eop_get_chunk_opt(String d,String value);

	
}
