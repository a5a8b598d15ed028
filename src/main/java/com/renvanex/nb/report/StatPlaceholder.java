/*
 * Declares an empty public class with no fields or methods.
 */
package com.renvanex.nb.report;

public class StatPlaceholder {
}
