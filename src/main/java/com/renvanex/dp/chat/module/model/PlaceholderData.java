/*
 * Empty Serializable type that carries no fields or behaviour.
 */
package com.renvanex.dp.chat.module.model;

import java.io.Serializable;

public class PlaceholderData implements Serializable {
}
