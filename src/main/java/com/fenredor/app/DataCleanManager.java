/*
 * Empties fixed per-package directories under /data/data and under the external-storage path.
 * Every cleaner except cleanDatabaseByName passes its path to deleteFilesByDirectory. That method
 * deletes only the directory's immediate entries and never recurses, so a non-empty subdirectory
 * survives, because File.delete fails on it. cleanApplicationData runs the five directory cleaners
 * for each package in the list, in list order.
 */
package com.fenredor.app;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.List;

/**
 * 应用数据清除管理器
 */
public class DataCleanManager {
    /** 
     * * 清除指定应用内部缓存(/data/data/com.xxx.xxx/cache) *  
     * @param context 
     */   
    public static  void cleanInternalCache(Context context,String PackageName) {      
    	// The path is built by joining strings, so package "a.b" gives /data/data/a.b/cache.
    	deleteFilesByDirectory("/data/data/" + PackageName + "/cache");
    }     
    /**  
     * 清除指定应用所有数据库(/data/data/com.xxx.xxx/databases) * 
     * @param context 
     */   
    public static void cleanDatabases(Context context,String PackageName) {       
    	deleteFilesByDirectory("/data/data/" +PackageName + "/databases"); 
    }    
    
    /**  
     * 清除指定应用SharedPreference(/data/data/com.xxx.xxx/shared_prefs)
     * * @param context 
     */    
    public static void cleanSharedPreference(Context context,String PackageName) {       
    	  deleteFilesByDirectory("/data/data/" + PackageName+ "/shared_prefs");  
    }   
  
    /** 
        * 按名字清除本应用数据库 
        *  
        * @param context  
        * @param dbName  
        */  
       public static void cleanDatabaseByName(Context context, String dbName) {  
           // Context.deleteDatabase removes a database by name from this app's own databases, not
           // another package's.
           context.deleteDatabase(dbName);  
       }   
       
    /**  
     * 清除/data/data/com.xxx.xxx/files下的内容 
     * @param context 
     */   
    public static void cleanFiles(Context context,String PackageName) {       
    	  
    	deleteFilesByDirectory("/data/data/" +PackageName + "/files"); 
     }    
    
    /**      
     * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)      
     * @param context     
     */      
    public static void cleanExternalCache(Context context,String packageName) {      
        // Runs only while external storage is mounted. The path is a fixed string and is not taken
        // from Environment.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){   
            deleteFilesByDirectory("/mnt/sdcard/android/data/" +packageName + "/cache");    
            }    
    }    
    /** 
     * * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除  
     * @param filePath   
     */    
    public static void cleanCustomCache(String filePath) {    
        deleteFilesByDirectory(filePath);     
        }       
    /**       
     * 清除指定应用所有的数据       
     * @param context @param PackageList 
     */      
    public static void cleanApplicationData(Context context,List<String>PackageList) {     
           
    	for(String  PackageName: PackageList) {
    		cleanInternalCache(context,PackageName);   
            cleanExternalCache(context,PackageName);       
            cleanDatabases(context,PackageName);      
            cleanSharedPreference(context,PackageName);     
            cleanFiles(context,PackageName);    
    	}
        
        }  
       
      /**
       * Does nothing when the path is missing or is a regular file. Results of delete are ignored,
       * so a file that cannot be removed is skipped without notice.
       */
      private static void deleteFilesByDirectory(String path) {
     	  final String TAG="fenredor11";
  	Log.d(TAG, "TAG=" + path);
  	File directory = new File(path);
  	if (directory != null && directory.exists() && directory.isDirectory()) {
  		// list() returns null when the directory cannot be read, for example on an I/O error.
  		if (directory.list() != null) {
  			Log.d(TAG, "directory.list() =" + directory.list());
  			for (File item : directory.listFiles()) {
  				item.delete();
  			}
  		} else {
  			Log.d(TAG, "directory.list()  is null");
  		}

  	}

     }   
}
