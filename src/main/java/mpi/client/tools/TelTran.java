/*
 * Wraps a key=value&… message in a character XOR cipher with hex encoding and an MD5-based check
 * value. Each public call first runs Initialization, which validates the inputs and recovers the
 * PIN and MAC keys from the merchant certificate string into fields that the rest of the call
 * reads. EncryptMsg encrypts the UserID value with the PIN key, appends 16 digest chars and the
 * END marker, then encrypts everything with the master key; DecryptMsg undoes these steps in
 * reverse. Results and error codes are reported through LastResult and LastErrMsg, so concurrent
 * calls on one instance overwrite each other's fields.
 */
package mpi.client.tools;

public class TelTran {

	private String UserKey = "";
	private String sPinKey;
	private String sMacKey;
	/**
	 * Key used to decode the certificate string in Initialization and to re-encode a received
	 * certificate in DecryptMsg.
	 */
	private static String sLocalKey ="asdfr673w3e4_6t5";
	/**
	 * Marker appended before encryption so the decoder can find where the real text ends.
	 */
	private static String sEndKey="END";
	public String Version;
	/**
	 * Holds the output text when the call returns true, or an error code such as "E_001" when it
	 * returns false.
	 */
	public String LastResult;
	public String LastErrMsg;
	/**
	 * * 初始化加解密信息
	 * 
	 * @param mastKey
	 *            商户连接平台密钥-加密密钥(16)
	 * @param md5Suffix
	 *            商户连接平台密钥-Md5密钥
	 * @param md5Len
	 *            计算MD5字符串的长度
	 * @param userKeyStr
	 *            商户签名证书信息
	 * @return true:处理成功 , false:处理失败
	 */
	private boolean Initialization(String mastKey, String md5Suffix,
			String md5Len, String userKeyStr) {
		// Outputs are reset on every call so a failure never leaves an earlier call's result
		// behind.
		UserKey = "";
		LastErrMsg = "";
		LastResult = "";
		Version = "1.0.0";
		// md5Len is only checked for being non-empty here; it is parsed with Integer.parseInt
		// later, so non-numeric text throws NumberFormatException there.
		if ((mastKey.length() != 16) || (md5Suffix.length() == 0)
				|| (md5Len.length() == 0)) {
			LastErrMsg = "初始化加解密信息失败!";
			LastResult = "I_001";
			return false;
		}
		if (userKeyStr.length() < 32) {
			LastErrMsg = "初始化商户证书信息失败!";
			LastResult = "I_002";
			return false;
		}
		String sKey = decStr(userKeyStr, sLocalKey);
		// The decoded certificate must reach 47 chars so both key slices below fit.
		if (sKey.length() < 47) {
			LastErrMsg = "初始化商户证书信息失败!";
			LastResult = "I_002";
			return false;
		}
		// Both keys are 16 chars, taken from positions 7..22 and 31..46 of the decoded text.
		sPinKey = sKey.substring(7, 23);
		sMacKey = sKey.substring(31, 47);
		return true;
	}

	
	 	
