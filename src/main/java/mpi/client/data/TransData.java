/*
 * Holds one transaction's fields as strings, each starting as an empty string and trimmed of
 * surrounding whitespace whenever it is set or read. ClassTools fills an instance from a
 * name=value&name=value string and writes it back out by reflection. It builds each getter and
 * setter name by upper-casing the first letter of a field name, so every field and its accessor
 * pair must stay in step. printTransData logs every field through the getters.
 */
package mpi.client.data;

import org.apache.log4j.Logger;

public class TransData {
	/**
	 * Because of its name, ClassTools leaves this field out of the outgoing string, and its
	 * reflective lookup of a matching setter fails and is ignored.
	 */
	private static final Logger logger=Logger.getLogger(TransData.class);
  
	/**
	 * Every field defaults to an empty string rather than null, so the getters can call trim
	 * safely unless a setter has been handed null.
	 */
	private String UserID 			="";
	private String MerID 			="";
	private String MerName 		="";
	private String UsrName 		="";
	private String BankPID 		="";
	private String PayID 			="";
	private String OrderAmount 	="";
	private String OrderFeeAmount ="";
	private String OrderActAmount ="";
	private String OhannselAmount ="";
	private String TransDate 		="";
	private String TransTime 		="";
	private String SystemSSN 		="";
	private String ylSystemSSN 	="";
	private String RetCode 		="";
	private String SysCode 		="";
	private String BankCard 		="";
	private String BankCode 		="";
	private String WapType 		="";
	private String MerHomeUrl 	="";
	private String MerBackUrl 	="";
	private String RetDescription ="";
	private String TransType 		="";

	public TransData(){}

