/*
 * The app's stored settings and flags, kept in one SharedPreferences file. Strings read as "" and
 * ints as 0 when unset; a string list is stored as a JSON array, so its order and repeats are kept,
 * and reads as null when unset.
 */
package com.belnorel.app.android.Provider;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class PrefManager {
    SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences("belnorel", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return pref.getString(key, "");
    }

    public void setString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        pref.edit().remove(key).apply();
    }

    public int getInt(String key) {
        return pref.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public ArrayList<String> getArrayPrefs(String key) {
        if (!pref.contains(key)) return null;
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(pref.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void setArrayPrefs(String key, ArrayList<String> list) {
        pref.edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