	/**
	 * * 加密操作
	 * 
	 * @param mastKey
	 *            商户连接平台密钥-加密密钥(16)
	 * @param md5Suffix
	 *            商户连接平台密钥-Md5密钥
	 * @param md5Len
	 *            计算MD5字符串的长度
	 * @param inSrc
	 *            加密前的报文(明文)
	 * @param userKeyStr
	 *            商户签名证书信息
	 * @return true:处理成功 , false:处理失败
	 */
	public boolean EncryptMsg(String mastKey, String md5Suffix, String md5Len,
			String inSrc, String userKeyStr) {
		if (!Initialization(mastKey, md5Suffix, md5Len, userKeyStr)) {
			return false;
		}

		if (inSrc.length() < 10) {
			LastErrMsg = "参加加密运算的报文长度错误!";
			LastResult = "E_001";
			return false;
		}
		// 对用户id加密
		String strTemp1 = "";
		String strTemp2 = "";
		// The UserID value, up to the next '&', is replaced by its encryption: END is appended
		// twice, then the text is XORed with the PIN key and hex encoded, so a 6-char ID becomes
		// 12 chars and then 24 hex digits.
		int iSrcPos = inSrc.indexOf("UserID=");
		if (iSrcPos != -1) {
			String sTemp2 = "";
			strTemp1 = inSrc.substring(0, iSrcPos);
			String sUserID = "";
			int iSrcPos2 = inSrc.indexOf("&", iSrcPos + 7);
			// A UserID field with no following '&' (the last field) is rejected.
			if (iSrcPos2 == -1) {
				LastErrMsg = "参加加密运算报文的(UserID)格式错误!";
				LastResult = "E_002";
				return false;
			} else if (iSrcPos2 != 0) {
				sUserID = inSrc.substring(iSrcPos + 7, iSrcPos2);
				strTemp2 = inSrc.substring(iSrcPos2);
				sUserID = sUserID + sEndKey;
				sUserID = sUserID + sEndKey;
				sTemp2 = encStr(sUserID, sPinKey);
			}
			inSrc = strTemp1 + "UserID=" + sTemp2 + strTemp2;
		}
		strTemp1 = inSrc;
		// 计算MAC
		String sMerID = "";
		String sReMD5Str = "";
		// MerID is read so it can prefix the output in clear text; without a MerID= field the
		// prefix is empty.
		iSrcPos = strTemp1.indexOf("MerID=");
		if (iSrcPos != -1) {
			int iSrcPos2 = strTemp1.indexOf("&", iSrcPos + 6);
			if (iSrcPos2 == -1) {
				LastErrMsg = "参加加密运算报文的(MerID)格式错误!";
				LastResult = "E_003";
				return false;
			} else if (iSrcPos2 != -1) {
				sMerID = strTemp1.substring(iSrcPos + 6, iSrcPos2);
			}
		}
		// Only the last md5Len chars of message plus MAC key plus suffix are hashed: with 100
		// combined chars and md5Len 64, chars 36..99 go to MD5. If the text is not longer than
		// md5Len, an empty string is passed to MD5.toMD5.
		sReMD5Str = strTemp1 + sMacKey + md5Suffix;
		int iLen = sReMD5Str.length();
		int iLen2 = Integer.parseInt(md5Len);
		String sReMD5Str32 = "";
		if (iLen > iLen2)
			sReMD5Str32 = sReMD5Str.substring(iLen - iLen2, iLen);
		// 报文的MD5
		sReMD5Str32 = MD5.toMD5(sReMD5Str32);
		strTemp1 = inSrc;
		// The 16-char MAC sits directly before END, which is where DecryptMsg looks for it.
		strTemp1 = strTemp1 + (sReMD5Str32.substring(0, 16));// MAC
		strTemp1 = strTemp1 + sEndKey;
		String sTemp = encStr(strTemp1, mastKey);
		if (sTemp.length() == 0) {
			LastErrMsg = "参加加密运算报文,计算MD5错误!";
			LastResult = "E_004";
			return false;
		}
		// The output is the clear MerID followed by the hex ciphertext.
		LastResult = sMerID + sTemp;
		return true;
	}
	
	
	
