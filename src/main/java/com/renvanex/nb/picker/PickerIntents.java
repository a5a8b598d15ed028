/*
 * Builds a PickerActivity intent whose COUNT extra sets the pick limit; 1 means single-pick.
 */
package com.renvanex.nb.picker;

import android.content.Context;
import android.content.Intent;

public class PickerIntents {

	public static Intent createIntent(Context context, int count) {
		Intent it = new Intent(context, PickerActivity.class);
		it.putExtra("COUNT", count);
		return it;
	}
}
