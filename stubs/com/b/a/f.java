/*
 * Thin adapter: obfuscated name of Bolts' CancellationToken; the same token as
 * com.tasks.core.CancellationToken, which hands on to bolts.CancellationToken.
 */
package com.b.a;

import com.tasks.core.CancellationToken;

public class f extends CancellationToken {
    f(bolts.CancellationToken token) {
        super(token);
    }
}
