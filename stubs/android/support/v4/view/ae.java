/*
 * Thin adapter: obfuscated name of the support library's PagerAdapter (a subclass of it). Each
 * PagerAdapter member hands on to its obfuscated name, which subclasses override; the defaults
 * hand back to PagerAdapter's own behaviour.
 */
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ae extends PagerAdapter {

    /** getCount() */
    public abstract int b();

    /** isViewFromObject(view, object) */
    public abstract boolean a(View view, Object object);

    /** instantiateItem(container, position) */
    public Object a(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /** instantiateItem(container, position), View form */
    public Object a(View container, int position) {
        return super.instantiateItem(container, position);
    }

    /** destroyItem(container, position, object) */
    public void a(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /** destroyItem(container, position, object), View form */
    public void a(View container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /** getItemPosition(object) */
    public int a(Object object) {
        return super.getItemPosition(object);
    }

    /** saveState() */
    public Parcelable a() {
        return super.saveState();
    }

    /** restoreState(state, loader) */
    public void a(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    /** startUpdate(container), View form */
    public void a(View container) {
        super.startUpdate(container);
    }

    /** finishUpdate(container), View form */
    public void b(View container) {
        super.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        return a(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return a(object);
    }

    @Override
    public Parcelable saveState() {
        return a();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        a(state, loader);
    }

    @Override
    public void startUpdate(View container) {
        a(container);
    }

    @Override
    public void finishUpdate(View container) {
        b(container);
    }
}
