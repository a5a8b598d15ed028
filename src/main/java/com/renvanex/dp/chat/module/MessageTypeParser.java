/*
 * Reads the integer "type" field from JSON text, returning 0 when the field is absent or the text
 * cannot be parsed.
 */
package com.renvanex.dp.chat.module;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTypeParser {
    public static int parseMessageType(String jsonStr) {
        int optInt;
        try {
            optInt = new JSONObject(jsonStr).optInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
            optInt = 0;
        }
        return optInt;
    }
}
