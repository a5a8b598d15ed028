package com.renvanex.dp.group.packet;

/**
 * Declares no fields or methods, so it holds no packet data.
 */
public class GroupPacketEmpty3 {
}
