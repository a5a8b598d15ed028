package android.support.v4.app;

/**
 * Thin adapter: obfuscated name of the support library's FragmentManager; holds the real one
 * (e.g. new s(activity.getSupportFragmentManager())).
 */
public class s {
    final FragmentManager manager;

    public s(FragmentManager manager) {
        this.manager = manager;
    }
}
