/*
 * Callback that EditorActionListener invokes when text input is submitted.
 */
package com.renvanex.nb.baseui;

public interface OnSubmitListener {
    void onSubmit();
}
