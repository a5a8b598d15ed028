package com.renvanex.dp.chat.message;

/**
 * Has no fields or methods and carries no encoded data.
 */
public class GroupRecallPacket {
}
