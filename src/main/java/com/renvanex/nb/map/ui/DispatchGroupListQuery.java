package com.renvanex.nb.map.ui;

import com.renvanex.nb.log.Logger;

import java.util.List;

class DispatchGroupListQuery implements com.b.a.i<String, List> {

    final DispatchGroupActivity activity;

    DispatchGroupListQuery(DispatchGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * Parses the response text into the adapter's item list through parseResults.
     */
    @Override
    public List b(com.b.a.j<String> t) {
        Logger.debug(DispatchGroupActivity.TAG, String.format("list: %s", t.e()));
        return activity.parseResults(t.e());
    }
}
