/*
 * Event filter whose prepare calls WebApi.addGroup with the stored key, and which accepts every
 * WebGroupResult it is given without checking it against the key.
 */
package com.renvanex.dp.group;

import com.renvanex.nb.util.EventFilter;
import com.renvanex.nb.webapi.WebApi;
import com.renvanex.nb.webapi.WebApiStruct;

final class GroupLookupRequest implements EventFilter
{
    final String key;

    GroupLookupRequest(String id)
    {
        key = id;
    }

    @Override
    public void prepare()
    {
        WebApi.addGroup(key);
    }

    public boolean accept(WebApiStruct.WebGroupResult group)
    {
        return true;
    }

    @Override
    public boolean matches(Object object)
    {
        // The cast relies on GroupRequests pairing this filter with WebGroupResult.
        return accept((WebApiStruct.WebGroupResult)object);
    }
}
