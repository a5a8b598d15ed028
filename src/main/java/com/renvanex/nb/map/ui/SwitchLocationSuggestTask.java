/*
 * Merges two string replies, one from a suggestion query and one from a search query, into one
 * list. Each reply is parsed with Gson and its items are appended through appendPois only when it
 * parses and has status 0. Suggestions go first, then search results.
 */
package com.renvanex.nb.map.ui;

import com.renvanex.nb.log.Logger;
import com.renvanex.nb.map.BaiduJson;

import java.util.ArrayList;
import java.util.List;

class SwitchLocationSuggestTask implements bolts.Continuation<Void, List> {

    final SwitchLocationActivity activity;
    final bolts.Task<String> suggestionTask;
    final bolts.Task<String> searchTask;

    SwitchLocationSuggestTask(SwitchLocationActivity activity, bolts.Task<String> suggestTask, bolts.Task<String> searchTask) {
        this.activity = activity;
        this.suggestionTask = suggestTask;
        this.searchTask = searchTask;
    }

    @Override
    public List then(bolts.Task<Void> t) {
        // The list starts empty and is always returned, so two failed replies give an empty list
        // rather than null.
        List list = new ArrayList();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Both captured tasks' results are read directly, so this step depends on being scheduled
        // after both have completed.
        Logger.debug(SwitchLocationActivity.TAG, String.format("updateList suggestion %s", suggestionTask.getResult()));
        BaiduJson.SuggestionRet suggest = gson.fromJson(suggestionTask.getResult(), BaiduJson.SuggestionRet.class);
        if (suggest != null && suggest.getStatus() == 0) {
            activity.appendPois(list, suggest.getResult());
        }
        Logger.debug(SwitchLocationActivity.TAG, String.format("updateList search %s", searchTask.getResult()));
        BaiduJson.SearchRet searchRet = gson.fromJson(searchTask.getResult(), BaiduJson.SearchRet.class);
        if (searchRet != null && searchRet.getStatus() == 0) {
            activity.appendPois(list, searchRet.getResults());
        }
        return list;
    }
}
