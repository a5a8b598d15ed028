/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.renvanex.nb.picker;

class PickerPlaceholderA {
}
