/*
 * Models one group by its id, with a lazily created WebGroupResultData holding name and member
 * count, plus a join time. Identity is the id alone: equals and hashCode ignore data and joinTime.
 * JSON conversion through Gson covers only the data object, so gid and joinTime are neither
 * written nor restored by it.
 */
package com.renvanex.dp.group.model;

import com.renvanex.nb.webapi.WebApiStruct.WebGroupResultData;
import com.google.gson.Gson;

import java.io.Serializable;

public class GroupInfo implements Serializable {

    public void setMbrCnt( int mbrCnt )
    {
        // Setters create the data object on first use, so a fresh GroupInfo can take a name or
        // count without a prior setData.
        if( this.data == null )
        {
            this.data = new WebGroupResultData();
        }
        this.data.setMbr_cnt(mbrCnt);
    }

    public long getJoinTime() {
        return joinTime;
    }

    public GroupInfo(long groupId)
    {
        this.gid = groupId;
    }

    public GroupInfo()
    {
        super();
    }


    private long gid;
    private WebGroupResultData data;
    private long joinTime;

    public long getGid()
    {
        return gid;
    }

    public void setGid( long gid )
    {
        this.gid = gid;
    }

    public void setName( String name )
    {
        if( this.data == null )
        {
            this.data = new WebGroupResultData();
        }

        this.data.setName(name);
    }
    
    public String getName()
    {
        // Without data the name reads as "" rather than null, and getMbrCnt likewise falls back to
        // 0.
        if( this.data != null )
            return this.data.getName();
        
        return "";
    }
    
    public void setJoinTime(long time)
    {
        this.joinTime = time;
    }
    
    
    public WebGroupResultData getData()
    {
        return data;
    }

    public void setData( WebGroupResultData data )
    {
        this.data = data;
    }

    public void fromJson( String json )
    {
        // Replaces data wholesale; gid and joinTime keep their values.
        WebGroupResultData o = new Gson().fromJson(json, WebGroupResultData.class);
        data = o;
    }
    
    
    public String toJson()
    {
        Gson builder = new Gson();
        return builder.toJson(data);
    }

    
    public int getMbrCnt() {
        return this.data != null ? this.data.getMbr_cnt() : 0;
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into 32 bits by XOR of its halves: gid (1L<<32)|5 gives 1^5 = 4, so
        // the result is 31 + 4 = 35.
        result = prime * result + (int) (gid ^ (gid >>> 32));
        return result;
    }


    @Override
    public boolean equals( Object obj )
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a GroupInfo with the
        // same gid.
        if (getClass() != obj.getClass())
            return false;
        GroupInfo other = (GroupInfo) obj;
        if (gid != other.gid)
            return false;
        return true;
    }


    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("GroupInfo [gid=");
        builder.append(gid);
        builder.append(", data=");
        builder.append(data);
        builder.append(", joinTime=");
        builder.append(joinTime);
        builder.append("]");
        return builder.toString();
    }
    
}
