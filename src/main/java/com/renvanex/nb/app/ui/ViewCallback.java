/*
 * Lets code drive a host view's background, loading state, page indicator and redraw.
 */
package com.renvanex.nb.app.ui;

public interface ViewCallback
{
	void setBackgroundRes(int resId);

	void setLoading(boolean value);

	void setIndicator(int index);

	void refresh();
}
