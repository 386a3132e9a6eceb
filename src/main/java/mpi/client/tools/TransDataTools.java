/*
 * Validates the string fields of a TransData object for two message kinds: a payment order request
 * and a payment notice response. Each private check method takes one field value and returns an
 * empty string when it passes, or a Chinese error message when the value is empty, too long or
 * fails a regular expression. The two public methods read fields through TransData getters and run
 * checks in a fixed order, stopping at the first failure. They store that message with
 * setRetDescription, call printTransData, and return the message, so an empty return means every
 * checked field passed.
 */
package mpi.client.tools;

import mpi.client.data.TransData;

/**
* TransDataTools类
* 交易数据校验类
* 包括 交易请求和交易应答
*/

public class TransDataTools {

/*
用户ID(UserID)
*/
private static String checkUserID(String UserID)
{
	// An empty retStr signals success to the callers; a null argument throws NullPointerException
	// at length(), since no check tests for null.
	String retStr = "";
	
	// String.matches needs the whole value to match, so the value must be exactly eleven digits
	// starting with 1. For example, 13812345678 passes: '1', then '3' from the class, one digit,
	// then eight digits.
	String yz = "^1[3,4,5,8]{1}[0-9]{1}[0-9]{8}$";
	
	if(UserID.length() == 0)
	{
		retStr = "手机号码(UserID)缺失!";
	} else if(!UserID.matches(yz)) {
		retStr = "手机号码(UserID)不正确!";
	}
	
	return retStr;
}

/*
商户编号(MerID)
*/
private static String checkMerID(String MerID) 
{
	String retStr = "";
	
	// MerID must be exactly three digits; "1234" and "12a" both fail.
	String yz = "[0-9]{3}";
	
	if(MerID.length() == 0)
	{
		retStr = "商户编号(MerID)缺失!";
	} else if(!MerID.matches(yz)) {
		retStr = "商户编号(MerID)不正确!";
	}
	
	return retStr;
}

/*
商户名称(MerName)
*/
private static String checkMerName(String MerName)
{
	String retStr = "";
	
	if(MerName.length() == 0)
	{
		retStr = "商户名称(MerName)缺失!";
	} else if(MerName.length() > 15) {
		retStr = "商户名称(MerName)超长!";
	}
	
	return retStr;
}

/*
用户姓名(UsrName)
*/
private static String checkUsrName(String UsrName)
{
	String retStr = "";
	
	if(UsrName.length() == 0)
	{
		retStr = "用户姓名(UsrName))缺失!";
	} else if(UsrName.length() > 15) {
		retStr = "用户姓名(UsrName)超长!";
	}
	
	return retStr;
}

/*
身份证号码(BankPID)
*/
private static String checkBankPID(String BankPID)
{
	String retStr = "";
	
	if(BankPID.length() == 0)
	{
		retStr = "身份证号码(BankPID)缺失!";
	} else if(BankPID.length() != 15 && BankPID.length() != 18) {
		retStr = "身份证号码(BankPID)不正确!";
	} else if(BankPID.length() == 15 && !BankPID.matches("[0-9]+")) {
		retStr = "身份证号码(BankPID)不正确!";
	} else if(BankPID.length() == 18 && (!BankPID.substring(0, 17).matches("[0-9]+") || (!BankPID.substring(17).matches("[0-9]{1}") && !BankPID.substring(17).toUpperCase().equals("X")))) {
		retStr = "身份证号码(BankPID)不正确!";
	}
	
	return retStr;
}

/*
订单号码(PayID)
*/
private static String checkPayID(String PayID)
{
	String retStr = "";
	
	if(PayID.length() == 0)
	{
		retStr = "订单号码(PayID)缺失!";
	} else if(PayID.length() > 30) {
		retStr = "订单号码(PayID)超长!";
	}
	
	return retStr;
}

/*
交易金额(OrderAmount)
*/
private static String checkOrderAmount(String OrderAmount)
{
	String retStr = "";
	
	// Whole-number part is either a single 0 or digits with no leading zero, with an optional one
	// or two decimal places. "0.5" and "12.34" pass; "01", ".5" and "1.234" fail.
	String yz = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){1,2})?$"; 
	
	if(OrderAmount.length() == 0)
	{
		retStr = "交易金额(OrderAmount)缺失!";
	} else if(!OrderAmount.matches(yz)) {
		retStr = "交易金额(OrderAmount)不正确!";
	}
	
	return retStr;
}

