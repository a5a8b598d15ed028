package com.renvanex.dp.network;

/**
 * Description: Connection state of the message server
 */
public class StreamConnecter extends NetworkState {
    
}
