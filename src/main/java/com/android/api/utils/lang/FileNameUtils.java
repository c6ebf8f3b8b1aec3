/*
 * Builds timestamp-based file names and splits a file name at its last dot into a base name and an
 * extension, returning null for empty input.
 */
package com.android.api.utils.lang;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 文件名工具类
 *
 */
public class FileNameUtils {
	
	/**
	 * 根据日期和给定扩展名获取文件名称
	 * @param extendName 以无点号的文本形式，比如png,properties,txt等形式
	 * @return "yyyyMMddhhmmss毫秒"+"."+扩展名
	 */
	public static String generalDateFileName(String extendName){
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
		// The millisecond value is appended without padding, so 5 ms adds "5" while 123 ms adds
		// "123".
		String id = format.format(new Date())+Calendar.getInstance().get(Calendar.MILLISECOND);
		return id+"."+extendName;
	}
	
	/**
	 * 获取无点号的扩展名
	 * @param fileName  带扩展名的文件名称
	 * @return 扩展名；文件名为空时返回null，没有点号时返回空字符串
	 */
	public static String getExtendFileNameNoPoint(String fileName){
		if(LocalStringUtils.isEmpty(fileName)){
			return null;
		}
		
		// The last dot decides the split, so "a.tar.gz" yields "gz".
		int index = fileName.lastIndexOf(".");
		if(index != -1){
			return fileName.substring(index+1);
		}
		
		return "";
	}
	
	/**
	 * 获得没有扩展名的文件名称
	 * @param fileNameWithExtName 带扩展名的文件名称
	 * @return 文件名称（不带扩展名）
	 */
	public static String getFileNameWithoutExtName(String fileNameWithExtName){
		if(LocalStringUtils.isEmpty(fileNameWithExtName)){
			return null;
		}
		
		// Cutting before the last dot turns "a.tar.gz" into "a.tar" and ".bashrc" into an empty
		// string.
		int index = fileNameWithExtName.lastIndexOf(".");
		if(index != -1){
			return fileNameWithExtName.substring(0,index);
		}else{
			return fileNameWithExtName;
		}
	}
	
}
