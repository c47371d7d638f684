/*
 * Password unlock screen. It inflates a PasswordKeyboard, registers itself as the keyboard's input
 * listener, and compares each entered string with the password that loadPassword reads from
 * PreferenceStore key "lock_password". A match calls the DecipherListener, and a mismatch shows a
 * long toast. Static helpers also copy an assets folder recursively into a directory after
 * emptying it. release drops the keyboard, listener and context, so getView returns null
 * afterwards.
 */
package com.fentalix.screensaver.view.saver;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fentalix.screensaver.view.content.welcome.PreferenceStore;
import com.fentalix.screensaver.view.tools.PasswordInputListener;
import com.fentalix.screensaver.view.tools.PasswordKeyboard;
import com.fentalix.tool.ResourceLookup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PasswordLockView
	implements PasswordInputListener
{

	private String password;
	private DecipherListener listener;
	private PasswordKeyboard keyboard;
	private Context context;
	
	public PasswordLockView()
	{
	}

	public PasswordLockView(Context context)
	{
		this.context = context;
		keyboard = (PasswordKeyboard)View.inflate(context, ResourceLookup.getLayoutId(context, "layout_password_keyboard"), null);
		keyboard.setListener(this);
		keyboard.setSubmitEnabled(false);
	}
	
	/**
	 * assets文件拷贝
	 * @param context  上下文
	 * @param fileDest   目标路径
	 * @param fullFileName 待copy的assets文件
	 */
	public static void copyAssets(Context context, String fileDest, String fullFileName) {
		//删除原有文件夹
		deleteDirectory(fileDest);
		// Recreates the destination, including parents, after its old contents were removed.
		new File(fileDest).mkdirs();
		String[]  fileNames;
	    try {
	        // On an IOException while listing, nothing is copied and the method returns.
	        fileNames = context.getAssets().list(fullFileName.trim());
	    } catch (IOException e) {
	        e.printStackTrace();
	        return;
	    }
		for (int i = 0; i < fileNames.length; i++) {
       		if(fileNames[i].equals("")) continue;
			File file = new File(fileDest , fileNames[i]);
			// Appends "/" to a non-empty folder name only once, so "img" becomes "img/" and child
			// paths read "img/a.png"; the root "" stays empty.
			fullFileName = (fullFileName.length() > 0 && !fullFileName.endsWith("/"))?fullFileName+="/":fullFileName;
            InputStream is = null;
            OutputStream os = null;
	        try {
	        	if("".equals(fullFileName))//如果是根目录
	        		is = context.getAssets().open(fileNames[i]);
                else//如果是根目录以外的
                	is = context.getAssets().open(fullFileName + fileNames[i]);
	        	/**
	        	 * 如果是文件夹则会抛出FileNotFoundException
	        	 */
	            os = new FileOutputStream(file);
	            // Copies in 1 KB chunks until read returns zero or less at end of stream.
	            byte[] buffer = new byte[1024];
	            int length;
	            while((length = is.read(buffer)) > 0){
	                os.write(buffer, 0, length);
	            }
	            is.close();
	            os.close();
	        }catch(FileNotFoundException e){
	        	/**
	        	 * 如果是文件夹则会抛出FileNotFoundException，此时递归。
	        	 */
	        	file.mkdirs();
				fullFileName = (fullFileName.length() > 0 && !fullFileName.endsWith("/"))?fullFileName+="/":fullFileName;
				// Example: asset folder "img" with subfolder "icons" recurses with source
				// "img/icons" and target fileDest + "icons/".
				copyAssets(context, fileDest + fileNames[i] + "/", fullFileName + fileNames[i]);
			} catch (IOException ex) {
	        	ex.printStackTrace();
			} finally {
				// Closing again after the copy does nothing; on a failure it releases what was opened.
				try {
					if (is != null) is.close();
					if (os != null) os.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除文件夹
	 * @param filePath 文件夹路径
	 */
	private static void deleteDirectory(String filePath) {
		
		// Empties the folder, but filePath itself is left in place; a missing path or a plain file
		// is ignored.
		File dirFile = new File(filePath);
		
		//<=====不存在或不是目录则放弃处理
		if( !dirFile.exists() ){
			return;
		}
		if (!dirFile.isDirectory()) {
			return;
		}
        //<======删除目录下所有文件
        String[] file = dirFile.list();
        File temp = null;
		for (int i = 0; i < file.length; i++) {
			// The separator is added only when filePath does not already end with one.
			if (filePath.endsWith(File.separator)) {
				temp = new File(filePath + file[i]);
			} else {
				temp = new File(filePath + File.separator + file[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			} 
			if (temp.isDirectory()) {
	        	deleteDirectory(filePath+"/"+file[i]);//删除文件夹
	        	String dir = filePath+"/"+file[i];
	        	try {
	        		deleteDirectory(dir);
	    			// File.delete removes only an empty directory, so its contents are deleted by
	    			// recursion first.
	    			new File(dir).delete();
	    		} catch (Exception e) {
	    			System.out.println("删除文件夹操作出错");
	    			e.printStackTrace();
	    		}
	        }
		}		
	}
	
    public void loadPassword() {
    	// Must run before any input is checked. Until then password is null, and equals never
    	// matches.
    	password = PreferenceStore.getInstance(context).getString("lock_password");
    }

	public void setListener(DecipherListener listener)
	{
		this.listener = listener;
	}
	
	
	public View getView() {
		return keyboard;
	}
	
	public void release() {
		listener = null;
		keyboard = null;
		context = null;
	}
	
	public void reset() {
		keyboard.clear();
	}
	
	@Override
	public void onComplete(String s)
	{
		// onComplete and onSubmit apply the same check; which one fires is decided by
		// PasswordKeyboard.
		if(s.equals(password))
		{
			if(listener != null)
				listener.onDeciphering();
		} else
		{
			// The toast uses the keyboard's context, since the stored context may be cleared by
			// release.
			Toast.makeText(keyboard.getContext(), "\u5BC6\u7801\u9519\u8BEF\uFF0C\u8BF7\u91CD\u8BD5\uFF01", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onSubmit(String s)
	{
		if(s.equals(password))
		{
			if(listener != null)
				listener.onDeciphering();
		} else
		{
			Toast.makeText(keyboard.getContext(), "\u5BC6\u7801\u9519\u8BEF\uFF0C\u8BF7\u91CD\u8BD5\uFF01", Toast.LENGTH_LONG).show();
		}
	}

}
