/*
 * Empty public class with no fields or methods.
 */
package com.renvanex.nb.app;

public class AppPlaceholder {}
