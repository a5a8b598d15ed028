/*
 * Decodes a login response from a ByteBuffer into public fields, reading each in a fixed wire
 * order using the buffer's current byte order, and formats them all for logging.
 */
package com.renvanex.dp.codec;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class AccountLoginRsp implements Serializable {

	public long transId;
	public int loginResult;
	public long userId;
	public int accountType;
	public long phoneId;
	public long loginFlag;
	public String password;
	public int phoneType;


	public void decode(ByteBuffer buffer) {

		transId = buffer.getLong();
		loginResult = buffer.getInt();
		userId = buffer.getLong();
		accountType = buffer.getInt();
		phoneId = buffer.getLong();
		loginFlag = buffer.getLong();
		// The password is a short string (a length byte, the bytes, a zero byte), so phoneType is
		// read only after that whole variable-length block.
		password = StreamBufUtil.readShortString(buffer);
		phoneType = buffer.getInt();
	} 
	
	@Override
	public String toString(){
		return  String.format( "MsgAccountLoginRsp [muTransId=%s, muLoginResult=%s, muUserId=%s, muAccountType=%s, muPhoneId=%s, muLoginFlag=%s, mstrPassWord=%s, mnPhoneType=%s]" 
						, transId, loginResult, userId, accountType, phoneId, loginFlag, password, phoneType );
	}

}
