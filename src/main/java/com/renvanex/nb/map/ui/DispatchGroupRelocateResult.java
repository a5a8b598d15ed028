/*
 * Shows the outcome of a relocate request in the activity's tip view and returns null instead of a
 * follow-up task.
 */
package com.renvanex.nb.map.ui;

import com.renvanex.nb.R;
import com.renvanex.nb.webapi.WebApiStruct;

class DispatchGroupRelocateResult implements bolts.Continuation<WebApiStruct.WebGroupResult, bolts.Task<Void>> {

    final DispatchGroupActivity activity;

    DispatchGroupRelocateResult(DispatchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public bolts.Task<Void> then(bolts.Task<WebApiStruct.WebGroupResult> t) {
        WebApiStruct.WebGroupResult ret = t.getResult();
        // getData() is read only when the code is 0. A non-zero code gives gid 0, and so does a
        // zero gid in the data; both show the retry tip. For example, code 3 gives gid 0.
        long gid = ret.getCode() == 0 ? ret.getData().getGid() : 0;
        if (gid == 0) {
            // 重新分配失败
            activity.tipView.setText(R.string.relocate_failed_retry);
        } else {
            // 成功时
            activity.tipView.setText("goup id:" + gid);
        }
        return null;
    }
}
