/*
 * Keeps per-file maps of string keys to long values in a static in-memory cache and persists each
 * map to a sidecar text file named after the given path plus ".tt_temp_cfg". getConfig loads the
 * sidecar once on first request and then returns the cached map object itself, which callers can
 * change before calling saveConfig to write it back. Both public methods are synchronized on the
 * class, so loads and saves do not interleave, and the private reader runs under that same lock.
 */
package com.renvanex.dp.download;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ConfigFile {
    public static HashMap<String, HashMap<String, Long>> cache = new HashMap<String, HashMap<String, Long>>();
    public synchronized static boolean saveConfig(String file) {
        // Nothing is written unless the map was loaded or placed in the cache first; false is
        // returned in that case.
        if (!cache.containsKey(file)) {
            return false;
        }
        String tempFile = file + ".tt_temp_cfg";
        File configFile = new File(tempFile);
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(configFile),"utf-8")));
            HashMap<String, Long> configHash = cache.get(file);
            for (Map.Entry<String, Long> entry : configHash.entrySet()) {
                // Each entry becomes one line with the value in decimal, e.g. key "pos" with value
                // 1024 gives "pos////1024".
                writer.println(entry.getKey() + "////" + entry.getValue());
            }
            writer.flush();
            writer.close();
            // PrintWriter reports write errors only through checkError, so true here means the
            // file was opened, not that every line reached disk.
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (writer != null) {
                writer.close();
            }
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (writer != null) {
                writer.close();
            }
            return false;
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
    public synchronized static HashMap<String, Long> getConfig(String file) {
        if (!cache.containsKey(file)) {
            readConfigFile(file);
        }
        // Stays null when the sidecar is missing or could not be read, since readConfigFile caches
        // nothing on failure.
        return (cache.containsKey(file) ? cache.get(file) : null);
    }
    private static boolean readConfigFile(String file) {
        boolean read = false;
        String tempFile = file + ".tt_temp_cfg";
        File configFile = new File(tempFile);
        if (configFile.exists()) {
            BufferedReader reader = null;
            try {
                HashMap<String, Long> temp = new HashMap<String, Long>();
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(configFile),"utf-8"));
                String line = "";
                // A line lacking "////" makes substring throw, and a non-numeric value makes
                // Long.valueOf throw; neither is caught here, so the exception leaves getConfig
                // and nothing is cached.
                while ((line = reader.readLine()) != null) {
                    int index = line.indexOf("////");
                    String key = line.substring(0, index);
                    String value = line.substring(index + "////".length(), line.length());
                    temp.put(key, Long.valueOf(value));
                }
                reader.close();
                // The map is cached only after every line has parsed, so a partly read file never
                // replaces the cache entry.
                cache.put(file, temp);
                read = true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return read;
    }
}
