/*
 * Packs the login flags into one int, with the network flag in bits 16 to 23 and the protocol
 * version in the low 16 bits. Example: network type 3 gives flag 1, and with version 5 the result
 * is 0x10005, which is 65541.
 */
package com.renvanex.dp.backwork;

import com.renvanex.dp.network.NetworkCenter;
import com.renvanex.dp.network.NetworkUtil;

public class LoginParams
{

	/**
	 * 获取登陆标识
	 */
	public static int getLoginFlags() {
		int uFlags = 0;
		short protocolVersion = NetworkCenter.getInstance().protocolVersion;
		int networkType = NetworkUtil.getNetworkTypeCode();
		int loginFlags = 2;
		switch (networkType)
		{
			case 3:
				loginFlags = 1;
				break;
			default:
				loginFlags = 2;
				break;
		}
		uFlags = loginFlags & 0xFF;
		uFlags <<= 16;
		// Masking the short keeps a negative version from sign-extending into the flag bits; -1,
		// for example, adds 0xFFFF.
		uFlags += protocolVersion & 0xFFFF;

		return uFlags;
	}
}
