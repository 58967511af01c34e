/*
 * Saves and loads small record files by name. When external storage is mounted, files go in a
 * folder named after the app's package; otherwise they go in the app's private files. Every record
 * starts with the device's Android ID written by writeUTF, followed by the payload from
 * writeGameData. readFromRMS accepts a file only when that ID matches, so a save from another
 * device is refused. Only DB_NAME_GAME carries data, MainActivity.SaveName. Every method reads
 * MainActivity.Instance.
 */
package com.GalmeLio.Legions.listeners;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Record {
    public static byte[][] RMSShowData = new byte[2][16];
    public static boolean[] hasRecord = new boolean[2];
    public static final byte NUM_RMS_RECORD = 2;
    public static final byte RECORD_ID_0 = 1;
    public static final byte RECORD_ID_1 = 2;
    public static final String DB_NAME_CONFIG = "EVIL_HUNTER2_CONFIG";
    public static final String DB_NAME_GAME = "CLGAME_SAVE_DAT_SADDLE";
    public static final String DB_NAME_GAME_CLEAR = "EVIL_HUNTER2_CLEAR_GAME";
    public static final String DB_NAME_JOIN_SAVE = "EVIL_HUNTER2_JOIN";

    /**
     * Deletes the named record from whichever storage is in use. Returns false when no such file
     * was found or when an exception was caught.
     */
    public static boolean DelRecord(String file){
    	boolean flag=true;
    	try{
    		if((Environment.getExternalStorageState()!=null)&&(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))){
    			File sdCardDir = Environment.getExternalStorageDirectory();//取得sdcard文件路徑

		        String tempDir = sdCardDir.getPath() + "/" + MainActivity.Instance.info.packageName;
		        File dir=new File(tempDir);
		        // mkdir creates only the last folder level, so it relies on the external storage
		        // root already existing.
		        if(!dir.exists()){
		            dir.mkdir();
		        }
		        File f=new File(dir.getPath(),file);
		        if(f.exists()){
		        	f.delete();
		        }
		        else{
		        	flag=false;
		        }
    		}
    		else{
          	    // Without mounted external storage, the record is looked up among the app's
          	    // private files, and deleteFile removes it by its bare name.
          	    File tmp=MainActivity.Instance.getFileStreamPath(file);
          	    if(existsOnAppSpace(MainActivity.Instance, tmp, file)){
          	    	MainActivity.Instance.deleteFile(file);
          	    }
          	    else{
          	    	flag=false;
          	    }

    		}
    	}catch(Exception e){
    		e.printStackTrace();
    		flag=false;
    	}
    	
    	return flag;
    }

    /**
     * Reads the payload that follows the Android ID. Fields must be read in the same order
     * writeGameData writes them; only DB_NAME_GAME has any, and the other names read nothing.
     */
    private static void readGameData(String file, DataInputStream dis) throws IOException{
        if(file.equals(DB_NAME_GAME)==true){
            System.out.println("-------read DB_NAME_GAME--------");
            MainActivity.SaveName=dis.readUTF();
            System.out.println("-------read end--------");
          }
          else if(file.equals(DB_NAME_CONFIG)==true){

          }
          else if(file.equals(DB_NAME_GAME_CLEAR)==true){

          }
          else if(file.equals(DB_NAME_JOIN_SAVE)){
        	  
          }
    }

    /**
     * Writes the payload after the ID. For DB_NAME_GAME this is SaveName in modified UTF-8 with a
     * two-byte length prefix. A null SaveName makes writeUTF throw, which saveToRMS catches and
     * reports as false.
     */
    private static void writeGameData(String file, DataOutputStream dos) throws IOException{
        if(file.equals(DB_NAME_GAME)==true){
            System.out.println("-------write DB_NAME_GAME--------");
            dos.writeUTF(MainActivity.SaveName);
            System.out.println("-------write end--------");
          }
          else if(file.equals(DB_NAME_CONFIG)==true){

          }
          else if(file.equals(DB_NAME_GAME_CLEAR)==true){

          }
          else if(file.equals(DB_NAME_JOIN_SAVE)){

          }
    }
    
    /**
     * Tests whether a private app file exists by opening and closing it; any exception, including
     * a missing file, gives false.
     */
    public static boolean existsOnAppSpace(Context context, File file, String filename)
    {
        try
        {
        	FileInputStream input = context.openFileInput(filename);
            if (input != null)
            {
                input.close();
                return true;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        
        return false;
    }	    
    
    /**
     * Returns the Settings.Secure ANDROID_ID that tags every record, or an empty string when
     * context is null.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        if(context!=null) {
            androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            System.out.println("Failed to get android id , did you forgot to init context?");
        }
        return androidId;
    }    
    
    /**
     * Writes the record from scratch, because FileOutputStream without append truncates earlier
     * content; the ID goes out first, then the payload. For example, saving DB_NAME_GAME with
     * SaveName "abc" writes the ID string followed by the bytes 0x00 0x03 'a' 'b' 'c'. An error
     * while writing the body sets false but the streams are still closed; a failure to open the
     * file is caught by the outer handler.
     */
    public static boolean saveToRMS(String file, int id){
    	boolean flag=true;
          try{
      	     if((Environment.getExternalStorageState()!=null)&&(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))){
      	    	Log.v("Himi","\u0434\ufffd\ub8ec\ufffd\ufffdSD\ufffd\ufffd");
      	        File sdCardDir = Environment.getExternalStorageDirectory();//取得sdcard文件路徑
      	        String tempDir = sdCardDir.getPath() + "/" + MainActivity.Instance.info.packageName;
      	        File dir=new File(tempDir);
      	        if(!dir.exists()){
      	            dir.mkdir();
      	        }
      	        File f=new File(dir.getPath(),file);
      	        if(!f.exists()){
                    f.createNewFile();
                }
                FileOutputStream fos=new FileOutputStream(f);
                DataOutputStream dosall=new DataOutputStream(fos);
                try{
                    String androidId = getAndroidId(MainActivity.Instance);
                    dosall.writeUTF(androidId);
                    writeGameData(file, dosall);
                }
                catch(Exception e){
                	e.printStackTrace();
                	flag=false;
                }
                dosall.close();
                fos.close();
      	     }
      	     else{
      	        // MODE_PRIVATE also replaces any earlier content of the private file.
      	        FileOutputStream fos=MainActivity.Instance.openFileOutput(file, Context.MODE_PRIVATE);
                DataOutputStream dosall=new DataOutputStream(fos);
                try{
                	String androidId = getAndroidId(MainActivity.Instance);
                    dosall.writeUTF(androidId);
                    writeGameData(file, dosall);
                }
                catch(Exception e){
                	e.printStackTrace();
                	flag=false;
                }
                fos.close();
                dosall.close();
      	     }
          }
          catch(Exception e){
              e.printStackTrace();
              flag=false;
          }
          return flag;
     }
    
    /**
     * Reports only whether a record file exists, without reading it, so the Android ID is not
     * compared here as it is in readFromRMS.
     */
    public static boolean haveRecord(String file){
        boolean flag=true;
        try{
      	  if((Environment.getExternalStorageState()!=null)&&(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))){
    			File sdCardDir = Environment.getExternalStorageDirectory();//取得sdcard文件路徑
    			String tempDir = sdCardDir.getPath() + "/" +MainActivity.Instance.info.packageName;
    			File dir=new File(tempDir);

    			if(!dir.exists()){
    				dir.mkdir();
    			}

          File f=new File(dir.getPath(),file);
          if(!f.exists()){
              return false;
          }
          else{
              Log.v("Himi","\ufffd\u0434\u6d75");
          	  return true;
          }
    		}
    		else{
          	  File tmp=MainActivity.Instance.getFileStreamPath(file);
          	  if(existsOnAppSpace(MainActivity.Instance, tmp, file)){
          		  return true;
          	  }
          	  else{
          		  flag=false;
          	  }
    		}
          
        }
        catch(Exception e){
            e.printStackTrace();
            flag=false;
        }
        
        return flag;
    }
    /**
     * Loads a record into game state only when the stored Android ID equals the current one. A
     * mismatch, a missing file or any read error returns false, and SaveName is left as it was.
     */
    public static boolean readFromRMS(String file, int id){
        boolean flag=true;
        boolean check=false;
        if((Environment.getExternalStorageState()!=null)&&(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))){
        	check=true;
        	Log.v("Himi","\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffdSD\ufffd\ufffd");
        }
        
        DataInputStream dis=null;
        try{

          if(check){
            File sdCardDir = Environment.getExternalStorageDirectory();//取得sdcard文件路徑
            String tempDir = sdCardDir.getPath() + "/" + MainActivity.Instance.info.packageName;
            File dir=new File(tempDir);
            if(!dir.exists()){
                dir.mkdir();
            }
            
            File f=new File(dir.getPath(),file);
            
            if(!f.exists()){
                return false;
            }
           
            FileInputStream fis=new FileInputStream(f);
            dis=new DataInputStream(fis);
            
            
            //檢查GID是否相同
           
          String androidId = getAndroidId(MainActivity.Instance);
          // The first string in the file is the saving device's ID, and it is compared before any
          // payload is read, so data from another device is never applied.
          String saveId = dis.readUTF();

          if(androidId.equals(saveId)){
              readGameData(file, dis);
              dis.close();
              fis.close();
          }
          else{
              dis.close();
              fis.close();
              flag=false;
          }
            
          }
          else {
          	  // Here a missing private file is detected through getFileStreamPath instead of by
          	  // trying to open it.
          	  if(MainActivity.Instance.getFileStreamPath(file).exists()){
          		FileInputStream fis=MainActivity.Instance.openFileInput(file);
          	    dis=new DataInputStream(fis);
          	    String androidId = getAndroidId(MainActivity.Instance);
          	    String saveId=dis.readUTF();
                if(androidId.equals(saveId)){
                    readGameData(file, dis);
                    dis.close();
                    fis.close();
                }
                else{
                    dis.close();
                    fis.close();
                    flag=false;
                }
          	  }
          	  else{
          		  flag=false;
          	  }

          }
        }
        catch(Exception e){
            // An exception skips the close calls in the try body, so the input stream is closed
            // here; errors from that close are ignored.
            e.printStackTrace();
            flag=false;
            try{
                if(dis!=null) dis.close();
            }
            catch(IOException e1){
            }
        }
        return flag;
    }  
}
