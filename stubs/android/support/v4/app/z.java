/*
 * Thin adapter: obfuscated name of the support library's FragmentPagerAdapter (a subclass of it).
 * a(position) = getItem, b() = getCount.
 */
package android.support.v4.app;

public abstract class z extends FragmentPagerAdapter {

    public z(s fragmentManager) {
        super(fragmentManager.manager);
    }

    /** getItem(position) */
    public abstract Fragment a(int position);

    /** getCount() */
    public abstract int b();

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }
}
