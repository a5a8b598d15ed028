package com.renvanex.dp.network;

/**
 * Description: Connection state of the main server
 */
public class CMConnecter extends NetworkState {
    
}