	/**
	 * Decrypts with the master key and cuts at the first END, then takes one of two paths: a
	 * TransType=01 message carries a certificate that is re-encoded into UserKey and answered with
	 * a fixed reply, and any other message has its MAC checked and its UserID decrypted.
	 */
	public boolean DecryptMsg(String mastKey,String md5Suffix,String md5Len,String inSrc,String userKeyStr)
	{
		if (!Initialization(mastKey, md5Suffix, md5Len, userKeyStr))
		{
			return false;
		}

		String sTransType = "";
		String sMerID = "";
		String sReMD5Str = "";
		String sReMD5Str32 ="";
		String sUserID ="";
		int iTransTypeLen;
		int iTransTypeEndLen = 0;
		int iMerIDLen;
		int iMerIDEndLen = 0;
		int iUserIDLen;
		int iUserIDEndLen = 0;
        //解密
		String sStr = decStr(inSrc,mastKey);
		int iEndLen = sStr.indexOf(sEndKey);
		if (iEndLen != -1){
			sStr = sStr.substring(0,iEndLen);
			
			
		}
		else
		{
			LastErrMsg = "参加解密运算报文的错误!";
			LastResult = "D_001";
			return false;
		}
		
		
		//--MerID--------------------------------------------------------
		iMerIDLen = sStr.indexOf("MerID=");
		if (iMerIDLen != -1)
		{
			// A MerID field with no following '&' is rejected with the same D_001 code as a
			// missing END marker.
			iMerIDEndLen = sStr.indexOf("&",iMerIDLen+6);
			if (iMerIDEndLen == -1)
			{
				LastErrMsg = "参加解密运算报文的(MerID)格式错误!";
				LastResult = "D_001";
				return false;
			}
			else if (iMerIDLen !=  -1)
				sMerID = sStr.substring(iMerIDLen+6,iMerIDEndLen);
		}
		
		iTransTypeLen = sStr.indexOf("TransType=");
		if (iTransTypeLen != -1)
		{
			iTransTypeEndLen = sStr.indexOf("&",iTransTypeLen+10);
			if (iTransTypeEndLen == -1)
			{
				sTransType = sStr.substring(iTransTypeLen+10);
			}
			else if (iTransTypeLen !=  -1)
				sTransType = sStr.substring(iTransTypeLen+10,iTransTypeEndLen);
		}	
		
		//商户证书-------------------------------------------------------
		if ((sTransType.equals("01")) && (iMerIDEndLen != -1) && (iTransTypeLen != -1))
		{
			// The certificate is the text between the '&' ending MerID and the start of
			// "TransType=", so MerID must come before TransType in the message.
			String sUserKeyStr = sStr.substring(iMerIDEndLen,iTransTypeLen);
			sUserKeyStr =sUserKeyStr +sEndKey;
			String sEncUserKeyStr = encStr(sUserKeyStr,sLocalKey);
			
			if (sStr.length() < 16)
			{
				LastErrMsg = "参加解密运算的商户证书信息错误!";
				LastResult = "D_003";
				return false;
			}
			else
				UserKey = sEncUserKeyStr;
			
			LastResult = "MerID="+sMerID+"&RetCode=00&TransType=11";
			return true;
		}
		
		//--MD5----------------------------------------------------------
		sReMD5Str32 = sStr.substring(iEndLen-16);
		String sDecStr = sStr.substring(0,iEndLen-16);
		sReMD5Str = sDecStr + sMacKey + md5Suffix;
		
		int iLen = sReMD5Str.length();
		int iLen2 = Integer.parseInt(md5Len);
		String sReMD5Str16 = "";
		if (iLen > iLen2)
		{
			sReMD5Str16= sReMD5Str.substring(iLen-iLen2,iLen);
			sReMD5Str = MD5.toMD5(sReMD5Str16);
			sReMD5Str16 = sReMD5Str.substring(0,16);
		}
			
		if (sReMD5Str32.equals(sReMD5Str16) == false)
		{
			LastErrMsg = "参加解密运算的报文(MD5)校验错误!";
			LastResult = "D_004";
			return false;
		}
		
		//--UserID-----------------------------------------------------------
		iUserIDLen = sDecStr.indexOf("UserID=");
		if (iUserIDLen != -1)
		{
			iUserIDEndLen = sStr.indexOf("&",iUserIDLen+7);
			if (iUserIDEndLen == -1)
			{
				LastErrMsg = "参加解密运算报文的(UserID)格式错误!";
				LastResult = "D_005";
				return false;
			}
			else if (iUserIDLen !=  -1)
				sUserID = sStr.substring(iUserIDLen+7,iUserIDEndLen);
			if (sUserID.length() <= 6)
			{
				LastErrMsg = "参加解密运算报文的(UserID)长度错误!";
				LastResult = "D_006";
				return false;
			}
			// Cutting at the first END drops both markers that EncryptMsg appended.
			sUserID = decStr(sUserID,sPinKey);
			iEndLen = sUserID.indexOf(sEndKey);
			if (iEndLen != -1)
				sUserID = sUserID.substring(0,iEndLen);
		}
		
		// The message is rebuilt with the plain UserID in place of the encrypted one.
		String sRetDecStr = sDecStr;
		if (iUserIDLen != -1)
		{
			sRetDecStr = sDecStr.substring(0,iUserIDLen+7);
			sRetDecStr = sRetDecStr + sUserID +sDecStr.substring(iUserIDEndLen);
		}
		
		LastResult = sRetDecStr;
		
		return true;
	}
	
	
	/**
	 * XORs each char with the key char at the same index modulo the key length, then writes each
	 * result as two uppercase hex digits: 'A' (0x41) ^ 'B' (0x42) = 0x03 gives "03". Only the low
	 * 8 bits of each char are encoded, and an empty key throws ArithmeticException.
	 */
	private String encStr(String inStr, String pwd)
	{
		int len = inStr.length();
		char[] outString = new char[len];
		int len1 = pwd.length();
		char[] inString = inStr.toCharArray();
		char[] chPWD = pwd.toCharArray();

		for (int i = 0; i < len; i++)
		{
			int j = i % len1;
			int ch2 = inString[i] ^ chPWD[j];
			outString[i] = (char) ch2;
		}

		String outStr = new String(outString);
		return bcdTOascB(outStr, len);
	}

