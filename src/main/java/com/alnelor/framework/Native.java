/*
 * Copies files from the APK assets or from an OBB expansion zip into a target directory for a
 * Unity game, and gives Unity polling getters, native alert dialogs and free-space queries. Each
 * copy has a direct form and an Async form. The Async form runs the direct form on a new thread,
 * writes "1" to a marker file under the app's external files directory, and then sets
 * isLastAsyncOpFinished. All state lives in static fields shared by every instance: the last error
 * code, the Throwable, a source->target description and a 0–100 progress value. resetData clears
 * this state at the start of a copy, and Unity reads it back through GetErrorCode, GetErrorMsg and
 * GetLastActionProgress. Dialog buttons report the user's choice to Unity through
 * UnitySendMessage.
 */
package com.alnelor.framework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.android.vending.expansion.zipfile.ZipResourceFile.ZipEntryRO;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Native {
	private static final String TAG = "AlnelorNative";
	/**
	 * Name of the completion marker file inside the external files directory; WriteFile puts
	 * OPTION_FINISH in it and IsAssetsCopiedFinished compares against it.
	 */
	private static final String FILE_NAME = "extract";
	/**
	 * Unity object and method that receive dialog results through UnitySendMessage: "1" for the
	 * positive button, "0" for the negative one.
	 */
	private static final String GAME_OBJECT_NAME = "CallbackObject";
	private static final String UNITY_CALLBACK_FUNC_NAME = "OnAlertDialogReturned";
	private static final String OPTION_FINISH = "1";
	/**
	 * Entry names in the OBB carry this prefix; it is prepended when opening an entry and removed
	 * when matching entries against a folder.
	 */
	private static final String OBB_PREFIX = "assets/";
	
	/**
	 * Values reported by GetErrorCode; 0 means the last copy recorded no error.
	 */
	private static final int ERROR_COPY_ASSET_FROM_ASSETS_DIRECTORY = 1;
	private static final int ERROR_COPY_ASSET_FROM_OBB_DIRECTORY = 2;
	private static final int ERROR_COPY_ASSET_FOLDER_FROM_ASSETS_DIRECTORY = 3;
	private static final int ERROR_EXTERNAL_STORAGE_NOT_READABLE = 4;
	
	/**
	 * Holds the copy in progress as source->target and is reported inside GetErrorMsg.
	 */
	private static String currentOperation = "";
	private static Throwable throwable;
	/**
	 * Volatile because copies run on background threads while Unity polls these values from
	 * another thread.
	 */
	private static volatile int lastErrorCode = 0;
	/**
	 * Percentage from 0 to 100 for the current copy, written inside the copy loops.
	 */
	private static volatile int lastActionProgress = 0;
	/**
	 * Byte counts used only by the folder copy: the total is measured before copying starts, and
	 * the copied count grows in copyFileFromAssets.
	 */
	private static int assetsTotalLength = 0;
	private static int assetsCopiedLength = 0;
	/**
	 * False while an Async copy runs; the worker sets it true in its finally block, after the
	 * marker write.
	 */
	private static volatile boolean isLastAsyncOpFinished = false;
	
	/**
	 * Clears the error state before a copy; keepProgress true lets the OBB folder copy keep its
	 * per-entry progress while each file copy still clears errors.
	 */
	private void resetData(Boolean keepProgress) {
		lastErrorCode = 0;
		throwable = null;
		currentOperation = "";
		if (!keepProgress)
			lastActionProgress = 0;
	}
	
	
	public void CopyAssetFromAssetsDirectoryAsync(final String relativeFilePath, final String targetDirectory) {
		Log.i(TAG, "CopyAssetFromAssetsDirectoryAsync");
		// Cleared before the thread starts, so a poll right after this call cannot see the
		// previous run's true value.
		isLastAsyncOpFinished = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				CopyAssetFromAssetsDirectory(relativeFilePath, targetDirectory);
				try {
					// The marker is written even when the copy recorded an error, so callers
					// should also check GetErrorCode.
					WriteFile(FILE_NAME, OPTION_FINISH);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					isLastAsyncOpFinished = true;
				}
				
			}
		}).start();
	}

	public void CopyAssetFromAssetsDirectory(String relativeFilePath, String targetDirectory) {
		// Locks on this instance, so two calls of this method on the same Native object run one
		// after the other.
		synchronized(this) {
			resetData(false);
			if (!Utils.isExternalStorageReadable()) {
				lastErrorCode = ERROR_EXTERNAL_STORAGE_NOT_READABLE;
				throwable = new Exception("CopyAssetFromAssetsDirectory, External storage is not readable");
				return;
			}

			try {
				InputStream in = null;
				OutputStream out = null;

				// Example: targetDirectory "/sdcard/game" and relativeFilePath "data/a.bin" give
				// "/sdcard/game/data/a.bin", keeping the asset's subfolders.
				String targetPath = targetDirectory + File.separator + relativeFilePath;
				currentOperation = relativeFilePath + "->" + targetPath;
				
				File dest = new File(targetPath);
				// An old file is removed so the copy starts empty; otherwise any missing parent
				// folders are created before createNewFile.
				if (dest.exists()) {
					dest.delete();
				} else {
					if (!dest.getParentFile().exists()) {
						dest.getParentFile().mkdirs();
					}
				}
				dest.createNewFile();

				AssetManager assetManager = UnityPlayer.currentActivity.getAssets();

				in = assetManager.open(relativeFilePath);
				// The value from available() is taken as the asset's full length when computing
				// progress.
				int totalLength = in.available();
				Log.e(TAG, "Total length: " + totalLength);

				out = new FileOutputStream(targetPath);
				byte[] buffer = new byte[2048];
				int read;
				int actionLength = 0;
				int percentage;

				while ((read = in.read(buffer, 0, buffer.length)) > 0) {
					out.write(buffer, 0, read);
					actionLength += read;
					// Example: 4096 of 8192 bytes gives 50. If totalLength is 0, the double
					// division yields infinity and the int cast gives Integer.MAX_VALUE.
					percentage = (int)(actionLength * 1.0 / totalLength * 100);
					lastActionProgress = percentage;
				}
				in.close();

				// write the output file (You have now copied the file)
				out.close();
				Log.i(TAG, relativeFilePath + " -> " + targetDirectory);
				// The marker is written here on success, so the direct call also marks completion.
				WriteFile(FILE_NAME, OPTION_FINISH);

			} catch (Exception e) {
				// Any exception after the storage check, while opening, reading or writing, is
				// reported as code 1.
				lastErrorCode = ERROR_COPY_ASSET_FROM_ASSETS_DIRECTORY;
				throwable = e;
				Log.e(TAG, "CopyAssetFromAssetsDirectory failed");
				e.printStackTrace();
			}
		}
	}

	
	public void CopyAssetFromObbFolderAsync(final String obbFullPath, final String relativeFolderPath, final String targetDirectory) {
		Log.i(TAG, "CopyAssetFromObbFolderAsync");
		isLastAsyncOpFinished = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				CopyAssetFromObbFolder(obbFullPath, relativeFolderPath, targetDirectory);
				try {
					Log.i(TAG, "WriteFile");
					WriteFile(FILE_NAME, OPTION_FINISH);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					isLastAsyncOpFinished = true;
				}

			}
		}).start();
	}
	
	public void CopyAssetFromObbFolder(String obbFullPath, String relativeFolderPath, String targetDirectory) {
		int failedCode = 0;
		Throwable failure = null;
		String failedOperation = "";
		try {
			ZipResourceFile expansionFiles = new ZipResourceFile(obbFullPath);
			ZipEntryRO[] entries = expansionFiles.getAllEntries();
			int totalCount = 0;
			for (ZipEntryRO zip : entries) {
				String filename = zip.mFileName;
				totalCount++;
				// Progress counts entries, not bytes, and counts every entry whether or not it
				// matches: the 3rd of 12 entries gives 25.
				lastActionProgress = (int)(totalCount * 1.0 / entries.length * 100);
				
		        // Only names that contain the prefix are considered; the first OBB_PREFIX.length()
		        // characters are then dropped, which removes "assets/" when the name starts with
		        // it.
		        if (filename.indexOf(OBB_PREFIX) > -1) {
		        	filename = filename.substring(OBB_PREFIX.length());
		        	// indexOf == 0 works as a starts-with test: with folder "music",
		        	// "assets/music/a.ogg" becomes "music/a.ogg" and matches.
		        	if (filename.indexOf(relativeFolderPath) == 0) {
		        		// Each matching entry reopens the OBB by path and resets the error, so the
		        		// first failure is kept here and restored after the loop.
		        		CopyAssetFromObbDirectory(obbFullPath, filename, targetDirectory);
		        		if (failure == null && lastErrorCode != 0) {
		        			failedCode = lastErrorCode;
		        			failure = throwable;
		        			failedOperation = currentOperation;
		        		}
		        	}else{
		        		Log.i(TAG, "file not found");
		        	}
		        }else{
		        	Log.i(TAG, "wrong path");
		        }
			}
			if (failure != null) {
				lastErrorCode = failedCode;
				throwable = failure;
				currentOperation = failedOperation;
			}
		} catch (IOException e) {
			lastErrorCode = ERROR_COPY_ASSET_FROM_OBB_DIRECTORY;
			throwable = e;
			e.printStackTrace();
		}
	}
	
	public void CopyAssetFromObbDirectoryAsync(final String obbFullPath, final String relativeFilePath, final String targetDirectory) {
		isLastAsyncOpFinished = false;
		Log.i(TAG, "CopyAssetFromObbDirectoryAsync");
		new Thread(new Runnable() {
			@Override
			public void run() {
				CopyAssetFromObbDirectory(obbFullPath, relativeFilePath, targetDirectory);
				try {
					WriteFile(FILE_NAME, OPTION_FINISH);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					isLastAsyncOpFinished = true;
				}
				
			}
		}).start();
	}

	public void CopyAssetFromObbDirectory(String obbFullPath, String relativeFilePath, String targetDirectory) {
		Log.i(TAG, "" + Thread.currentThread().getId());
		// Keeps progress so that, when the folder copy calls this, its entry-count percentage is
		// not reset to 0.
		resetData(true);
		if (!Utils.isExternalStorageReadable()) {
			lastErrorCode = ERROR_EXTERNAL_STORAGE_NOT_READABLE;
			throwable = new Exception("CopyAssetFromAssetsDirectory, External storage is not readable");
			return;
		}
		
		Log.i(TAG, "obb path: " + obbFullPath);
		
		try {
			InputStream inputStream = null;
			OutputStream outputStream = null;

			String targetPath = targetDirectory + File.separator + relativeFilePath;
			// Includes the OBB path, so an error report shows which expansion file was read.
			currentOperation = obbFullPath + "," + relativeFilePath + "->" + targetPath;
			
			File dest = new File(targetPath);
			if (dest.exists()) {
				dest.delete();
			} else {
				if (!dest.getParentFile().exists()) {
					dest.getParentFile().mkdirs();
				}
			}
			dest.createNewFile();
			// Each call opens the OBB again by its path; the entry name is OBB_PREFIX plus
			// relativeFilePath, e.g. "assets/data/a.bin".
			ZipResourceFile expansionFiles = new ZipResourceFile(obbFullPath);
			inputStream = expansionFiles.getInputStream(OBB_PREFIX + relativeFilePath);
			inputStream.available();

			// Opens an OutputStream to the target path.
			// This is where we will copy the file.
			outputStream = new FileOutputStream(targetPath);

			// We use a buffer of 2KB
			// Now we begin the loop to read the original file
			byte[] buf = new byte[2048];
			// This loop does not update progress; the folder copy sets progress per entry instead.
			int len = inputStream.read(buf, 0, buf.length);
			while (len > 0) { // While there is still something to read
				// We copy to the other file
				outputStream.write(buf, 0, len);
				// read the next 2KB
				len = inputStream.read(buf, 0, buf.length);
			}

			inputStream.close();
			
			// write the output file (You have now copied the file)
			outputStream.close();
			Log.i(TAG, "CopyAssetFromObbDirectory: " + relativeFilePath + " -> " + targetDirectory);

		} catch (Exception e) {
			// Any exception while opening the OBB or entry, reading or writing is recorded as code
			// 2.
			lastErrorCode = ERROR_COPY_ASSET_FROM_OBB_DIRECTORY;
			throwable = e;
			Log.e(TAG, "CopyAssetFromObbDirectory failed");
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts a background thread and returns at once, like the other wrappers that write the
	 * marker.
	 */
	public void CopyAssetFolderFromAssetsDirectorySync(final String relativeFilePath, final String targetDirectory) {
		isLastAsyncOpFinished = false;
		Log.i(TAG, "CopyAssetFolderFromAssetsDirectoryAsync");
		new Thread(new Runnable() {
			@Override
			public void run() {
				CopyAssetFolderFromAssetsDirectory(relativeFilePath, targetDirectory);
				try {
					WriteFile(FILE_NAME, OPTION_FINISH);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					isLastAsyncOpFinished = true;
				}

			}
		}).start();
	}
	
	public void CopyAssetFolderFromAssetsDirectory(String relativeFolderPath, String targetDirectory) {
		resetData(false);
		if (!Utils.isExternalStorageReadable()) {
			lastErrorCode = ERROR_EXTERNAL_STORAGE_NOT_READABLE;
			throwable = new Exception("CopyAssetFromAssetsDirectory, External storage is not readable");
			return;
		}
		
		try {
			String targetPath = targetDirectory + File.separator + relativeFolderPath;
			currentOperation = relativeFolderPath + "->" + targetPath;

			// The total is measured first so that copyFileFromAssets can turn copied bytes into a
			// percentage; an exception while measuring aborts the copy with code 3.
			assetsTotalLength = getAssetsDirSize(relativeFolderPath);
			assetsCopiedLength = 0;
			// Example: relativeFolderPath "music" and targetDirectory "/sdcard/game" copy the tree
			// into "/sdcard/game/music".
			copyDirFromAssets(relativeFolderPath, targetPath);
			Log.i(TAG, "CopyAssetFolderFromAssetsDirectory: " + relativeFolderPath + " -> " + targetDirectory);

		} catch (Exception e) {
			lastErrorCode = ERROR_COPY_ASSET_FOLDER_FROM_ASSETS_DIRECTORY;
			throwable = e;
			Log.e(TAG, "CopyAssetFolderFromAssetsDirectory failed");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Polled by Unity after an Async call; it turns true only in the worker's finally block.
	 */
	public boolean IsLastAsyncOpFinished() {
		return isLastAsyncOpFinished;
	}
	
	public int GetErrorCode() {
		return lastErrorCode;
	}
	
	/**
	 * Joins the OS version, the permission flag, the readable and writable storage flags, the
	 * current operation and the stack trace with "|"; an exception while building this string
	 * replaces it with a short message.
	 */
	public String GetErrorMsg() {
		String str = "";
		try {
			str = Utils.getOSVersion() 
				+ "|" 
				+ String.valueOf(Utils.hasExternalPermission(UnityPlayer.currentActivity))
				+ "|"
				+ String.valueOf(Utils.isExternalStorageReadable()) 
				+ "|" 
				+ String.valueOf(Utils.isExternalStorageWritable()) 
				+ "|" 
				+ currentOperation 
				+ "|"
				+ Utils.printStackTraceToString(throwable);
		} catch (Exception e) {
			e.printStackTrace();
			str = "Call function GetLastErrorMsg exception:" + e.getMessage();
		}
		
		return str;
	}
	
	public int GetLastActionProgress() {
		return lastActionProgress;
	}
	
	/**
	 * True only when the marker file holds exactly "1"; a missing file reads as "" and a read
	 * failure gives false.
	 */
	public boolean IsAssetsCopiedFinished() {
		try {
			return ReadFile(FILE_NAME).equals(OPTION_FINISH);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	// methods for internal file operations
	public void WriteFile(String fileName, String option) throws Exception {
		// The path is the app's external files directory plus fileName; the file is deleted and
		// recreated, so it holds only the bytes of option in the default charset.
		String path = UnityPlayer.currentActivity.getExternalFilesDir(null) + File.separator + fileName;
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();

		FileOutputStream fout = new FileOutputStream(file);
		byte[] bytes = option.getBytes();
		try {
			fout.write(bytes);
		} finally {
			fout.close();
		}
	}

	public String ReadFile(String fileName) throws Exception {
		String path = UnityPlayer.currentActivity.getExternalFilesDir(null) + File.separator + fileName;
		File file = new File(path);

		// A missing file reads as an empty string rather than throwing.
		if (!file.exists()) {
			return "";
		}

		FileInputStream fin = new FileInputStream(file);
		byte[] bytes = new byte[1024];
		StringBuilder sb = new StringBuilder("");

		int byteread = 0;
		try {
			// Each chunk of up to 1024 bytes is decoded on its own with the default charset.
			while((byteread = fin.read(bytes)) > 0) {
				sb.append(new String(bytes, 0, byteread));
			}
		} finally {
			fin.close();
		}
		return sb.toString();
	}

	// Calling function from unity, showing alert dialog with a single positive button.
	public void ShowAlertDialogOk(final String title, final String msg, final String positiveBtn) {
		
		// The dialog is built and shown through runOnUiThread, because Android views must be
		// created on the UI thread.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {         
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
				if (title != null && !"".equals(title)) {
					builder.setTitle(title);
				}
				builder.setMessage(msg);
				// Not cancelable, so the button is the only way to close the dialog, and closing
				// it always sends "1".
				builder.setCancelable(false);
		        builder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {  
		            public void onClick(DialogInterface dialog, int whichButton) {  
		                // Sends the result to Unity before the dialog is dismissed.
		                showTipDialogPositive();
		                dialog.dismiss();  
		            }  
		        });
		        
		        AlertDialog dialog = builder.create();
		        dialog.show();
			}
	    });
	}
	
	// Calling function from unity, showing alert dialog with positive and negative buttons.
	public void ShowAlertDialogOkCancel(final String title, final String msg, final String positiveBtn,  final String negativeBtn) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {         
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
				if (title != null && !"".equals(title)) {
					builder.setTitle(title);
				}
				// This dialog keeps the default cancelable setting, so the back key can close it
				// without sending any result.
				builder.setMessage(msg);
		        builder.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {  
		            public void onClick(DialogInterface dialog, int whichButton) {  
		                showTipDialogPositive();
		                dialog.dismiss();  
		            }  
		        });
		        
		        builder.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showTipDialogNegative();
						dialog.dismiss();
					}
				});
			    
		        AlertDialog dialog = builder.create();        
		        dialog.show();
			}
	    });
	}

	// Return positive option's result
	private void showTipDialogPositive() {
		UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME, "1");
	}
	
	// Return negative option's result
	private void showTipDialogNegative() {
		UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME, "0");
	}
	
	
	// return free size of sdcard
	public int getSDFreeSize() {
		// Returns free megabytes on external storage, or -1 if the directory is null or
		// getFreeSize fails.
		File path = Environment.getExternalStorageDirectory();
		int size = -1;
		if (path != null) {
			size = getFreeSize(path.getPath());
			Log.i(TAG, String.format("sd path: %s, size: %d M", path.getPath(), size));
		}
		return size;
	}
	
	
	// return free size of internal storage
	public int getInternalFreeSize() {
		// Same as getSDFreeSize, but for the data partition.
		File path = Environment.getDataDirectory();
		int size = -1;
		if (path != null) {
			size = getFreeSize(path.getPath());
			Log.i(TAG, String.format("internal path: %s, size: %d M", path.getPath(), size));
		}
		return size;
	}
	
	// return free size of given path
	@SuppressLint("NewApi")
	public int getFreeSize(String path) {
		int size = -1;
		try {
			StatFs stat = new StatFs(path);
			long blockSize = 0;
			long blockCount = 0;
			// The long getters exist from API 18; older devices use the int versions.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				blockSize = stat.getBlockSizeLong();
				blockCount = stat.getAvailableBlocksLong();
			} else {
				blockSize = stat.getBlockSize();
				blockCount = stat.getAvailableBlocks();
			}
			// Example: 4096-byte blocks and 262144 free blocks give 1073741824 bytes, which is
			// 1024 MB; the result is cast to int.
			size = (int)(blockSize * blockCount / 1024 / 1024);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return size;
	}
	
	// get assets directory size
	private int getAssetsDirSize(String assetDir) throws Exception {
		int size = 0;
		// Walks the asset tree recursively and adds up available() for each entry that
		// isFileByName treats as a file.
		String[] files = UnityPlayer.currentActivity.getAssets().list(assetDir);
		for (String fileName: files) {
			String filePath = new StringBuilder(assetDir).append(File.separator).append(fileName).toString();
			if (isFileByName(fileName)) {
				InputStream in = UnityPlayer.currentActivity.getAssets().open(filePath);
				size += in.available();
				in.close();
			} else {
				size += getAssetsDirSize(filePath);
			}
		}
		return size;
	}

	// judge file or not by name
	private boolean isFileByName(String fileName) {
		// A name that contains a dot counts as a file; any other name is treated as a folder and
		// recursed into.
		if (fileName.contains(".")) { // file name like: xxx.ext
			return true;
		}
		
		return false;
	}

	// copy a folder in assets dir
	private void copyDirFromAssets(String assetDir, String targetDir) throws Exception {
		File dir = new File(targetDir);
		// File.delete removes a directory only when it is empty, so existing files stay and are
		// overwritten one by one; mkdirs then makes sure the folder exists.
		if (dir.exists()) {
			dir.delete();
		}
		dir.mkdirs();
		String[] files = UnityPlayer.currentActivity.getAssets().list(assetDir);
		for (String fileName: files) {
			String assetFilePath = new StringBuilder(assetDir).append(File.separator).append(fileName).toString();
			String destFilePath = new StringBuilder(targetDir).append(File.separator).append(fileName).toString();
			// Updated for each entry, so an error report names the file being copied when it
			// failed.
			currentOperation = assetFilePath + "->" + destFilePath;
			if (isFileByName(fileName)) {
				copyFileFromAssets(assetFilePath,destFilePath);
			} else {
				copyDirFromAssets(assetFilePath,destFilePath);
			}
		}
	}

	// copy a file from assets
	private void copyFileFromAssets(String sourcePath, String destPath) throws Exception {
		File dest = new File(destPath);
		if (dest.exists()) {
			dest.delete();
		} else {
			if (!dest.getParentFile().exists()) {
				dest.getParentFile().mkdirs();
			}
		}
		dest.createNewFile();
		
		InputStream in = null;
		try
		{
			AssetManager assetManager = UnityPlayer.currentActivity.getAssets();
			in = assetManager.open(sourcePath);
		} 
		catch(FileNotFoundException fe) 
		{
			// A missing or unopenable asset is logged and skipped without setting an error code,
			// so the rest of the folder still copies.
			fe.printStackTrace();
			Log.d(TAG, "File not exist:" + sourcePath);
			return;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return;
		}
		
		OutputStream out = new FileOutputStream(destPath);
		byte[] buf = new byte[1024];
		int len;
		try {
			while ((len = in.read(buf)) > 0) 
			{
				out.write(buf, 0, len);
				// Bytes add up across all files of the folder, so progress covers the whole tree:
				// 2500 of 10000 gives 25.
				assetsCopiedLength += len;
				
				lastActionProgress = (int)( assetsCopiedLength * 1.0 / assetsTotalLength * 100);
			}
		} finally {
			// Both streams are closed even when a read or write throws.
			in.close();
			out.close();
		}
	}
}
