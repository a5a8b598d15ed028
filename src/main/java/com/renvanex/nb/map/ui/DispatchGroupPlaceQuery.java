package com.renvanex.nb.map.ui;

class DispatchGroupPlaceQuery implements bolts.Continuation<String, bolts.Task<String>> {

    final DispatchGroupActivity activity;

    DispatchGroupPlaceQuery(DispatchGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * As in DispatchGroupCityQuery, t.getResult() is passed as the keyword to fetchNearbyByKeyword.
     */
    @Override
    public bolts.Task<String> then(bolts.Task<String> t) {
        return activity.fetchNearbyByKeyword(t.getResult());
    }
}
