/*
 * Event filter whose prepare calls WebApi.getGroup with the stored key, and which accepts every
 * WebGroupResult passed to it without comparing it to the key.
 */
package com.renvanex.dp.group;

import com.renvanex.nb.util.EventFilter;
import com.renvanex.nb.webapi.WebApi;
import com.renvanex.nb.webapi.WebApiStruct;

final class GroupSearchRequest implements EventFilter
{
    final String key;

    GroupSearchRequest(String id)
    {
        key = id;
    }

    @Override
    public void prepare()
    {
        WebApi.getGroup(key);
    }

    public boolean accept(WebApiStruct.WebGroupResult group)
    {
        return true;
    }

    @Override
    public boolean matches(Object object)
    {
        // The cast relies on GroupRequests.requestGroupDetail pairing this filter with
        // WebGroupResult.
        return accept((WebApiStruct.WebGroupResult)object);
    }
}
