/*
 * Copies entries from the app's asset tree into a directory on device storage, recursing into
 * asset folders, and sets the executable bit on each top-level entry it copied.
 * installDexdumpBinaries drives the work for three named assets. For each one it first calls
 * copyAssets, which either streams a single file through copyFile or creates a matching folder and
 * recurses, and only then calls markExecutable, because the entry must already exist for the
 * permission change to take effect. I/O errors are logged and swallowed, so callers get no failure
 * signal.
 */
package com.lorlebex.sdk.assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

	/**
	 * Resolves the entry under path with joinPath and sets its executable bit. For a folder, only
	 * the folder itself changes, not the files inside it.
	 */
	public static void markExecutable(Context context, String path,String filename){
		String dexdumpPath = joinPath(path, filename);
        File file  = new File(dexdumpPath);
        file.setExecutable(true);
	}
	
    public static void copyAssets(Context context, String path, String filename) {
        AssetManager assetManager = context.getAssets();
        try {
        	// 获取assets目录下的所有文件及目录名
            String[] assets = assetManager.list(filename);
            // 如果是文件，就是最底层的文件了
            if (assets.length == 0) {  
                // An empty listing means filename names a file rather than a folder, so it is
                // copied to path/filename.
                copyFile(context, path, filename);  
            }  
            else { 
                // 这是一个目录，创建同名的文件夹  
                String subPath = path + "/" + filename;  
                File dir = new File(subPath);
                dir.setExecutable(true);
                if(!dir.exists()){  
                    dir.mkdir();
                }
                // 递归遍历文件夹  
                for (int i = 0; i < assets.length; ++i) {
                    // The asset-relative name grows with each level, e.g. "dexdump4/lib" then
                    // "dexdump4/lib/x", while path stays the root, so every output lands at path +
                    // "/" + that relative name.
                    copyAssets(context, path, filename+"/"+assets[i]);  
                }  
            }
        } catch (IOException e) {
            Log.e("tag", "I/O Exception", e);
        }

    }  
    /**
     * Adds a "/" only when path lacks a trailing one, so joinPath("/data/files", "a") and
     * joinPath("/data/files/", "a") both give "/data/files/a".
     */
    public static String joinPath(String path, String file) {
        if(!path.endsWith("/"))
            path += "/";
        return path + file;
    }
	
	private static void copyFile(Context context, String path, String file){
        AssetManager am = context.getAssets();
        InputStream is;
        try {
            is = am.open(file);
            String fileName = path+"/"+file;
            OutputStream os = new FileOutputStream(fileName);  
            // Copies in 1 KB chunks; writing only len bytes matters because the last read usually
            // fills just part of the buffer.
            byte[] buffer = new byte[1024];  
            int len = 0;  
            while ((len = is.read(buffer)) != -1) {  
                os.write(buffer, 0, len);  
            }  
            is.close();  
            os.flush();  
            os.close();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }  
	}
	
	public static void installDexdumpBinaries(Context context) {
		String filesDir = context.getFilesDir().getPath();
		copyAssets(context, filesDir, "dexdump4");
		markExecutable(context, filesDir, "dexdump4");
		copyAssets(context, filesDir, "dexdump5");
		markExecutable(context, filesDir, "dexdump5");
		copyAssets(context, filesDir, "dexdump6");
		markExecutable(context, filesDir, "dexdump6");
	}
}
