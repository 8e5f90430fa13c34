/*
 * Wraps a private SharedPreferences file named after the application package and offers typed
 * reads and writes for game settings. A read returns the caller's default both when the key is
 * missing and when the lookup throws, for example when the stored value has a different type. Each
 * write or removal opens its own editor and commits one key synchronously, ignoring the commit
 * result and swallowing any exception.
 */
package com.tordeno.dev.raz0r;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePrefs {

    public GamePrefs(Context context)
    {
        // Access the device's key-value storage.
        mPrefs = context.getSharedPreferences(context.getApplicationContext()
                .getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Created once in the constructor; every method reads or edits this same store.
     */
    private SharedPreferences mPrefs;

    public boolean ReadBool(String setting, boolean def_value)
    {
        try
        {
            return mPrefs.getBoolean(setting, def_value);
        }
        catch(Exception r)
        {
            return def_value;
        }
    }
    public float ReadFloat(String setting, float def_value)
    {
           try
           {
                return mPrefs.getFloat(setting, def_value);
           }
           catch(Exception r)
           {
                return def_value;
           }
    }

    public int ReadInt(String setting, int def_value)
    {
        try
        {
            return mPrefs.getInt(setting, def_value);
        }
        catch(Exception e)
        {
            return def_value;
        }
    }
    public String ReadString(String setting, String def_value)
    {
        try
        {
            return mPrefs.getString(setting, def_value);
        }
        catch(Exception e)
        {
            return def_value;
        }
    }
    public void Remove(String setting)
    {
        try
        {
            // commit writes to storage before returning, so the change is kept even if the process
            // ends right after. It blocks the calling thread while doing so.
            mPrefs.edit().remove(setting).commit();

        }
        catch(Exception e)
        {

        }
    }

    public void Write(String setting, float value)
    {
        try
        {
            mPrefs.edit().putFloat(setting, value).commit();
        }
        catch(Exception r)
        {

        }
    }

    public void Write(String setting, int value)
    {
    	
        try
        {
            mPrefs.edit().putInt(setting, value).commit();
        }
        catch(Exception r)
        {

        }
    }
    public void Write(String setting, String value)
    {
        try
        {
            mPrefs.edit().putString(setting, value).commit();
        }catch(Exception r)
        {

        }
    }
    public void Write(String setting, boolean value)
    {
        try
        {

            mPrefs.edit().putBoolean(setting, value).commit();
        }catch(Exception r)
        {

        }
    }

}
