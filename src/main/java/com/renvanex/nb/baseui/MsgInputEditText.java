/*
 * Message input that reports the back key to a DoneCallback before the input method handles it. It
 * also takes over paste: clipboard text of 1 to 199 characters goes through
 * EmojiProcessor.replaceEmoji and replaces the selection. Empty or longer clips fall back to the
 * default paste.
 */
package com.renvanex.nb.baseui;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.renvanex.nb.chat.ui.EmojiProcessor;

// handle paste event
public class MsgInputEditText extends EditText {
    private DoneCallback keyboardBackListener = null;

    public MsgInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgInputEditText(Context context) {
        super(context);
    }

    public MsgInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode,KeyEvent event) {
        // Runs for each back key event, so both key down and key up may call onDone. The event
        // still goes to super.
        if(keyCode == KeyEvent.KEYCODE_BACK && keyboardBackListener !=null){
            keyboardBackListener.onDone();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        android.text.ClipboardManager clipboard =
                (android.text.ClipboardManager)getContext().getSystemService(
                        Context.CLIPBOARD_SERVICE);
        if (clipboard != null && id == android.R.id.paste) {
            CharSequence paste = clipboard.getText();
            if (paste != null && paste.length() > 0 && paste.length() < 200) {
                int min, max;
                Editable editable = getText();
                // Selection ends can come in either order, so min and max put them in order. With
                // no range selected, both equal the cursor and the paste becomes an insert.
                min = Math.min(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable));
                max = Math.max(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable));
                editable.replace(min, max, EmojiProcessor.getInstance().replaceEmoji(paste));
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }

    public void setKeyboardBackListener(DoneCallback keyboardBackListener) {
        this.keyboardBackListener = keyboardBackListener;
    }
}
