/*
 * Stores and reads small text files in a fixed folder on external storage. Both public methods
 * first check that storage is usable through insertSDCardCheck, which for the two listed device
 * names compares storage sizes instead of reading the mount state. They then build the path from
 * getSDCardPath, the fixed folder and the given file name. Failures are logged and returned as
 * false or null rather than thrown, and each call queries storage again because nothing is cached.
 */
package jp.co.bririnix.android.connect.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;

import jp.co.bririnix.android.connect.DebugLog;

public class SDCardManager {

    /**
     * Folder added after the storage root; the caller's file name is appended directly after the
     * trailing slash.
     */
    private static final String READ_WRITE_DATA_PATH = "/Android/data/ConnectSDK/";
    
    /**
     * Replaces the named file with writeData encoded as UTF-8 and returns true only when the
     * write, flush and close all complete; it returns false when storage is absent, space is
     * short, the path is null or any exception occurs.
     */
    public static boolean writeSDCardData(String writeData, String saveFileName) {
        boolean isSuccessWrite = false;
    	if (insertSDCardCheck()) {
            // getSDCardFreeSize returns -1 when storage is unavailable or StatFs fails, so that
            // case is rejected before free space is compared with the string's length.
            if (getSDCardFreeSize() != -1 && getSDCardFreeSize() >= writeData.length()) {
                BufferedWriter bw = null;
                try {
                	String filePath = null;
                	if (null != getSDCardPath()) {
	                	filePath = new StringBuilder(getSDCardPath()).append(READ_WRITE_DATA_PATH).append(saveFileName).toString();
	                	DebugLog.d("SDCardManager", "writeSDCardData() filePath : " + filePath);
	                    File file = new File(filePath);
	                    // if the file exists, delete and re-create it.
	                	if (file.exists()) {
	                		file.delete();
	                	}
	                    // Creates the fixed folder on first use; its result is ignored, so a
	                    // failure surfaces as an exception from the stream constructor and lands
	                    // in the catch.
	                    file.getParentFile().mkdirs();
	                	
	                    // Append mode does not change the outcome here because any existing file
	                    // was deleted just above.
	                    FileOutputStream fos = new FileOutputStream(file, true);
	                    OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
	                    bw = new BufferedWriter(osw);
	                    DebugLog.d("SDCardManager", "writeSDCardData() writeData : " + writeData);
	                    bw.write(writeData);
	                    bw.flush();
	                    // Closing the buffered writer also closes the wrapped writer and stream;
	                    // the catch closes again only when a step before this one failed.
	                    bw.close();
	                    isSuccessWrite = true;
                	}
                } catch(Exception e) {
                	DebugLog.d("SDCardManager", "writeSDCardData() error : " + e);
                	// closes the file when writing or flushing failed
                	if (null != bw) {
                		try {
                			bw.close();
                		} catch(Exception e2) {
                			DebugLog.d("SDCardManager", "writeSDCardData() close error : " + e2);
                		}
                	}
                }
            } else {
            	DebugLog.d("SDCardManager", "writeSDCardData() Couldn't Write SDCard");
            }
        }
        
        return isSuccessWrite;
    }
    
    /**
     * Returns the last line of the named file, or null when storage is absent, the file cannot be
     * opened or it has no lines.
     */
    public static String readSDCardData(String readFileName) {
    	String readStr = null;
    	if (insertSDCardCheck() && null != getSDCardPath()) {
    		String filePath = new StringBuilder(getSDCardPath()).append(READ_WRITE_DATA_PATH).append(readFileName).toString();
		    BufferedReader br = null;
		    DebugLog.d("SDCardManager", "readSDCardData() filePath : " + filePath);
	    	try {
		        br = new BufferedReader(new FileReader(filePath));
		        // Each pass overwrites readStr, so a file holding the lines "a" then "b" yields
		        // "b".
		        while(br.ready()) {
		        	readStr = br.readLine();
		        }
		    }  catch(Exception e) {
		    	DebugLog.d("SDCardManager", "readSDCardData() error1 : " + e);
		    }
		    if(null != br){
		    	try {
		    		br.close();
		    	} catch(Exception e) {
		    		DebugLog.d("SDCardManager", "readSDCardData() error2 : " + e);
		    	}
	        }
    	}
    	DebugLog.d("SDCardManager", "readSDCardData() readStr : " + readStr);
	    return readStr;
    }
    
