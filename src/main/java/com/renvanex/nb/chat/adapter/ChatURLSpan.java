/*
 * Link span for chat text: a tap opens the span's URL in the app's BrowserActivity, started from
 * the tapped view's context, in place of the default URLSpan handling.
 */
package com.renvanex.nb.chat.adapter;

import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;

import com.renvanex.nb.chat.ui.BrowserActivity;

public class ChatURLSpan extends URLSpan 
{
    public ChatURLSpan(String url)
    {
        super(url);
    }

    @Override
    public void onClick( View widget )
    {
    	Intent intent = BrowserActivity.newIntent(widget.getContext(), getURL());
    	widget.getContext().startActivity(intent);
    }
}
