/*
 * One-second step of a CountdownTimer: it reads and updates the owner's fields directly and
 * reposts itself through owner.tickRunnable until the count reaches zero.
 */
package com.renvanex.dp.chat.adapter;

class CountdownTick implements Runnable {

    final CountdownTimer owner;

    CountdownTick(CountdownTimer cd) {
        owner = cd;
    }


    @Override
    public void run() {
        // After clearRefs nulls these, a tick already queued returns without touching anything.
        if (owner.listener == null || owner.handler == null) {
            return;
        }

        owner.remaining--;
        owner.listener.setPlayProgress(owner.remaining);
        if (owner.remaining > 0) {
            owner.handler.postDelayed(owner.tickRunnable, 1000);
        } else {
            owner.stop(false);
        }
    }

}
