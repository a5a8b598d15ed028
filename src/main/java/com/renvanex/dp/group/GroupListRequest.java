/*
 * Event filter whose prepare calls WebApi.getGroupList with the stored key, and which accepts
 * every WebGroupListResult it is given without checking it against the key.
 */
package com.renvanex.dp.group;

import com.renvanex.nb.util.EventFilter;
import com.renvanex.nb.webapi.WebApi;
import com.renvanex.nb.webapi.WebApiStruct;

final class GroupListRequest implements EventFilter
{
    final String key;

    GroupListRequest(String ids)
    {
        key = ids;
    }

    @Override
    public void prepare()
    {
        WebApi.getGroupList(key);
    }

    public boolean accept(WebApiStruct.WebGroupListResult group)
    {
        return true;
    }

    @Override
    public boolean matches(Object object)
    {
        // The cast assumes only WebGroupListResult objects are passed in, as GroupRequests pairs
        // this filter with that class.
        return accept((WebApiStruct.WebGroupListResult)object);
    }
}
