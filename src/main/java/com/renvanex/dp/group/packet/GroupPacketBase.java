package com.renvanex.dp.group.packet;

/**
 * Declares no members; no packet class here extends it.
 */
public class GroupPacketBase {
}
