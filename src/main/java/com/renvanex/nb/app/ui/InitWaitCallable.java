/*
 * Blocks a background task until LoginHelper reports a login, checking every 500 ms. It throws
 * CancellationException once the bolts CancellationToken asks to cancel. It returns true when
 * ready and never returns false.
 */
package com.renvanex.nb.app.ui;

import com.renvanex.dp.auth.LoginHelper;
import bolts.CancellationToken;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

class InitWaitCallable implements Callable<Boolean> {

    final InitLocationActivity activity;
    final CancellationToken canceller;

    InitWaitCallable(InitLocationActivity activity, CancellationToken canceller) {
        this.activity = activity;
        this.canceller = canceller;
    }

    @Override
    public Boolean call() throws InterruptedException {
        return waitUntilReady();
    }

    public Boolean waitUntilReady() throws InterruptedException {
        while (!LoginHelper.isLoggedIn()) {
            // Checked before each sleep, so a cancel request is noticed within about 500 ms.
            if (canceller.isCancellationRequested()) {
                throw new CancellationException();
            }
            Thread.sleep(500);
        }
        return true;
    }

}
