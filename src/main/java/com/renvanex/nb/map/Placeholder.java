/*
 * An empty class with no state or behaviour of its own.
 */
package com.renvanex.nb.map;

public class Placeholder {

}
