/*
 * Caps the nickname typed into SettingNameActivity's field at the activity's maxNameLength,
 * counting each character accepted by AppInfo.isChineseChar as two units and any other as one.
 * Only onTextChanged acts, and it trims the newly inserted text rather than rejecting the whole
 * edit.
 */
package com.renvanex.nb.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvanex.nb.util.AppInfo;

class NameTextWatcher implements TextWatcher
{

    final SettingNameActivity activity;

    NameTextWatcher(SettingNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // A pure deletion cannot make the name longer; the delete call at the end also triggers
        // this callback again with a count of zero, and that nested call stops here.
        if(count == 0)
            return;
        // Chinese characters count as two; trim the inserted text from its end until the name fits
        Editable nameEdit = activity.nameEdit.getText();
        int length = 0;
        for(int i = 0; i < nameEdit.length(); ++i)
        {
            if(AppInfo.isChineseChar(nameEdit.charAt(i)))
                length += 2;
            else
                ++length;
        }
        if(length > activity.maxNameLength)
        {
            // Text before start is never removed. With a limit of 20, nineteen letters plus a
            // typed "ab" weigh 21: removing "b" would leave 20, which is not below the limit, so
            // the cursor steps back past it; removing "a" would leave 19, so the loop stops and
            // only "b" is deleted.
            int cursor = start + count;
            while(cursor > start)
            {
                if(AppInfo.isChineseChar(nameEdit.charAt(cursor - 1)))
                {
                    length -= 2;
                    if(length < activity.maxNameLength - 1)
                        break;
                }
                else
                {
                    --length;
                    if(length < activity.maxNameLength)
                        break;
                }
                --cursor;
            }
            nameEdit.delete(cursor, start + count);
        }
    }
}
