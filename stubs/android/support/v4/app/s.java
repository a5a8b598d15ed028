/*
 * Thin adapter: obfuscated name of the support library's FragmentManager; holds the real one
 * (e.g. new s(activity.getSupportFragmentManager())).
 */
package android.support.v4.app;

public class s {
    final FragmentManager manager;

    public s(FragmentManager manager) {
        this.manager = manager;
    }
}
