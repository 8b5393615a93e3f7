/*
 * Static helpers for file, asset and preference I/O: string preferences kept in one private
 * preferences file, simple name=value property files, deleting, listing and sizing files, mapping
 * paths into the external files directory, and whole-array reads and writes with optional gunzip
 * before writing. A property file is read through readByteArray into loadPropData, which fills a
 * map the caller owns. It is written through savePropData into writeByteIntoFile, which builds
 * missing parent directories with createFileDir. Most methods print or ignore IOExceptions and
 * signal failure by returning null, false or -1, or by leaving the file as it was. spParams is
 * static scratch state that both preference methods overwrite on every call.
 */
package com.norlavex.support.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;

import com.norlavex.support.base.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FileUtil {
	private static final String NAME_PREFERENCES_EGLS = "egls";
	
	/**
	 * Scratch copy of the preferences map; each preference method replaces it, and setSPString
	 * sets it back to null when done.
	 */
	private static  Map<String, String> spParams = null;
	
	/** 获取SharedPreferences的值 */
	public static String getSPString(Context context,String key,String defaultValue){
		SharedPreferences sp = context.getSharedPreferences(NAME_PREFERENCES_EGLS,Context.MODE_PRIVATE);
		spParams = (Map<String, String>) sp.getAll();
		// A missing key, or one mapped to null, returns defaultValue.
		return spParams.get(key) == null ? defaultValue : spParams.get(key).toString();
	}
	
	/** 将值存储到SharedPreferences */
	public static void setSPString(Context context,String key,String value){
		SharedPreferences sp = context.getSharedPreferences(NAME_PREFERENCES_EGLS,Context.MODE_PRIVATE);
		spParams = (Map<String, String>) sp.getAll();
		if(null == spParams){
			spParams = new HashMap<String, String>();
		}
		spParams.put(key, value);
		
		SharedPreferences.Editor editor = sp.edit();
		// The file is cleared and every entry is written back with putString, so the result holds
		// the earlier entries plus the new key.
		editor.clear();
		for(String k : spParams.keySet()){
			editor.putString(k, spParams.get(k).toString());
			editor.commit();
		}
		
		spParams = null;
	}
	
	/** 用于读取Prop文件 */
	public static void loadPropFile(File file,HashMap<String, String> prop){
		// A null path, a missing path or a directory is skipped, and prop is left unchanged.
		if(null == file || !file.exists() || !file.isFile()){
			return;
		}
		
		byte[] data = readByteArray(file.getAbsolutePath());
		if (null != data) {
			loadPropData(data, prop);
		}
	}

	/** 用于读取Prop数据 */
	public static void loadPropData(byte[] data,HashMap<String, String> prop){
		// Parsed pairs are added to prop and overwrite keys it already holds.
		if (data != null) {
			
			ArrayList<StringBuilder> lines = new ArrayList<StringBuilder>();
			StringBuilder line = new StringBuilder();
			
			for (int i = 0; i < data.length; i++) {
				// Each byte becomes one char, so the parser expects ASCII text.
				char c = (char) data[i];

				// A CR ends the line and the extra i++ skips the next byte, taken as the LF of a
				// CRLF pair; e.g. bytes a,=,1,CR,LF,b give the lines "a=1" and "b".
				if (data[i] == 0xD) {
					i++;
					lines.add(line);
					line = new StringBuilder();
				} else if (data[i] == 0xA) {
					lines.add(line);
					line = new StringBuilder();
				} else {
					line.append(c);
				}

			}

			// A last line without a line ending is kept, while a trailing newline adds no extra
			// line.
			if (line.length() != 0) {
				lines.add(line);
			}

			int size = lines.size();
			for (int i = 0; i < size; i++) {
				String st = lines.get(i).toString();
				String name = "";
				String value = "";
				boolean isName = true;

				int length = st.length();
				// Only the first '=' splits a line, and later ones stay in the value; e.g.
				// "url=a=b" gives the name "url" and the value "a=b".
				for (int j = 0; j < length; j++) {
					char c = st.charAt(j);
					if (isName) {
						if (c == '=') {
							isName = false;
						} else {
							name = name + c;
						}
					} else {
						value = value + c;
					}
				}
				// A line without '=' is stored as a name with an empty value, and a blank line
				// stores the key "". Nothing is trimmed.
				prop.put(name, value);
			}
		}
	}
	
	/**
	 * 基于prop的字节数据实现，存储数据到prop文件
	 * @param file 目的文件
	 * @param prop 数据
	 */
	public static void savePropFile(File file,HashMap<String, String> prop){
		// Only an existing regular file is written; if the file is missing, nothing is created or
		// saved.
		if(null == file || !file.exists() || !file.isFile()){
			return;
		}
		
		savePropData(file.getAbsolutePath(),prop);
	}
	
	/** 将Prop数据存储到文件 */
	public static void savePropData(String absolutePath,HashMap<String, String> prop){
		// Pairs are written in the map's iteration order, one per line ending in CRLF, which
		// loadPropData reads back.
		Set<Map.Entry<String, String>> it = prop.entrySet();
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> en:it) {
			// Empty names, such as the ones loadPropData stores for blank lines, are dropped, and
			// a null value is appended as the text null.
			if (en.getKey().length() != 0) {
				text.append(en.getKey());
				text.append('=');
				text.append(en.getValue());
				text.append("\r\n");
			}
		}
		// getBytes encodes with the platform default charset.
		writeByteIntoFile(absolutePath,text.toString().getBytes());
	}
	
	public static boolean deleteFile(File dirFile) {
		// 如果dir对应的文件不存在，则退出
		if (!dirFile.exists()) {
			return false;
		}
		if (dirFile.isFile()) {
			return dirFile.delete();
		}
		// Children go first because File.delete fails on a non-empty directory; if a child fails,
		// the final delete returns false.
		for (File file : dirFile.listFiles()) {
			deleteFile(file);
		}
		return dirFile.delete();

	}
	
	/**
	 * 根据传入的文件创建其上级目录
	 * @param file
	 * @throws IOException 
	 */
	public static void createFileDir(File file) throws IOException{
		if(file==null){
			return;
		}
		if(file.exists()){
			return;
		}
		if(file.getParentFile()==null){
			return;
		}
		if(file.getParentFile().exists()&&file.getParentFile().isDirectory()){
			return;
		}
		// Ancestors are built outermost first by recursing before mkdir; e.g. for /a/b/c.txt with
		// only /a present, it creates /a/b, and the file itself is never created.
		createFileDir(file.getParentFile());
		file.getParentFile().mkdir();
	}
	
	/**
	 * 删除文件夹下文件
	 * @param path
	 */
	public static void deleteFileInDir(String path) {
        File f = new File(path);
        if(!f.exists()){
        	return;
        }
        if(!f.isDirectory()){
        	return;
        }
        // Only the direct regular files are deleted; subdirectories and their contents stay.
        File[] fs = f.listFiles();
        for(int i=0;i<fs.length;i++){
        	if(!fs[i].isDirectory())
        		fs[i].delete();
        }
	}
	
	/**
	 * 把文件路径中的所有文件加到列表中
	 * @param fileList
	 * @param absoluteFileDir
	 */
	public static void getFilesInDir(ArrayList<File> fileList,String absoluteFileDir) {
		// Every regular file under the directory is added, depth-first through subdirectories, and
		// a path that cannot be listed adds nothing.
		File dir = new File(absoluteFileDir);
		File[] allFiles = dir.listFiles();
		if (allFiles == null) 
			return;
		for (int i = 0; i < allFiles.length; i++) {
			File file = allFiles[i];
			if (file.isFile())
				fileList.add(file);
			else if (file.isDirectory())
				getFilesInDir(fileList,file.getAbsolutePath());
		}
	}
	
	/**
	 * 得到文件的大小
	 * @param absoluteFilePath 文件路径
	 * @return 文件大小
	 */
	public static long getFileSize(String absoluteFilePath){
		File file = new File(absoluteFilePath);
		long size = 0;
		// A missing file reports size 0, the same as an empty file.
		if(null!=file&&file.exists()){
			size = file.length();
		}
		return size;
	}
	
	/**将绝对路径转换到Android系统外部共用的files文件夹*/
	public static String absoluteToExternalFileDir(String filePath){
		try {
			// A path that already contains the package name followed by files is only made
			// canonical. Any other path is taken as relative to Settings.externalFileDir; e.g.
			// "img/a.png" becomes the canonical form of externalFileDir/img/a.png.
			if(filePath.contains(Settings.packageName+File.separator+"files")){
				return new File(filePath).getCanonicalPath();
			}else{
				return new File(Settings.externalFileDir + File.separator + filePath).getCanonicalPath();	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when canonicalization throws, in which case the input comes back unchanged.
		return filePath;
	}
	
	/**
	 * 存储文件，字节块形式
	 * @param absoluteFilePath 文件路径名字     
	 * @param data 需要写入的文件数据
	 */
	public static void writeByteToFile(String absoluteFilePath,byte[] data){
		// Overwrites the file with data as given, with no decompression.
		writeDataToFile(absoluteFilePath, data, false,false);
	}
	
	/**
	 * @param absoluteFilePath 文件路径名字     
	 * @param data 需要写入的文件数据
	 * @param isAppend 是否追加写入文件
	 * @param isZip 是否需要解压缩
	 */
	public static void writeDataToFile(String absoluteFilePath,byte[] data,boolean isAppend,boolean isZip){
		// Null data writes an empty file, or appends nothing.
		if (data == null) {
			data = new byte[0];
		}
		try {
			File f = new File(absoluteFilePath);
			f.getParentFile().mkdirs();
			if (!f.exists()) {
				f.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(absoluteFilePath,isAppend);
			// Gunzip runs only when isZip is set and the path does not end in "apk"; apk paths are
			// written as given.
			if(isZip && (!absoluteFilePath.endsWith("apk"))){
				data = GzipUtil.uncompress(data);
			}
			fos.write(data);
			fos.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 转换AssetFileDescriptor的资源文件
	 * @param afd 被处理的资源文件
	 * @param desAbsoluteFilePath 处理后，存储的目录
	 * @param isAppend 是否追加写入文件
	 * @throws IOException
	 */
	public static void transAssetsFiles(AssetFileDescriptor afd,String desAbsoluteFilePath,boolean isAppend) throws IOException{
		FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        // The descriptor's stream opens outside the try, so a failure there reaches the caller,
        // while IOExceptions during the copy are printed and swallowed.
        fi = afd.createInputStream();
        try {
            fo = new FileOutputStream(new File(desAbsoluteFilePath),isAppend);
            in = fi.getChannel();
            out = fo.getChannel();
            // Copies only the asset's slice, from its start offset within the containing file for
            // its declared length.
            in.transferTo(afd.getStartOffset(), afd.getLength(), out);
        } catch (IOException e) {
        	e.printStackTrace();
        } finally{
        	fi.close();
        	if(in != null){
        		in.close();
        	}
        	if(fo != null){
        		fo.close();
        	}
        	if(out != null){
        		out.close();
        	}
        } 
	}
	
	/**
	 * 解压处理资源文件，并写到指定路径写里面
	 * @param inputStream
	 * @param desAbsoluteFilePath
	 * @param isAppend
	 * @param isZip
	 * @throws IOException
	 */
	public static void saveInputStreamToFile(InputStream inputStream,String desAbsoluteFilePath,boolean isAppend,boolean isZip) throws IOException{
		// A null stream still creates or touches the target, through the empty-data path of
		// writeDataToFile.
		if(inputStream==null){
			writeDataToFile(desAbsoluteFilePath, null, isAppend,isZip);
			return;
		}
		
		// The buffer is sized by available(), and the loop repeats because one read may return
		// fewer bytes than asked.
		byte[] data = new byte[inputStream.available()];
		int countSize = data.length;
		int readSize = 0;
		while (readSize < countSize) {
			readSize += inputStream.read(data, readSize, countSize - readSize);
		}
		
		// The stream is closed here on success, so the caller gives up ownership of it.
		inputStream.close();
		inputStream = null;
		
		writeDataToFile(desAbsoluteFilePath, data, isAppend,isZip);
	}
	
	/**
	 * 从绝对路径的文件读取
	 * @param absoluteFilePath 绝对路径
	 * @return 文件数据
	 */
	public static byte[] readByteFromFile(String absoluteFilePath){
		FileInputStream fis;
		try {
			fis = new FileInputStream(absoluteFilePath);
			int len = fis.available();
			byte[] data = new byte[len];
			int nowIndex = 0;
			// Reads repeat until the buffer sized by available() is full; an open or read failure
			// returns null.
			while (data.length - nowIndex != 0) {
				nowIndex += fis.read(data, nowIndex, data.length - nowIndex);
			}
			fis.close();
			return data;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 得到assets的数据，字节块形式
	 * @param context 上下文context
	 * @param filename 文件名字
	 * @return 文件数据
	 */
	public static byte[] readByteFromAssets(Context context,String filename) {
		// Any IOException is ignored and null is returned.
		try {
			InputStream is = context.getAssets().open(filename);
			int len = is.available();
			byte[] data = new byte[len];
			int nowIndex = 0;
			while (data.length - nowIndex != 0) {
				nowIndex += is.read(data, nowIndex, data.length - nowIndex);
			}
			is.close();
			return data;
		} catch (IOException ex) {
		}
		return null;
	}
	
	/**
	 * 存储文件，字节块形式
	 * @param absoluteFilePath 文件路径名字     
	 * @param data 需要写入的文件数据
	 */
	private static void writeByteIntoFile(String absoluteFilePath,byte[] data){
		// Unlike writeDataToFile, this builds parents with createFileDir and always overwrites,
		// with no append or gunzip.
		if (data == null) {
			data = new byte[0];
		}
		try {
			File file = new File(absoluteFilePath);
			FileUtil.createFileDir(file);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());
			fos.write(data);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 读取文件
	 * @param filePath 文件路径
	 * @return 文件数据
	 */
	private static byte[] readByteArray(String filePath){
		FileInputStream fis;
		try {
			fis = new FileInputStream(filePath);
			int len = fis.available();
			byte[] data = new byte[len];
			int nowIndex = 0;
			while (data.length - nowIndex != 0) {
				nowIndex += fis.read(data, nowIndex, data.length - nowIndex);
			}
			fis.close();
			return data;
		} catch (IOException ex) {
		}
		return null;
	}
	
	/**
	 * 复制单个文件
	 * @param fromFile 原文件路径
	 * @param toFile 复制后路径
	 */
	private static int copyFile(String fromFile, String toFile) {
		// Copies in 1024-byte chunks, overwriting the destination; returns 0 on success, or -1
		// after printing any exception.
		try {
			InputStream fosfrom = new FileInputStream(fromFile);
			OutputStream fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();
			return 0;

		} catch (Exception ex) {
			ex.printStackTrace();
			return -1;
		}
	}
}