	/**
	 * Returns true when external storage is usable; any exception, such as a null device name or
	 * state, leaves the result false.
	 */
	private static boolean insertSDCardCheck() {
    	boolean insertStatus = false;
    	
    	try {
    		// on these Galaxy devices, compare internal and external memory.
    		if (Build.DEVICE.equals("SC-02B") || Build.DEVICE.equals("SC-01C")) {
    			insertStatus = insertSDCardCheck_Galaxy();
    		} else {
    			String state = Environment.getExternalStorageState();
    			if (state.equals(Environment.MEDIA_MOUNTED)) {
    				DebugLog.d("SDCardManager", "insertSDCardCheck() true");
    				insertStatus = true;				
    			} else {
    				DebugLog.d("SDCardManager", "insertSDCardCheck() false : " + state);
    			}
    		}
    	} catch(Exception e) {
    		DebugLog.d("SDCardManager", "insertSDCardCheck() error : " + e);
    	}
    	
    	return insertStatus;
    }
	
    /**
     * Treats the card as present only when both free size and total size differ between the
     * standard external directory and the EXTERNAL_STORAGE path; equal values in either, or an
     * exception such as a null path, give false.
     */
    private static boolean insertSDCardCheck_Galaxy() {
    	try {
    		String inMemFilePath = Environment.getExternalStorageDirectory().toString();
    		String exMemFilePath = getSDCardPath(); // compared external memory path;
    		
    		StatFs inMemstatFs = new StatFs(inMemFilePath);
	        StatFs exMemstatFs = new StatFs(exMemFilePath);
	         
	        long inMemFreeSize  = inMemstatFs.getAvailableBlocks() * inMemstatFs.getBlockSize() ;
	        long inMemTotalSize    = inMemstatFs.getBlockCount() * inMemstatFs.getBlockSize() ;
	         
	        long exMemFreeSize = exMemstatFs.getAvailableBlocks() * exMemstatFs.getBlockSize() ;
	        long exMemTotalSize   = exMemstatFs.getBlockCount() * exMemstatFs.getBlockSize() ;
	         
	        if(inMemFreeSize != exMemFreeSize && inMemTotalSize != exMemTotalSize) {
	        	DebugLog.d("SDCardManager", "insertSDCardCheck_Galaxy() true");
	        	return true;
	        }
    	} catch(Exception e){
    		DebugLog.d("SDCardManager", "insertSDCardCheck_Galaxy() error : " + e);
    	}
        
		DebugLog.d("SDCardManager", "insertSDCardCheck_Galaxy() false");
		return false;
	}
    
	/**
	 * For the two listed devices the root comes from the EXTERNAL_STORAGE environment variable,
	 * which may be null; elsewhere it is the standard external directory.
	 */
	private static String getSDCardPath() {
		String filePath = null;
		try {
	        if (Build.DEVICE.equals("SC-02B") || Build.DEVICE.equals("SC-01C")) {	
				filePath = System.getenv("EXTERNAL_STORAGE");
	        } else {
	        	filePath = Environment.getExternalStorageDirectory().toString();
	        }
	        
		} catch(Exception e) {
			DebugLog.d("SDCardManager", "getSDCardPath() error : " + e);
		}
		
		return filePath;
	}
    
    /**
     * Free bytes are available blocks times block size, or -1 when storage is unusable or StatFs
     * throws; the total is computed only for the log line.
     */
    private static long getSDCardFreeSize() {
        long externalFreeSize = -1;
        if (insertSDCardCheck()) {
            try {
            	String filePath = getSDCardPath();
            	StatFs statFs = new StatFs(filePath);
                long blockSize = statFs.getBlockSize();
                long availableBlock = statFs.getAvailableBlocks();
                long blockCount = statFs.getBlockCount();
    
                externalFreeSize = availableBlock * blockSize;
                long externalTotalSize = blockCount * blockSize;
                
                DebugLog.d("SDCardManager", "getSDCardFreeSize() : free->" + externalFreeSize + "  /  total->" + externalTotalSize);
                
            } catch(Exception e) {
            	DebugLog.d("SDCardManager", "getSDCardFreeSize() error : " + e);
            }
        }
        
        return externalFreeSize;
    }

}
