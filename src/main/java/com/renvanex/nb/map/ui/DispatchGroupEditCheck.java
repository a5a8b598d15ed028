/*
 * Runs after a Void step and checks whether the keyword captured at scheduling time still matches
 * the search box. Only on a match does it record the keyword on the activity and, if the keyword
 * is non-empty, return the activity's geocode task. A stale keyword or an empty one yields null
 * instead of a task.
 */
package com.renvanex.nb.map.ui;

import android.text.TextUtils;

import com.renvanex.nb.log.Logger;

/**
 * 显示输入的关键词对应的候选结果
 */
class DispatchGroupEditCheck implements bolts.Continuation<Void, bolts.Task<String>> {

    final DispatchGroupActivity activity;
    final String taskText;

    DispatchGroupEditCheck(DispatchGroupActivity activity, String taskStr) {
        this.activity = activity;
        this.taskText = taskStr;
    }

    @Override
    public bolts.Task<String> then(bolts.Task<Void> task) {
        // 仅当输入框内容仍与该任务的关键词一致且不为空时才查询候选结果
        String editStr = activity.searchInput.getText().toString();
        Logger.debug(DispatchGroupActivity.TAG, String.format("taskstr: %s, editstr:%s", taskText, editStr));
        bolts.Task<String> newtask = null;
        if (taskText.equals(editStr)) {
            // lastKeyword is set before the emptiness check, so an empty keyword that still
            // matches the box is recorded too.
            activity.lastKeyword = taskText;
            Logger.debug(DispatchGroupActivity.TAG, String.format("taskstr: %s", taskText));
            if (!TextUtils.isEmpty(taskText)) {
                newtask = activity.geocodeKeyword(taskText);
            }
        }
        return newtask;
    }
}