/*
交易手续费金额(OrderFeeAmount)
*/
private static String checkOrderFeeAmount(String OrderFeeAmount)
{
	String retStr = "";
	
	String yz = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){1,2})?$"; 
	
	if(OrderFeeAmount.length() == 0)
	{
		retStr = "交易手续费金额(OrderFeeAmount)缺失!";
	} else if(!OrderFeeAmount.matches(yz)) {
		retStr = "交易手续费金额(OrderFeeAmount)不正确!";
	}
	
	return retStr;
}

/*
交易到账金额(OrderActAmount)
*/
private static String checkOrderActAmount(String OrderActAmount)
{
	String retStr = "";
	
	String yz = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){1,2})?$"; 
	
	if(OrderActAmount.length() == 0)
	{
		retStr = "交易到账金额(OrderActAmount)缺失!";
	} else if(!OrderActAmount.matches(yz)) {
		retStr = "交易到账金额(OrderActAmount)不正确!";
	}
	
	return retStr;
}

/*
清分资金(OhannselAmount)
*/
private static String checkOhannselAmount(String OhannselAmount)
{
	String retStr = "";
	
	// Each entry is one to four digits, '=', then an amount in the same format used for
	// OrderAmount, such as "01=10.00".
	String yz = "^[0-9]{1,4}\\=(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){1,2})?$"; 
	
	if(OhannselAmount.length() == 0)
	{
		retStr = "清分资金(OhannselAmount)缺失!";
	} else if(OhannselAmount.equals("")) {
		retStr = "";
	} else {
		// The whole value must end with '|'. split drops trailing empty strings, so
		// "01=10.00|02=5|" yields two entries, both checked.
		if(OhannselAmount.substring(OhannselAmount.length()-1).equals("|"))
		{
			String[] amount = OhannselAmount.split("\\|");
			for(int i=0;i<amount.length;i++)
			{
				if(!amount[i].matches(yz))
				{
					retStr = "清分资金(OhannselAmount)不正确!";
					// Returns at the first bad entry, so later entries are not examined.
					return retStr;
				}
			}
		} else {
			retStr = "清分资金(OhannselAmount)不正确!";
		}
	}
	
	return retStr;
}

/*
交易日期(TransDate)
*/
private static String checkTransDate(String TransDate)
{
	String retStr = "";
	
	// Any eight digits pass; no calendar check is made on the value.
	String yz = "[0-9]{8}";
	
	if(TransDate.length() == 0)
	{
		retStr = "交易日期(TransDate)缺失!";
	} else if(!TransDate.matches(yz)) {
		retStr = "交易日期(TransDate)不正确!";
	}
	
	return retStr;
}

/*
交易时间(TransTime)
*/
private static String checkTransTime(String TransTime)
{
	String retStr = "";
	
	// Any six digits pass; hour and minute ranges are not checked.
	String yz = "[0-9]{6}";
	
	if(TransTime.length() == 0)
	{
		retStr = "交易时间(TransTime)缺失!";
	} else if(!TransTime.matches(yz)) {
		retStr = "交易时间(TransTime)不正确!";
	}
	
	return retStr;
}

/*
系统参考号(SystemSSN)
*/
private static String checkSystemSSN(String SystemSSN)
{
	String retStr = "";
	
	if(SystemSSN.length() == 0)
	{
		retStr = "系统参考号(SystemSSN)缺失!";
	} else if(SystemSSN.length() > 15) {
		retStr = "系统参考号(SystemSSN)超长!";
	}
	
	return retStr;
}

/*
银联系统参考号(ylSystemSSN)
*/
private static String checkYlSystemSSN(String ylSystemSSN)
{
	String retStr = "";
	
	if(ylSystemSSN.length() == 0)
	{
		retStr = "银联系统参考号(ylSystemSSN)缺失!";
	} else if(ylSystemSSN.length() > 15) {
		retStr = "银联系统参考号(ylSystemSSN)超长!";
	}
	
	return retStr;
}

