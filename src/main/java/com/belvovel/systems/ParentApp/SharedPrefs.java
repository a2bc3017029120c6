/*
 * Wraps the private preference file named "360Parent". Each getter reads one fixed key and returns
 * "" when that key is absent, and SavePreferences writes any string key at once. Getters and
 * writers share key names only as literal strings, so a value is visible to a getter only when it
 * was saved under exactly that key, for example "institute_code".
 */
package com.belvovel.systems.ParentApp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
   private SharedPreferences sharedPreferences;
   /**
    * One editor, created in the constructor, is reused by every SavePreferences call on this
    * instance.
    */
   private  SharedPreferences.Editor editor;


public SharedPrefs(Context context)
{
    // Android returns the same SharedPreferences object for the same name within a process, so
    // separate instances see each other's committed values.
    sharedPreferences = context.getSharedPreferences("360Parent", Context.MODE_PRIVATE);
    editor = sharedPreferences.edit();
}



/*--------This method should be used as a getter method----------*/
public  String GetPreferencesParentId(){
    // Returns "" rather than null for an unset key, so callers get an empty id instead of a
    // missing one.
    String name = sharedPreferences.getString("parent_id", "");
    return name;
}

    public  String GetPreferencesStudentId(){
        String name = sharedPreferences.getString("student_id", "");
        return name;
    }

    public  String GetPreferencesInstituteCode(){
        String name = sharedPreferences.getString("institute_code", "");
        return name;
    }

    public  String GetPreferencesParentName(){
        String name = sharedPreferences.getString("parent_name", "");
        return name;
    }

    public  String GetPreferencesStudentName(){
        String name = sharedPreferences.getString("student_name", "");
        return name;
    }

    public  String GetPreferencesUsername(){
        String name = sharedPreferences.getString("username", "");
        return name;
    }

    public  String GetPreferencesPassword(){
        String name = sharedPreferences.getString("password", "");
        return name;
    }

    public  String GetPreferencesAddress(){
        String name = sharedPreferences.getString("address", "");
        return name;
    }

    public  String GetPreferencesPhone(){
        String name = sharedPreferences.getString("phone", "");
        return name;
    }

    public  String GetPreferencesClassID(){
        String name = sharedPreferences.getString("class_id", "");
        return name;
    }

    public  String GetPreferencesSchoolName(){
        String name = sharedPreferences.getString("school_name", "");
        return name;
    }

    public  String GetPreferencesSectionID(){
        String name = sharedPreferences.getString("section_id", "");
        return name;
    }

    public  String GetPreferencesLoginStatus(){
        // The login status is stored as a string and reads as "" when it was never saved.
        String name = sharedPreferences.getString("loginStatus", "");
        return name;
    }


    /**
     * @param key: key
     * @param value: values
     */
    public void SavePreferences(String key, String value){
      // commit() writes on the calling thread and returns only once the write finishes, so a
      // following getter sees the new value.
      editor.putString(key, value);
      editor.commit();
    }


    public  String GetPreferencesSectionName(){
        String name = sharedPreferences.getString("section_name", "");
        return name;
    }


    public  String GetPreferencesClassName(){
        String name = sharedPreferences.getString("class_name", "");
        return name;
    }


}
