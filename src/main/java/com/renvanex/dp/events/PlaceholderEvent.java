/*
 * Empty event with no fields; only its type tells subscribers anything.
 */
package com.renvanex.dp.events;

public class PlaceholderEvent {
}
