/*
 * Finds update images on storage and checks whether one supports a given CAN bus id. mcuFileCnt
 * scans MCU_FOLDER_PATH recursively into the shared static McuFileList, and matchCanbusId then
 * tests those files one by one, so the scan must run first. matchMcuAll instead reads one combined
 * file of many sub-images and tests each with the same table check. On a match it stores the
 * sub-image's byte range and name in static fields, which getMcuFileFromTo and getMcuFileName read
 * back.
 */
package com.valdetra.mcu.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class UtilsMcuUpdate {
	private static int mcuFileCnt = 0;
	private static ArrayList<McuFile> McuFileList = new ArrayList<McuFile>();	
	private static int mStartAddr;
	private static int mEndAddr;
	/**
	 * Name from the last matching combined-file record; empty until matchMcuAll succeeds.
	 */
	private static String McuFileName = "";
	
	public static boolean isExistMcuFolder() {
		File root = new File(FinalMcuUpdate.MCU_FOLDER_PATH);
		if(root.exists() && root.isDirectory()) {
			return true;
		}else {
			return false;
		}
	}
		
	/**
	 * Clears the previous results first, so repeated calls don't pile up duplicates; a missing or
	 * empty folder gives zero.
	 */
	public static int mcuFileCnt() {
		mcuFileCnt = 0;
		McuFileList.clear();
		
		getMcuFiles(FinalMcuUpdate.MCU_FOLDER_PATH);
		
		return mcuFileCnt;
	}

	private static void getMcuFiles(String strPath) {
		File dir = new File(strPath);
		File[] files = dir.listFiles();
		String strFileName;
		String strFilePath;
		if (files == null){
			return;
		}	
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				getMcuFiles(files[i].getAbsolutePath());
			} else {        
				strFileName = files[i].getName();
				strFilePath = files[i].getAbsolutePath();
				// Only exact, case-sensitive name matches are collected; subfolders are searched
				// depth first.
				if(FinalMcuUpdate.MCU_FILE_NAME.equals(strFileName)) {
					mcuFileCnt++;
					McuFileList.add(new McuFile(strFileName, strFilePath));
				}
			}
		}
	}
	
	private static String multiByteToWideChar(String strs) {
		String str = "";
		byte bs[] = strs.getBytes();
		try {
			str = new String(bs, "UTF-8");
		}catch(UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return str;
	}
	
	public static String matchCanbusId(int canbusId) {
		// Only the low 16 bits count, so 0x12345 becomes 0x2345; a masked id of zero matches
		// nothing and returns "".
		int mCanbusId = canbusId & 0xFFFF;
		String result = "";
		int size;
		int i;
		if(McuFileList == null || McuFileList.size() <= 0) return result;
		
		size = McuFileList.size();
		if(mCanbusId > 0) {
			// The first file in scan order whose table accepts the id wins.
			for(i=0; i<size; i++) {
				if( matchCanbusIdAndMcu(mCanbusId, McuFileList.get(i).getPath()) ) {
					result = McuFileList.get(i).getPath();
					break;
				}
			}
		}
		return result;
	}
	
	private static boolean matchCanbusIdAndMcu(int canbusId, String path) {
		int i;
		InputStream inStream = null;
		int size;
		boolean result = false;
		int mCanbusId = canbusId & 0xFFFF;
		
		try{ 
			inStream = new FileInputStream(path);
			size = inStream.available();
			byte[] buffer = new byte[size]; 
			inStream.read(buffer);
			
			// Bytes are signed, so each is masked to its lane; without the mask 0x80 would
			// sign-extend into the upper bits. Four bytes form a big-endian table offset, and two
			// more give the entry count.
			int addr = (buffer[0x9476] << 24) & 0xFF000000;
			addr |= (buffer[0x9477] << 16) & 0xFF0000;
			addr |= (buffer[0x9478] << 8) & 0xFF00;
			addr |= (buffer[0x9479] << 0) & 0xFF;
			
			int cnt = (buffer[0x947A] << 8) & 0xFF00;
			cnt |= (buffer[0x947B] << 0) & 0xFF;
			
			// This exact offset value or an empty table accepts every id.
			if(addr == 0xF1F2F3F4 || cnt == 0) {
				result = true;
			}else{
				// Entries are 8 bytes, so id 3 with a table at 0x100 lands at 0x118 and the test
				// reads buffer[0x119].
				addr += (mCanbusId << 3);
				if(mCanbusId < cnt) {
					// The id must be below the count, the entry must fit inside the file, and its
					// second byte must be non-zero.
					if(addr > size - 8) {
						result = false;
					}else if (buffer[addr + 1] == 0) {
						result = false;
					}else {
						result = true;
					}
				}else {
					result = false;
				}
			}
			
		}catch(Exception ex) { 
			// Read errors or a file too short for the header offsets print and report no match.
			ex.printStackTrace();
		}finally{  
			try { 
				if(inStream != null) 
					inStream.close(); 
			} catch (Exception ex) { 
				ex.printStackTrace();
			} 
		}
		return result;
	}
	
	public static String getMcuAllPath() {
		return FinalMcuUpdate.MCU_ALL_FLIE_PATH;
	}
	
	/**
	 * Inclusive start and end offsets of the matched sub-image inside the combined file.
	 */
	public static void setMcuFileFromTo(int start, int end) {
		mStartAddr = start;
		mEndAddr = end;
	}
	
	public static int[] getMcuFileFromTo() {
		return new int[] { mStartAddr, mEndAddr };
	}
	
	public static String getMcuFileName() {
		return McuFileName;
	}
	
	public static boolean isExistMcuAll() {
		File root = new File(getMcuAllPath());
		if(root.exists()) {
			return true;
		}else {
			return false;
		}
	}

	private static String fileToBkpCopy = "/mnt/sdcard/STM8UD.BIN";
	/**
	 * Reads a combined file: a big-endian record count at offset 0, then 128-byte records from
	 * 0x100, record i at 0x100 + i*128, holding a start offset at +0x10, an inclusive end at +0x20
	 * and a name at +0x30.
	 */
	public static boolean matchMcuAll(int canbusId, String path) {
		int size;
		
		int mCanbusId = canbusId & 0xFFFF;
		InputStream inStream = null;
		try{ 
			inStream = new FileInputStream(path);
			size = inStream.available();
			byte[] buffer = new byte[size]; 
			inStream.read(buffer);
			
			//1.查找表
			int cnt = (buffer[0x0] << 24) & 0xFF000000;
			cnt |= (buffer[0x1] << 16) & 0xFF0000;
			cnt |= (buffer[0x2] << 8) & 0xFF00;
			cnt |= (buffer[0x3] << 0) & 0xFF;
			
			for(int i=0; i<cnt; i++) {
				int addr = (buffer[0x100 + (i << 7) + 0x0] << 24) & 0xFF000000;
				addr |= (buffer[0x100 + (i << 7) + 0x1] << 16) & 0xFF0000;
				addr |= (buffer[0x100 + (i << 7) + 0x2] << 8) & 0xFF00;
				addr |= (buffer[0x100 + (i << 7) + 0x3] << 0) & 0xFF;
			}
			
			//2.查找地址
			for(int i=0; i<cnt; i++) {
				int startAddr = (buffer[0x100 + (i << 7) + 0x10] << 24) & 0xFF000000;
				startAddr |= (buffer[0x100 + (i << 7) + 0x11] << 16) & 0xFF0000;
				startAddr |= (buffer[0x100 + (i << 7) + 0x12] << 8) & 0xFF00;
				startAddr |= (buffer[0x100 + (i << 7) + 0x13] << 0) & 0xFF;
			
				int endAddr = (buffer[0x100 + (i << 7) + 0x20] << 24) & 0xFF000000;
				endAddr |= (buffer[0x100 + (i << 7) + 0x21] << 16) & 0xFF0000;
				endAddr |= (buffer[0x100 + (i << 7) + 0x22] << 8) & 0xFF00;
				endAddr |= (buffer[0x100 + (i << 7) + 0x23] << 0) & 0xFF;
				
				//3.查找数据
				int subImageLen = endAddr - startAddr + 1;
				byte[] subImage = new byte[subImageLen];
				System.arraycopy(buffer, startAddr, subImage, 0, subImageLen);
				
				//4.比对数据
				if(matchMcuStep1(mCanbusId, subImage)) {
					setMcuFileFromTo(startAddr, endAddr);
					inStream.close();
					
					//5.获取文件名
					int nameLen = size - (0x100 + (i << 7) + 0x30);
					int realNameLen = 0;
					for(int j=0; j<nameLen; j++) {
						if(buffer[0x100 + (i << 7) + 0x30 + j] == 0x00 ||
							buffer[0x100 + (i << 7) + 0x30 + j] == (byte) 0xff) {
							realNameLen = j;
							break;
						}
					}
					String name = new String(buffer, 0x100 + (i << 7) + 0x30,
							realNameLen, "GBK");
					McuFileName = name;
					return true;
				}
			}
		}catch(Exception ex) { 
			ex.printStackTrace();
		}finally{  
			try { 
				if(inStream != null) 
					inStream.close(); 
			} catch (Exception ex) { 
				ex.printStackTrace();
			} 
		}
		
		return false;
		
	}

	/**
	 * Same test as matchCanbusIdAndMcu, with offsets relative to the sub-image; a sub-image
	 * shorter than 0x947C bytes throws and yields false.
	 */
	private static boolean matchMcuStep1(int canbusId, byte[] buffer) {
		boolean result = false;
		int size;
		int mCanbusId = canbusId & 0xFFFF;

		try{
			size = buffer.length;
			
			int addr = (buffer[0x9476] << 24) & 0xFF000000;
			addr |= (buffer[0x9477] << 16) & 0xFF0000;
			addr |= (buffer[0x9478] << 8) & 0xFF00;
			addr |= (buffer[0x9479] << 0) & 0xFF;
			
			int cnt = (buffer[0x947A] << 8) & 0xFF00;
			cnt |= (buffer[0x947B] << 0) & 0xFF;
			
			if(addr == 0xF1F2F3F4 || cnt == 0) {
				result = true;
			}else{
				addr += (mCanbusId << 3);
				if(mCanbusId < cnt) {
					if(addr > size - 8) {
						result = false;
					}else if (buffer[addr + 1] == 0) {
						result = false;
					}else {
						result = true;
					}
				}else {
					result = false;
				}
			}
			
		}catch(Exception ex) { 
			ex.printStackTrace();
		}

		return result;
	}
	
	@SuppressWarnings("unused")
	private static void saveToSDCard(byte[] buffer) {
		File file = new File(fileToBkpCopy);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(buffer);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
