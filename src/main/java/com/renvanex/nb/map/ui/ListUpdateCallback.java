package com.renvanex.nb.map.ui;

import com.b.a.i;
import com.b.a.j;

import java.util.List;

class ListUpdateCallback implements i {

    final RelocateGroupView owner;

    ListUpdateCallback(RelocateGroupView owner) {
        this.owner = owner;
    }

    /**
     * 候选项准备完成
     */
    public Void onItemsReady(j task) {
        owner.adapter.setItems((List) task.e());
        owner.adapter.notifyDataSetChanged();
        // The label is set after the rows because building them may have filled locationName from
        // the nearest POI.
        owner.locationText.setText(owner.locationName);
        return null;
    }

    @Override
    public Object b(j task) {
        return onItemsReady(task);
    }
}
