/*
 * Holds two standalone helpers. One deep-copies an object by running it through Java serialization
 * in memory. The other reads a process's command line from /proc. Both print failures and return
 * null instead of throwing.
 */
package com.talbenex.xianmao.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtils {

    /**
     * 序列化一个对象
     * */
    @SuppressWarnings("unchecked")
	public static <T> T deepCopy(T src) {
        // Stays null if any step fails, for example when src or an object it references is not
        // Serializable.
        T dest = null;
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream objOut = null;
        ObjectInputStream objIn = null;
        try {
            objOut = new ObjectOutputStream(byteOut);
            objOut.writeObject(src);
            // Flushing pushes any buffered serialization data into byteOut before its bytes are
            // copied for reading back.
            objOut.flush();
            objIn = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
            // The cast is unchecked; the result is a new object graph of the same runtime type as
            // src.
            dest = (T) objIn.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
        	if (objOut != null) {
        		try {
					objOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        	if (objIn != null) {
				try {
					objIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        return dest;
    }
    
    /**
     * 获得进程名称
     *
     * @param pid
     * @return
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        String processName = null;
        try {
        	// cmdline holds the process arguments separated by NUL characters, not by line breaks.
        	reader = new java.io.BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim drops leading and trailing characters at or below U+0020, which includes
                // trailing NULs. Any NULs between arguments stay in the result.
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return processName;
    }

}
