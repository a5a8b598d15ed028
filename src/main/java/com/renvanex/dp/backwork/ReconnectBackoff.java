/*
 * Counts failed logins and posts a delayed relogin for each. Retries 1 to 10 wait 5000, 11 to 20
 * wait 10000, 21 to 30 wait 30000, 31 to 40 wait 60000, and later ones wait 300000, until reset
 * sets the count back to 0.
 */
package com.renvanex.dp.backwork;

public class ReconnectBackoff
{
    private int retryCount;

    public void nextRetryDelay()
    {
        retryCount++;

        int delay = 300000;
        if (retryCount <= 10)
        {
            delay = 5000;
        }
        else if (retryCount <= 20)
        {
            delay = 10000;
        }
        else if (retryCount <= 30)
        {
            delay = 30000;
        }
        else if (retryCount <= 40)
        {
            delay = 60000;
        }
        // Each call posts its own delayed relogin, so two quick failures queue two retries.
        BackworkSender.requestReLogin(delay);
    }

    public void reset()
    {
        retryCount = 0;
    }
}