	private String bcdTOascB(String s_bcd, int len)
	{
		char[] bcd = s_bcd.toCharArray();
		int j = len;
		int k = 2*j;
		char[] asc = new char[k];

		for (int i = 0; i < j; i++)
		{
			// High nibble first, then low nibble, so each char becomes two hex chars.
			asc[2 * i] = bta((bcd[i] >> 4) & 0x0f);
			asc[2 * i + 1] = bta((bcd[i]) & 0x0f);

		}
		return new String(asc);
	}

	/**
	 * Maps 0..9 to '0'..'9' and 10..15 to 'A'..'F'.
	 */
	private char bta(int asc)
	{
		if (asc > 9)
			return (char) (asc - 10 + 0x41);
		else
			return (char) (asc + 0x30);
	}

	
	/**
	 * Turns hex pairs back into chars and XORs them with the key cycled from index 0, undoing
	 * encStr. The returned string keeps the input's length: the first half holds the decoded chars
	 * and the rest are '\0'.
	 */
	private String decStr(String sKeyStr,String pwd)
	{
		int iKeyLen = sKeyStr.length();
		int iPwdLen = pwd.length();
		char[] outString = new char[iKeyLen];
		char[] chPWD = pwd.toCharArray();
		char[] bcdString = ascTObcdA(sKeyStr).toCharArray();
		for (int i = 0; i < (iKeyLen / 2); i++)
		{
			int j = i % iPwdLen;
			int iChar = bcdString[i] ^ chPWD[j];
			outString[i] = (char) iChar;
		}

		return new String(outString);
	}
	
	/**
	 * Reads chars in pairs, high nibble first; an odd trailing char is ignored.
	 */
	private String ascTObcdA(String s_asc)
	{
		char[] asc = s_asc.toCharArray();
		int j = s_asc.length();
		j = j / 2;
		char[] bcd = new char[j];

		for (int i = 0; i < (j); i++)
		{
			int intA = atb(asc[i * 2]) * 16;
			int intB = atb(asc[i * 2 + 1]);
			int intAB = intA + intB;
			bcd[i] = (char) intAB;
		}
		return new String(bcd);
	}
	
	/**
	 * Non-hex chars are not rejected: they fall through to the '0' arithmetic, so 'G' gives 23.
	 */
	private int atb(char asc)
	{
		if (asc >= 'A' && asc <= 'F')
			return asc - 'A' + 10;
		else if (asc >= 'a' && asc <= 'f')
			return asc - 'a' + 10;
		else
			return asc - '0';
	}

	/**
	 * Decodes exactly the first 16 hex chars into 8 chars followed by '\0', giving a 9-char
	 * string; shorter input throws ArrayIndexOutOfBoundsException.
	 */
	public String ascTObcd(String s_asc)
	{
		char[] asc = s_asc.toCharArray();
		char[] bcd = new char[9];

		for (int i = 0; i < (8); i++)
		{
			int intA = atb(asc[i * 2]) * 16;
			int intB = atb(asc[i * 2 + 1]);
			int intAB = intA + intB;
			bcd[i] = (char) intAB;
		}

		bcd[8] = '\0';
		return new String(bcd);
	}
}
