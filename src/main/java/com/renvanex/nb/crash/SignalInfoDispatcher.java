package com.renvanex.nb.crash;

/**
 * Receives the signal the native mesh library caught (its number, a reason index and the
 * library's text) and reports it as a native crash before the process ends.
 */
public class SignalInfoDispatcher {

    private static final SignalInfoDispatcher instance = new SignalInfoDispatcher();

    public static SignalInfoDispatcher getInstance() {
        return instance;
    }

    public void dispatch(int signal, int index, String info) {
        CrashHandler.getInstance().exitWithCrash(signal, index, info);
    }
}
