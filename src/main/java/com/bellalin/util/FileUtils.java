/*
 * Provides helpers for files under the external-storage root, which is captured when the object is
 * built, and an HTTP download that writes a URL's body to a file there. downFile skips the work
 * when the target exists; otherwise it opens the stream with getInputStreamFromUrl, copies it with
 * writeToSDFromInput and closes the stream itself. Paths are joined by plain concatenation, so a
 * directory argument must end with a slash: downFile(u, "movie/", "a.apk") checks and writes
 * SDPATH + "movie/a.apk".
 */
package com.bellalin.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileUtils {
	private URL url = null; 

	private String SDPATH;
    public String getSDPATH(){
        return SDPATH;
    }
    public FileUtils(){
        // The root always ends with a slash so that relative names can be appended directly.
        SDPATH = Environment.getExternalStorageDirectory()+"/";
    }
    public File creatSDFile(String fileName) throws IOException {
        File file = new File(SDPATH + fileName);
        // createNewFile returns false when the file already exists; that result is ignored, so an
        // existing file is returned and later overwritten.
        file.createNewFile();
        return file;
    }
    public File creatSDDir(String dirName) throws IOException{
        File dir = new File(SDPATH + dirName);
        // mkdirs also creates missing parent directories and does nothing when the directory
        // already exists.
        dir.mkdirs();
        return dir;
    }
    public boolean isFileExist(String fileName){
        File file = new File(SDPATH + fileName);
        return file.exists();
    }
    public File writeToSDFromInput(String path, String fileName , InputStream input){
        File file = null;
        FileOutputStream output = null;
        try{
            creatSDDir(path);
            file = creatSDFile(path+fileName);
            output = new FileOutputStream(file);
            byte buffer [] = new byte[512];
            int temp = 0;
            // Copies in 512-byte chunks until read returns -1; the caller keeps ownership of input
            // and must close it.
            while((temp = input.read(buffer))!= -1){
                output.write(buffer , 0 , temp);
            }
            output.flush();
        }
        catch(Exception e){
            e.printStackTrace();
            // a partly written file is no download: remove it and report the failure
            if(file != null){
                file.delete();
                file = null;
            }
        }
        finally{
        	try{
                output.close();
            }
            catch(Exception e){
                e.printStackTrace();
            }
            
        }
        return file;
    }
    
    // Returns 1 if the file already exists, 0 on success, -1 on failure
    public int downFile(String urlStr ,String path, String fileName) {
    	InputStream inStream = null; 
    	File resultFile = null;
        try{
        	FileUtils fileUtils = new FileUtils();
        	
            if(fileUtils.isFileExist(path + fileName)){
                return 1;
            }
            else{
            	inStream = getInputStreamFromUrl(urlStr);
            	resultFile = fileUtils.writeToSDFromInput(path, fileName, inStream);
                if(resultFile == null){
                    return -1;
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
            return -1;
        }
        finally{
        	try{
        		inStream.close();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }

        return 0;
    }
    public InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException,IOException{
        url = new URL(urlStr);
        // The returned stream belongs to the caller, who must close it, as downFile does in its
        // finally block.
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        InputStream input = urlConn
            .getInputStream();
        return input;
    }
}
