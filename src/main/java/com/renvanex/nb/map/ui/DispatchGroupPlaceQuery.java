package com.renvanex.nb.map.ui;

class DispatchGroupPlaceQuery implements com.b.a.i<String, com.b.a.j<String>> {

    final DispatchGroupActivity activity;

    DispatchGroupPlaceQuery(DispatchGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * As in DispatchGroupCityQuery, t.e() is passed as the keyword to fetchNearbyByKeyword.
     */
    @Override
    public com.b.a.j<String> b(com.b.a.j<String> t) {
        return activity.fetchNearbyByKeyword(t.e());
    }
}
