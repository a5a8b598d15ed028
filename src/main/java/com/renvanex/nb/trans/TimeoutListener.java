/*
 * Callback fired on expiry, receiving the transaction id, type, group and payload.
 */
package com.renvanex.nb.trans;

public interface TimeoutListener {

    void onTimeout(long cookie, int transType, int subType, Object object);


}
