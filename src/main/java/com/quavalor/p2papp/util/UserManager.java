/*
 * Keeps one UserP2P session across app runs. save Java-serializes the session through getHex into
 * a hex string and stores it under one key of a private SharedPreferences file.
 * getLocalUserSession reverses those steps, and clear blanks the entry. Encoding and decoding
 * failures are printed, not thrown, and become null.
 */
package com.quavalor.p2papp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.quavalor.p2papp.model.UserP2P;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

public class UserManager {

    public static final String USER_SESSION_FILE = "user_session_file";
    public static final String USER_SESSION_HEX = "user_session_hex";


    /**
     * Writes an empty string instead of removing the key; getLocalUserSession reads a blank value
     * as no session and returns null.
     */
    public static void clear(Context context){
        SharedPreferences sp = context.getSharedPreferences(USER_SESSION_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(USER_SESSION_HEX,"");
        e.commit();
    }


    /**
     * Skips the write when getHex yields null or blank, so a failed encoding keeps the earlier
     * session in place.
     */
    public static void save(Context context , UserP2P userSession){
        String hex = getHex(userSession);
        if(StringUtils.isNotBlank(hex)){
            SharedPreferences sp = context.getSharedPreferences(USER_SESSION_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor e = sp.edit();
            e.putString(USER_SESSION_HEX,hex);
            e.commit();
        }
    }

    /**
     * Returns null if writeObject throws, for example a NotSerializableException when the session
     * graph holds an object that is not serializable.
     */
    public static String getHex(UserP2P userSession){
        String ret = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(userSession);
            byte[] bytes = bo.toByteArray();
            oo.close();
            ret = HexUtil.bytes2Hex(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns null when nothing or a blank value is stored, or when decoding throws one of the
     * caught exceptions; each catch only prints the stack trace.
     */
    public static UserP2P getLocalUserSession(Context context){
        UserP2P userSession= null;
        try {
            SharedPreferences sp = context.getSharedPreferences(USER_SESSION_FILE, Context.MODE_PRIVATE);
            String hex = sp.getString(USER_SESSION_HEX,"");
            if(StringUtils.isNotBlank(hex)){
                byte[] bytes = HexUtil.hex2Bytes(hex);
                ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
                ObjectInputStream oi = new ObjectInputStream(bi);
                userSession = (UserP2P) oi.readObject();
                oi.close();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return userSession;
    }

}
