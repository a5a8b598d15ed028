/*
 * Declares an empty final class with no members.
 */
package com.renvanex.nb;

public final class NbSdk {
}
