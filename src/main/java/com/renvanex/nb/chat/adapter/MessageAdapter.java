/*
 * List adapter for a chat screen: it maps each ChatItem to a row type, creates or reuses the
 * matching holder, and binds the item into it. Position 0 is a header row drawn by RefreshHolder,
 * so message positions are shifted by headerCount. The adapter is also the TimeVisibilityChecker
 * passed to the text and picture holders. For each message it decides whether a time header shows
 * and caches that choice on the item.
 */
package com.renvanex.nb.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvanex.nb.chat.core.ChatItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseAdapter implements TimeVisibilityChecker
{
	/**
	 * Row type codes returned by getItemViewType and used by createHolder to choose a holder
	 * class.
	 */
	private final int typeNone = -1;
	private final int typeTime = 0;
	private final int typeRightText = 1;
	private final int typeRightPic = 2;
	private final int typeLeftText = 3;
	private final int typeLeftPic = 4;
	private final int typeTip = 5;
	private final int typeEmpty = 6;
	private final int typeRightStatus = 8;

	protected boolean showTimeHeader = false;
	//列表顶部的头部条目数及其位置
	private int headerCount = 1;
	private int headerPosition = 0;

	protected LayoutInflater inflater;
	protected Activity activity;
	protected List messages;

	private Map holderCache;

	public MessageAdapter(Activity context)
	{
		activity = context;
		inflater = LayoutInflater.from(activity);
    	holderCache = new HashMap();
	}

	/**
	 * Returns null for codes without a holder, such as typeTime and typeNone; getView never asks
	 * for those.
	 */
	private MessageItem createHolder(Activity context, int viewType, ViewGroup parent)
	{
	    BaseMessageHolder item = null;
		switch (viewType)
		{
			case typeRightText:
			{
			    item = new RightTextHolder(context, parent, this);
			    break;
			}
			case typeRightPic:
			{
			    item = new RightPicHolder(context, parent, this);
			    break;
			}
			case typeLeftText:
			{
			    item = new LeftTextHolder(context, parent, this);
			    break;
			}
			case typeLeftPic:
			{
			    item = new LeftPicHolder(context, parent, this);
			    break;
			}
			case typeTip:
			{
			    item = new TipHolder(context, parent);
			    break;
			}
			case typeEmpty:
			{
			    item = new RefreshHolder(context, parent);
			    break;
			}
			default:
				break;
		}

	    return item;
	}

	public void setMessages(List list)
	{
    	messages = list;
    }

	/*
     * 每个对象只计算一次，结果缓存在对象上
     */
  	public boolean shouldShowTime(ChatItem item)
	{
	    // Returns true without caching while no list is set. A null item returns false.
	    boolean result = true;
	    if (messages == null)
	        return result;

	    if (item == null)
	    {
	        return false;
	    }
	    else
	    {
	        if (item.getPinned() == null)
	        {
	            // indexOf compares with equals. An item not in the list gives -1 and, like
	            // position 0, shows the time.
	            int pos = messages.indexOf(item);
	            if (pos <= 0)
	            {
	                //第一条消息显示时间头部
	                result = true;
	            }
	            else
	            {
	                ChatItem before = (ChatItem)messages.get(pos - 1);
	                if (before == null)
	                {
	                    result = true;
	                }
	                else
	                {
	                    //相差1分钟以后就显示一个时间头部
	                    long diff = item.getTimestamp() - before.getTimestamp();
	                    // Counts the whole minutes between this item and the previous one. 90000
	                    // ms gives 1, so the time shows; 59999 ms gives 0, so it is hidden.
	                    result = (diff / 60000 >= 1);
	                }
	            }

	            //缓存判断
	            item.setPinned(result);
	        }
	        // Once pinned, the stored result is returned on every later call, even if the list
	        // changes around the item.
	        result = item.getPinned();
	    }

	    return result;
	}

	public int getViewTypeFor(ChatItem item)
	{
		// Null items and kind 0 map to typeTime. Kind 260 maps to typeTip for either side. Kinds 1
		// and 5 map to text or picture rows, on the right for own messages and on the left for
		// others. Any other kind maps to typeNone. An item that is neither own nor other keeps
		// typeTime.
		int viewType = typeTime;
		if(item == null){
			return viewType;
		}
		
		short msgType = item.getKind();
		item.getStatus();
		item.getState();

		if (msgType == 0)
		{
		    return viewType;
		}

		if (msgType == 260)
		{
		    viewType = typeTip;
		}
		else if (item.isOwnMessage())
		{
		    switch (msgType)
		    {
		        case 1:
		            viewType = typeRightText;
		            break;
		        case 5:
		            viewType = typeRightPic;
		            break;
		        default:
		            viewType = typeNone;
		            break;
		    }
		}
		else if (item.isOtherMessage())
		{
		    switch (msgType)
		    {
		        case 1:
		            viewType = typeLeftText;
		            break;
		        case 5:
		            viewType = typeLeftPic;
		            break;
		        default:
		            viewType = typeNone;
		            break;
		    }
		}

	    return viewType;
	}

	public int getCount()
	{
		// One extra row is counted for the header: three messages give a count of 4, with message
		// index 1 at position 2.
		return messages.size() + headerCount;
	}

	public Object getItem(int position)
	{
		if (position == headerPosition)
			return null;

	   return messages.get(position - headerCount);
	}

	public long getItemId(int position)
	{
    	return position;
	}
	
	public int getViewTypeCount() 
	{
		return 8;
	}

   public int getItemViewType(int position)
   {
	    int viewType = typeNone;
	    ChatItem item = null;
	    if (position == headerPosition)
		{
	        viewType = typeEmpty;
	    }
		else
		{
	        item = (ChatItem) messages.get(position - headerCount);
	        viewType = getViewTypeFor(item);
	    }

	    return viewType;
   }

   public View getView(int position, View convertView, ViewGroup parent)
   {
		int viewType = typeNone;
        ChatItem item = null;
		if (position == headerPosition)
		{
	        viewType = typeEmpty;
		}
		else
		{
	        item = (ChatItem) messages.get(position - headerCount);
	        viewType = getViewTypeFor(item);
        }

        // typeTime and typeNone rows get a bare placeholder View.
        if (viewType != typeTime && viewType != typeNone)
        {
            MessageItem ui = null;

            if (convertView == null)
            {
                //没有缓存，直接创建新的
                ui = createHolder(activity, viewType, parent);
                ui.setAdapter(this);
                ui.createView();
            }
            else
            {
                //使用缓存的就不需要再设置状态了
                ui = (MessageItem)convertView.getTag();
            }

            // Every row is rebound even when reused, since the recycled holder may have shown a
            // different message.
            ui.setMessage(item);
            ui.bindView();

            convertView = ui.getView();
        }
        else
        {
            if (convertView == null)
            {
                convertView = new View(activity);
            }
        }

        return convertView;
   }
}
