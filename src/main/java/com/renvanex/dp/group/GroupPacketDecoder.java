/*
 * Decodes an incoming packet body into a response object chosen by header.msgType, and posts it
 * through the FileSync obtained from OwnerCenter. Three message types are handled, each with its
 * own response class, but the boolean result is true for only two of them.
 */
package com.renvanex.dp.group;

import com.renvanex.dp.codec.PacketHeader;
import com.renvanex.dp.group.packet.GroupCreateRsp;
import com.renvanex.dp.group.packet.GroupFlagRsp;
import com.renvanex.dp.group.packet.GroupListRsp;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.nb.log.Log2;

import java.nio.ByteBuffer;

public class GroupPacketDecoder
{
    public static boolean decodePacket(PacketHeader header, ByteBuffer body)
    {
        Log2.verbose("GroupDecode", "decodePacket() uCmd=" + header.msgType);

        switch (header.msgType)
        {
        case 8323:
        {
            GroupCreateRsp rsp = new GroupCreateRsp();
            // A decode failure is only logged, and the response, possibly partly filled, is posted
            // anyway.
            try
            {
                rsp.decode(body);
            }
            catch (Exception e)
            {
                Log2.warn("GroupDecode", "eGroupPacket.CMD_GROUP_OPT_FRIEND_RSP " + e.getMessage());
            }

            OwnerCenter.getInstance().getFileSync().postEvent(rsp);

            return true;
        }

        case 8455:
        {
            GroupListRsp rsp = new GroupListRsp();
            try
            {
                rsp.decode(body);
            }
            catch (Exception e)
            {
                Log2.warn("GroupDecode", "eGroupPacket.CMD_GROUP_GET_GROUP_INFO_RSP " + e.getMessage());
            }

            OwnerCenter.getInstance().getFileSync().postEvent(rsp);

            return true;
        }
        case 8330:
        {
            GroupFlagRsp rsp = new GroupFlagRsp();
            try
            {
                rsp.decode(body);
            }
            catch (Exception e)
            {
                Log2.warn("GroupDecode", "eGroupPacket.CMD_GROUP_OPT_FRIEND_RSP " + e.getMessage());
            }

            OwnerCenter.getInstance().getFileSync().postEvent(rsp);

            // This case breaks out instead of returning, so the method returns false here even
            // though the response was posted.
            break;
        }
        }

        // Reached for 8330 and for every message type not listed above.
        return false;
    }
}