	/**
	 * Each getter writes the trimmed value back into its field before returning it; since the
	 * setters also trim, this leaves a value stored through a setter unchanged.
	 */
	public String getUserID() {
		return UserID=UserID.trim();
	}
	/**
	 * Setters call trim on the argument, so null throws NullPointerException; ClassTools never
	 * passes null, because a name missing from its input is read as an empty string.
	 */
	public void setUserID(String userID) {
		UserID = userID.trim();
	}
	public String getMerID() {
		return MerID=MerID.trim();
	}
	public void setMerID(String merID) {
		MerID = merID.trim();
	}
	public String getMerName() {
		return MerName=MerName.trim();
	}
	public void setMerName(String merName) {
		MerName = merName.trim();
	}
	public String getUsrName() {
		return UsrName=UsrName.trim();
	}
	public void setUsrName(String usrName) {
		UsrName = usrName.trim();
	}
	public String getBankPID() {
		return BankPID=BankPID.trim();
	}
	public void setBankPID(String bankPID) {
		BankPID = bankPID.trim();
	}
	public String getPayID() {
		return PayID=PayID.trim();
	}
	public void setPayID(String payID) {
		PayID = payID.trim();
	}
	public String getOrderAmount() {
		return OrderAmount=OrderAmount.trim();
	}
	public void setOrderAmount(String orderAmount) {
		OrderAmount = orderAmount.trim();
	}
	public String getOrderFeeAmount() {
		return OrderFeeAmount=OrderFeeAmount.trim();
	}
	public void setOrderFeeAmount(String orderFeeAmount) {
		OrderFeeAmount = orderFeeAmount.trim();
	}
	public String getOrderActAmount() {
		return OrderActAmount=OrderActAmount.trim();
	}
	public void setOrderActAmount(String orderActAmount) {
		OrderActAmount = orderActAmount.trim();
	}
	public String getOhannselAmount() {
		return OhannselAmount=OhannselAmount.trim();
	}
	public void setOhannselAmount(String ohannselAmount) {
		OhannselAmount = ohannselAmount.trim();
	}
	public String getTransDate() {
		return TransDate=TransDate.trim();
	}
	public void setTransDate(String transDate) {
		TransDate = transDate.trim();
	}
	public String getTransTime() {
		return TransTime=TransTime.trim();
	}
	public void setTransTime(String transTime) {
		TransTime = transTime.trim();
	}
	public String getSystemSSN() {
		return SystemSSN=SystemSSN.trim();
	}
	public void setSystemSSN(String systemSSN) {
		SystemSSN = systemSSN.trim();
	}
	/**
	 * The field name starts lower-case, but ClassTools upper-cases the first letter when it builds
	 * accessor names, so it still finds getYlSystemSSN and setYlSystemSSN.
	 */
	public String getYlSystemSSN() {
		return ylSystemSSN=ylSystemSSN.trim();
	}
	public void setYlSystemSSN(String ylSystemSSN) {
		// this. is needed because the parameter has the same name as the field.
		this.ylSystemSSN = ylSystemSSN.trim();
	}
	public String getRetCode() {
		return RetCode=RetCode.trim();
	}
	public void setRetCode(String retCode) {
		RetCode = retCode.trim();
	}
	public String getSysCode() {
		return SysCode=SysCode.trim();
	}
	public void setSysCode(String sysCode) {
		SysCode = sysCode.trim();
	}
	public String getBankCard() {
		return BankCard=BankCard.trim();
	}
	public void setBankCard(String bankCard) {
		BankCard = bankCard.trim();
	}
	public String getBankCode() {
		return BankCode=BankCode.trim();
	}
	public void setBankCode(String bankCode) {
		BankCode = bankCode.trim();
	}
	public String getWapType() {
		return WapType=WapType.trim();
	}
	public void setWapType(String wapType) {
		WapType = wapType.trim();
	}
	public String getMerHomeUrl() {
		return MerHomeUrl=MerHomeUrl.trim();
	}
	public void setMerHomeUrl(String merHomeUrl) {
		MerHomeUrl = merHomeUrl.trim();
	}
	public String getMerBackUrl() {
		return MerBackUrl=MerBackUrl.trim();
	}
	public void setMerBackUrl(String merBackUrl) {
		MerBackUrl = merBackUrl.trim();
	}
	public String getRetDescription() {
		return RetDescription=RetDescription.trim();
	}
	public void setRetDescription(String retDescription) {
		RetDescription = retDescription.trim();
	}
	public String getTransType() {
		return TransType=TransType.trim();
	}
	public void setTransType(String transType) {
		TransType = transType.trim();
	}	
	/**
	 * Logs one line per field in a fixed order, wrapping each value in brackets so an empty value
	 * is still visible; reading through the getters trims each field and stores the result back as
	 * a side effect.
	 */
	public void printTransData(){
		logger.info("Trans Data Begin:  ");
		logger.info("UserID          =[" + this.getUserID() + "]");
		logger.info("MerID           =[" + this.getMerID() + "]");
		logger.info("MerName         =[" + this.getMerName() + "]");
		logger.info("UsrName         =[" + this.getUsrName() + "]");
		logger.info("BankPID         =[" + this.getBankPID() + "]");
		logger.info("PayID           =[" + this.getPayID() + "]");
		logger.info("OrderAmount     =[" + this.getOrderAmount() + "]");
		logger.info("OrderFeeAmount  =[" + this.getOrderFeeAmount() + "]");
		logger.info("OrderActAmount  =[" + this.getOrderActAmount() + "]");
		logger.info("OhannselAmount  =[" + this.getOhannselAmount() + "]");
		logger.info("TransDate       =[" + this.getTransDate() + "]");
		logger.info("TransTime       =[" + this.getTransTime() + "]");
		logger.info("SystemSSN       =[" + this.getSystemSSN() + "]");
		logger.info("ylSystemSSN     =[" + this.getYlSystemSSN() + "]");
		logger.info("RetCode         =[" + this.getRetCode() + "]");
		logger.info("SysCode         =[" + this.getSysCode() + "]");
		logger.info("BankCard        =[" + this.getBankCard() + "]");
		logger.info("BankCode        =[" + this.getBankCode() + "]");
		logger.info("WapType         =[" + this.getWapType() + "]");
		logger.info("MerHomeUrl      =[" + this.getMerHomeUrl() + "]");
		logger.info("MerBackUrl      =[" + this.getMerBackUrl() + "]");		
		logger.info("RetDescription  =[" + this.getRetDescription() + "]");
		logger.info("TransType       =[" + this.getTransType() + "]");
		logger.info("Trans Data End.  ");
	}
}
