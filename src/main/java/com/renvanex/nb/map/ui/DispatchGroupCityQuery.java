package com.renvanex.nb.map.ui;

class DispatchGroupCityQuery implements com.b.a.i<String, com.b.a.j<String>> {

    final DispatchGroupActivity activity;

    DispatchGroupCityQuery(DispatchGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes t.e() as the keyword to fetchNearbyByKeyword.
     */
    @Override
    public com.b.a.j<String> b(com.b.a.j<String> t) {
        return activity.fetchNearbyByKeyword(t.e());
    }
}
