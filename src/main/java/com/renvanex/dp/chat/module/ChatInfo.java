/*
 * Serializable holder for a chat's id, name, icon and description, with raw member and message
 * lists that start out empty.
 */
package com.renvanex.dp.chat.module;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatInfo implements Serializable {

	public String id;
	public String name;
	public String icon;
	public String description;

	public ArrayList members = new ArrayList();
	public ArrayList messages = new ArrayList();
	
}
