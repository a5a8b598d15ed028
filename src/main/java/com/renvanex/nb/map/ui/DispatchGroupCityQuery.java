/*
 * Takes the string result of the previous task and returns the activity's fetchNearbyByKeyword
 * task, using that string as the keyword.
 */
package com.renvanex.nb.map.ui;

class DispatchGroupCityQuery implements bolts.Continuation<String, bolts.Task<String>> {

    final DispatchGroupActivity activity;

    DispatchGroupCityQuery(DispatchGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes t.getResult() as the keyword to fetchNearbyByKeyword.
     */
    @Override
    public bolts.Task<String> then(bolts.Task<String> t) {
        return activity.fetchNearbyByKeyword(t.getResult());
    }
}