/*
交易响应码(RetCode)
*/
private static String checkRetCode(String RetCode)
{
	String retStr = "";
	
	if(RetCode.length() == 0)
	{
		retStr = "交易响应码(RetCode)缺失!";
	} else if(RetCode.length() != 6) {
		retStr = "交易响应码(RetCode)不正确!";
	}
	
	return retStr;
}

/*
支付响应码(SysCode)
*/
private static String checkSysCode(String SysCode)
{
	String retStr = "";
	
	if(SysCode.length() == 0)
	{
		retStr = "支付响应码(SysCode)缺失!";
	} else if(SysCode.length() != 6) {
		retStr = "支付响应码(SysCode)不正确!";
	}
	
	return retStr;
}

/*
银行卡号(BankCard)
*/
private static String checkBankCard(String BankCard)
{
	String retStr = "";
	
	// Card numbers are all digits, 15 to 19 long.
	String yz = "[0-9]{15,19}";
	
	if(BankCard.length() == 0)
	{
		retStr = "银行卡号(BankCard)缺失!";
	} else if(!BankCard.matches(yz)) {
		retStr = "银行卡号(BankCard)不正确!";
	}
	
	return retStr;
}

/*
银行代码(BankCode)
*/
private static String checkBankCode(String BankCode)
{
	String retStr = "";
	
	if(BankCode.length() == 0)
	{
		retStr = "银行代码(BankCode)缺失!";
	} else if(BankCode.length() > 6) {
		retStr = "银行代码(BankCode)超长!";
	}
	
	return retStr;
}

/*
Wap类型(WapType)
*/
private static String checkWapType(String WapType)
{
	String retStr = "";
	
	// A single digit from 1 to 9; "0" and "10" fail.
	String yz = "[1-9]{1}";
	
	if(WapType.length() == 0)
	{
		retStr = "Wap类型(WapType)缺失!";
	} else if(!WapType.matches(yz)) {
		retStr = "Wap类型(WapType)不正确!";
	}
	
	return retStr;
}

/*
商户主页地址(MerHomeUrl)
*/
private static String checkMerHomeUrl(String MerHomeUrl)
{
	String retStr = "";
	
	if(MerHomeUrl.length() == 0)
	{
		retStr = "商户主页地址(MerHomeUrl)缺失!";
	} else if(MerHomeUrl.length() > 100) {
		retStr = "商户主页地址(MerHomeUrl)超长!";
	}
	
	return retStr;
}


/*
商户返回地址(MerBackUrl)
*/
private static String checkMerBackUrl(String MerBackUrl)
{
	String retStr = "";
	
	if(MerBackUrl.length() == 0)
	{
		retStr = "商户返回地址(MerBackUrl)缺失!";
	} else if(MerBackUrl.length() > 100) {
		retStr = "商户返回地址(MerBackUrl)超长!";
	}
	
	return retStr;
}

/*
交易响应描述(RetDescription)
*/
private static String checkRetDescription(String RetDescription)
{
	String retStr = "";
	
	if(RetDescription.length() == 0)
	{
		retStr = "交易响应描述(RetDescription)缺失!";
	} else if(RetDescription.length() > 100) {
		retStr = "交易响应描述(RetDescription)超长!";
	}
	
	return retStr;
}

