/*
 * A plain serializable record holding a title, an int kind and a url.
 */
package com.renvanex.dp.chat.module;

import java.io.Serializable;

public class SimpleInfo implements Serializable {
    public String title;
    public int kind;
    public String url;
}
