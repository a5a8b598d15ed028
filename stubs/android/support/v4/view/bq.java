/*
 * Thin adapter: obfuscated name of the support library's ViewPager.OnPageChangeListener (extends
 * it). a(position, offset, pixels) = onPageScrolled, a(position) = onPageSelected,
 * b(state) = onPageScrollStateChanged.
 */
package android.support.v4.view;

public interface bq extends ViewPager.OnPageChangeListener {
    void a(int position, float positionOffset, int positionOffsetPixels);

    void a(int position);

    void b(int state);

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        a(position, positionOffset, positionOffsetPixels);
    }

    @Override
    default void onPageSelected(int position) {
        a(position);
    }

    @Override
    default void onPageScrollStateChanged(int state) {
        b(state);
    }
}
