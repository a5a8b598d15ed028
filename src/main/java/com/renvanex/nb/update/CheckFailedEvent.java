/*
 * Marker event posted on the EventBus when a non-silent update check fails.
 */
package com.renvanex.nb.update;

public class CheckFailedEvent {

}
