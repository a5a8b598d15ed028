/*
 * Base for key-value settings stores. Each typed getter and setter converts between its type and a
 * string, then goes through ConfigProvider with the app context, the subclass's file path and the
 * key. Every call checks isAvailable first; when it is false, getters return the default and
 * setters do nothing. Nothing is cached here, so each call reaches ConfigProvider.
 */
package com.renvanex.nb.settings;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.util.ConfigProvider;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("WorldWriteableFiles")
public abstract class ConfigStore {

    // 存储文件路径
    protected abstract String getFilePath();

    protected abstract boolean isAvailable();

    protected int getIntConfig(String key, int defValue) {
        int v = defValue;
        if (isAvailable()) {
            String s = ConfigProvider.getConfigValue(AppEnvironment.getInstance().getContext(), getFilePath(), key);
            if (s != null) {
                try {
                    // Text that isn't an integer, for example "abc" or "3.5", makes valueOf throw;
                    // the trace is printed and defValue is returned.
                    v = Integer.valueOf(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return v;
    }

    protected Boolean getBooleanConfig(String key, boolean defValue) {
        Boolean b = defValue;
        if (!isAvailable()) {
            return b;
        }
        String s = ConfigProvider.getConfigValue(AppEnvironment.getInstance().getContext(), getFilePath(), key);
        if (s != null) {
            // Only the exact string "true" reads as true; any other stored text, including "TRUE",
            // reads as false rather than as the default.
            return "true".equals(s);
        }
        return b;
    }

    protected long getLongConfig(String key, long defValue) {
        long v = defValue;
        if (isAvailable()) {
            String s = ConfigProvider.getConfigValue(AppEnvironment.getInstance().getContext(), getFilePath(), key);
            if (s != null) {
                try {
                    // Uses the same parsing and fallback as getIntConfig, but for long values.
                    v = Long.valueOf(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return v;
    }

    /**
     * Public, unlike the typed getters, so other classes can read raw strings from any store.
     */
    public String getStringConfig(String key, String defValue) {
        if (isAvailable()) {
            String s = ConfigProvider.getConfigValue(AppEnvironment.getInstance().getContext(), getFilePath(), key);
            if (s != null) {
                return s;
            }
        }
        return defValue;
    }

    // set方法
    protected void setIntConfig(String key, int value) {
        if (isAvailable()) {
            ConfigProvider.setConfigValue(AppEnvironment.getInstance().getContext(), getFilePath(), key, String.valueOf(value));
        }
    }

    protected void setLongConfig(String key, Long value) {
        if (isAvailable()) {
            ConfigProvider.setConfigValue(AppEnvironment.getInstance().getContext(), getFilePath(), key, String.valueOf(value));
        }
    }

    public void setStringConfig(String key, String value) {
        if (isAvailable()) {
            ConfigProvider.setConfigValue(AppEnvironment.getInstance().getContext(), getFilePath(), key, value);
        }
    }

    public void setBooleanConfig(String key, Boolean value) {
        if (isAvailable()) {
            // For a null Boolean, String.valueOf stores the text "null", which getBooleanConfig
            // later reads as false.
            ConfigProvider.setConfigValue(AppEnvironment.getInstance().getContext(), getFilePath(), key, String.valueOf(value));
        }
    }

}
