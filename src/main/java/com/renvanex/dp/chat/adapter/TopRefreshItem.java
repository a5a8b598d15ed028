/*
 * Top-of-list row that shows a progress bar while the static ChatFlags.isScrolling flag is set.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.renvanex.nb.R;

public class TopRefreshItem extends BaseChatItem {

    ProgressBar refreshProgress;
    TopRefreshItem(Activity context, ViewGroup parent) {
        super(context, parent);
        layoutRes=R.layout.chatting_item_top_refresh;
    }

    @Override
    public void initViews() {
        super.initViews();
        refreshProgress = (ProgressBar) itemView.findViewById(R.id.refresh_progress);
    }

    @Override
    public void refresh() {
        super.refresh();
        // The flag is read only on refresh, so the row must be refreshed again for a change to
        // show.
        if(ChatFlags.isScrolling){
            refreshProgress.setVisibility(View.VISIBLE);
        }else{
        	refreshProgress.setVisibility(View.GONE);
        }
    }

	
}