/*
交易类型(TransType)
*/
private static String checkTransType(String TransType)
{
	String retStr = "";
	
	// Exactly four digits.
	String yz = "[0-9]{4}";
	
	if(TransType.length() == 0)
	{
		retStr = "交易类型(TransType)缺失!";
	} else if(!TransType.matches(yz)) {
		retStr = "交易类型(TransType)不正确!";
	}
	
	return retStr;
}

	/**
	 * The order is UserID, MerID, MerName, the optional UsrName and BankPID, PayID, OrderAmount,
	 * TransDate, TransTime, WapType, MerHomeUrl, MerBackUrl, then TransType. Only the first
	 * failing field's message is reported.
	 */
	public String checkOrderPayRequest(TransData transdata)
	{	
		String UserID = transdata.getUserID();					//用户ID (手机号码)
		String MerID = transdata.getMerID();					//商户编号
		String MerName = transdata.getMerName();				//商户名称
		String UsrName = transdata.getUsrName();				//用户姓名
		String BankPID = transdata.getBankPID();				//身份证号码
		String PayID = transdata.getPayID();					//订单号码
		String OrderAmount = transdata.getOrderAmount();		//交易金额
		String TransDate = transdata.getTransDate();			//交易日期
		String TransTime = transdata.getTransTime();			//交易时间
		String WapType = transdata.getWapType();				//Wap类型
		String MerHomeUrl = transdata.getMerHomeUrl();			//商户主页地址
		String MerBackUrl = transdata.getMerBackUrl();			//商户返回地址
		String TransType = transdata.getTransType();			//交易类型
		
		String retStr = "";
		
		retStr = checkUserID(UserID);				//用户ID (手机号码)
		if(retStr.length() != 0)
		{
			transdata.setRetDescription(retStr);
		} else {
			retStr = checkMerID(MerID);					//商户编号
			if(retStr.length() != 0)
			{
				transdata.setRetDescription(retStr);
			} else {
				retStr = checkMerName(MerName);				//商户名称
				if(retStr.length() != 0)
				{
					transdata.setRetDescription(retStr);
				} else if(UsrName.length() != 0 && (retStr = checkUsrName(UsrName)).length() != 0) {		//用户姓名 (可选)
					transdata.setRetDescription(retStr);
				} else if(BankPID.length() != 0 && (retStr = checkBankPID(BankPID)).length() != 0) {		//身份证号码 (可选)
					transdata.setRetDescription(retStr);
				} else {
					retStr = checkPayID(PayID);					//订单号码
					if(retStr.length() != 0)
					{
						transdata.setRetDescription(retStr);
					} else {
						retStr = checkOrderAmount(OrderAmount);		//交易金额
						if(retStr.length() != 0)
						{
							transdata.setRetDescription(retStr);
						} else {
							retStr = checkTransDate(TransDate);			//交易日期
							if(retStr.length() != 0)
							{
								transdata.setRetDescription(retStr);
							} else {
								retStr = checkTransTime(TransTime);			//交易时间
								if(retStr.length() != 0)
								{
									transdata.setRetDescription(retStr);
								} else {
									retStr = checkWapType(WapType);				//Wap类型
									if(retStr.length() != 0)
									{
										transdata.setRetDescription(retStr);
									} else {
										retStr = checkMerHomeUrl(MerHomeUrl);			//商户主页地址
										if(retStr.length() != 0)
										{
											transdata.setRetDescription(retStr);
										} else {
											retStr = checkMerBackUrl(MerBackUrl);			//商户返回地址
											if(retStr.length() != 0)
											{
												transdata.setRetDescription(retStr);
											} else {
												// TransType is the last check, so reaching here with
												// an empty result means the request passed every
												// check.
												retStr = checkTransType(TransType);				//交易类型
												if(retStr.length() != 0)
												{
													transdata.setRetDescription(retStr);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Runs whether validation passed or failed, so the printed data includes any
		// RetDescription set above.
		transdata.printTransData();
		
		// Returns "" on success or the first error message, which is also stored as the
		// transaction's RetDescription.
		return retStr;
	}
	
	/**
	 * Checks a payment notice response in the order UserID, PayID, RetCode, TransType, stopping at
	 * the first failure.
	 */
	public String checkPayNoticeResponse(TransData transdata)
	{	
		String UserID = transdata.getUserID();					//用户ID (手机号码)
		String PayID = transdata.getPayID();					//订单号码
	
		String RetCode = transdata.getRetCode();				//交易响应码
		String TransType = transdata.getTransType();			//交易类型
		
		String retStr = "";
		
		retStr = checkUserID(UserID);				//用户ID (手机号码)
		if(retStr.length() != 0)
		{
			transdata.setRetDescription(retStr);
		} else {
			retStr = checkPayID(PayID);					//订单号码
			if(retStr.length() != 0)
			{
				transdata.setRetDescription(retStr);
			} else {
				retStr = checkRetCode(RetCode);				//交易响应码
				if(retStr.length() != 0)
				{
					transdata.setRetDescription(retStr);
				} else {
					retStr = checkTransType(TransType);				//交易类型
					if(retStr.length() != 0)
					{
						transdata.setRetDescription(retStr);
					}
				}
			}
		}
		
		// Printed on both success and failure, after any RetDescription update.
		transdata.printTransData();
		
		return retStr;
	}
	
}
