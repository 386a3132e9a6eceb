/*
 * Builds SOAP requests for a set of remote web-service operations and sends them over HTTP with
 * ksoap2, returning the parsed response body. Each public method creates a SoapObject for the
 * given namespace and method name. It adds named properties from its arguments and from static
 * defaults such as UDID, mark, softName and softVersion, then passes the object to connectSoap.
 * connectSoap wraps it in a SOAP 1.1 envelope, posts it to the given URL and returns the body or
 * null. checkIn, buyTongPiaoAfterUnionPay and request repeat that transport code so they can
 * register MarshalDouble on the envelope, and the varargs methods take namespace, method name,
 * values and URL in one array, naming properties by position.
 */
package com.bellalin.net;

import android.util.Log;

import com.bellalin.define.MarshalDouble;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapConnection {

	/**
	 * Sent as the UDID property by methods that have no UDID parameter. In methods that declare
	 * one, the parameter shadows this field and the caller's value is sent.
	 */
	final static String UDID = "YOUR_UDID";
	/**
	 * Every method takes its namespace from the caller, either as a parameter or as params[0].
	 * Where the parameter is named NAME_SPACE it shadows this field.
	 */
	final static String NAME_SPACE = "http://webservice.com";
	/**
	 * Methods with start, size or AreaId parameters send those arguments, because the parameters
	 * shadow these fields.
	 */
	static int start = 0;
	static int size = 10;
	static String AreaId = "56";
	/**
	 * Sent as the mark property by getProduct and getProductPriceByDate. checkIn takes its own
	 * mark parameter, which shadows this field.
	 */
	static String mark = "";
	//添加参数
	static String softName="无线城市";
	static String softVersion="2.0";

	/**
	 * Parses AreaId, start and size as decimal integers so they go out as int properties. For
	 * example, "56", "0" and "10" are sent as 56, 0 and 10. A non-numeric string throws
	 * NumberFormatException here, before any network call.
	 */
	public static SoapObject getResponseSoap(String NAME_SPACE,
			String METHOD_NAME, String UDID, String AreaId, String start,
			String size, String URL) {

		int areaId = Integer.parseInt(AreaId);
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("AreaId", areaId);
		soapObj.addProperty("start", Integer.parseInt(start));
		soapObj.addProperty("size", Integer.parseInt(size));

		return connectSoap(URL, soapObj);
	}

	/**
	 * Uses the static UDID field because this method has no UDID parameter. otherName is sent as a
	 * plain string.
	 */
	public static SoapObject getStoreListByProductOtherName(String NAME_SPACE,
			String METHOD_NAME, String otherName, String URL) {

		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("otherName", otherName);
		return connectSoap(URL, soapObj);
	}

	/**
	 * Adds date to the otherName request. The date string is passed through unchanged, so any
	 * formatting is left to the caller.
	 */
	public static SoapObject getStoreListByProductName(String NAME_SPACE,
			String METHOD_NAME, String otherName, String date, String URL) {
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("otherName", otherName);
		soapObj.addProperty("date", date);
		return connectSoap(URL, soapObj);
	}

	/**
	 * Mixes parsed int properties (AreaId, start, size) with string ones, and any parse failure
	 * throws before the request is sent. Logs the query values and URL to standard output before
	 * sending.
	 */
	public static SoapObject getStoreListByAreaId(String NAME_SPACE,
			String METHOD_NAME, String UDID, String AreaId, String shopName,
			String industryType, String start, String size, String URL) {

		int areaId = Integer.parseInt(AreaId);
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("AreaId", areaId);
		soapObj.addProperty("shopName", shopName);
		soapObj.addProperty("industryType", industryType);
		soapObj.addProperty("start", Integer.parseInt(start));
		soapObj.addProperty("size", Integer.parseInt(size));
		System.out.println("AreaID:" + areaId + "shopName:" + shopName
				+ "industryType:" + industryType + "URL:" + URL);
		return connectSoap(URL, soapObj);
	}

	/**
	 * Parses storeId to an int and sends it under the property name "storId", together with the
	 * static mark. The name is sent exactly as spelled here.
	 */
	public static SoapObject getProduct(String NAME_SPACE, String METHOD_NAME,
			String storeId, String otherName, String URL) {
		int StoreId = Integer.parseInt(storeId);
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("mark", mark);
		soapObj.addProperty("storId", StoreId);
		soapObj.addProperty("otherName", otherName);
		return connectSoap(URL, soapObj);
	}

	/**
	 * productId and storeId already arrive as ints, so nothing is parsed. storeId again goes out
	 * as "storId".
	 */
	public static SoapObject getProductPriceByDate(String NAME_SPACE,
			String METHOD_NAME, int productId, int storeId, String otherName,
			String URL) {

		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("mark", mark);
		soapObj.addProperty("productId", productId);
		soapObj.addProperty("storId", storeId);
		soapObj.addProperty("otherName", otherName);
		return connectSoap(URL, soapObj);
	}

	/**
	 * Sends areaId with a lower-case a, whereas getResponseSoap and getStoreListByAreaId use
	 * "AreaId". The parsed int is added directly.
	 */
	public static SoapObject getMovieDetail(String NAME_SPACE,
			String METHOD_NAME, String areaId, String otherName, String date,
			String URL) {
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("areaId", Integer.parseInt(areaId));
		soapObj.addProperty("otherName", otherName);
		soapObj.addProperty("date", date);
		return connectSoap(URL, soapObj);
	}

	/**
	 * Sends no UDID. The credential and verifyInfo strings are passed through as given.
	 */
	public static SoapObject getShowsSeatState(String NAME_SPACE,
			String METHOD_NAME, String userId, String userPass,
			String partnerCode, String cinemaCode, String priceUnit,
			String date2, String verifyInfo, String URL) {
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("userId", userId);
		soapObj.addProperty("userPass", userPass);
		soapObj.addProperty("partnerCode", partnerCode);
		soapObj.addProperty("cinemaCode", cinemaCode);
		soapObj.addProperty("priceUnit", priceUnit);
		soapObj.addProperty("date2", date2);
		soapObj.addProperty("verifyInfo", verifyInfo);
		return connectSoap(URL, soapObj);
	}

	/**
	 * start and size are parsed to ints, so "0" and "10" become 0 and 10. Non-numeric values throw
	 * NumberFormatException before sending.
	 */
	public static SoapObject getComment(String NAME_SPACE, String METHOD_NAME,
			String otherName, String start, String size, String URL) {

		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("otherName", otherName);
		soapObj.addProperty("start", Integer.parseInt(start));
		soapObj.addProperty("size", Integer.parseInt(size));
		return connectSoap(URL, soapObj);
	}
	//添加评论action addComment
	public static SoapObject addComment(String NAME_SPACE, String METHOD_NAME, String otherName, String userId, String score, String 
	      title , String content,String URL)
	{
		// userId and score must be decimal integer strings. They are parsed before title and
		// content are added, so a bad value aborts the call with NumberFormatException.
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("otherName", otherName);
		soapObj.addProperty("userId", Integer.parseInt(userId));
		soapObj.addProperty("score", Integer.parseInt(score));
		soapObj.addProperty("title", title);
		soapObj.addProperty("content",content);
		return connectSoap(URL,soapObj);
	}
	
	
	// 登录方法
	public static SoapObject getLogin(String NAME_SPACE, String METHOD_NAME,
			String userName, String password, String URL) {
		// Sends the static UDID with the user name and password as plain string properties inside
		// the SOAP body.
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("userName", userName);
		soapObj.addProperty("password", password);
		return connectSoap(URL, soapObj);
	}

	/**
	 * The whole XML document goes in as one string property. ksoap2 writes it as escaped text
	 * inside that element, not as child elements.
	 */
	public static SoapObject getLockSeat(String NAME_SPACE, String METHOD_NAME,
			String xmlString, String URL) {
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("xmlString", xmlString);

		return connectSoap(URL, soapObj);
	}

	/**
	 * Overloaded by arity. This eight-string form sends no orderId12580, while the nine-string
	 * form below adds it, and Java picks the overload from the argument count.
	 */
	public static SoapObject getOrderConfirm(String NAME_SPACE,
			String METHOD_NAME, String userName, String password,
			String lockSerialNo, String orderId, String phoneNo,
			String verify, String URL) {

		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("userName", userName);
		soapObj.addProperty("password", password);
		soapObj.addProperty("lockSerialNo", lockSerialNo);
		soapObj.addProperty("orderId", orderId);
		soapObj.addProperty("phoneNo", phoneNo);
		soapObj.addProperty("verify", verify);
		return connectSoap(URL, soapObj);
	}

	/**
	 * Properties are written in parameter order, so orderId12580 comes before orderId in the
	 * request body.
	 */
	public static SoapObject getOrderConfirm(String NAME_SPACE,
			String METHOD_NAME, String userName, String password,
			String lockSerialNo, String orderId12580, String orderId,
			String phoneNo, String verify, String URL) {
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("userName", userName);
		soapObj.addProperty("password", password);
		soapObj.addProperty("lockSerialNo", lockSerialNo);
		soapObj.addProperty("orderId12580", orderId12580);
		soapObj.addProperty("orderId", orderId);
		soapObj.addProperty("phoneNo", phoneNo);
		soapObj.addProperty("verify", verify);
		return connectSoap(URL, soapObj);
	}

	/**
	 * start and size are already ints and are sent as given. UDID comes from the parameter, not
	 * from the static field.
	 */
	public static SoapObject getActivities(String NAMESPACE,
			String METHOD_NAME, String UDID, int start, int size, String URL) {
		SoapObject soapObj = new SoapObject(NAMESPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("start", start);
		soapObj.addProperty("size", size);
		return connectSoap(URL, soapObj);
	}

	/**
	 * Uses the property name phoneNum, where getOrderConfirm and getMyOrder use phoneNo.
	 */
	public static SoapObject getUserBalance(String NAME_SPACE,
			String METHOD_NAME, String userId, String password,
			String phoneNum, String verify,String URL) {

		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("userId", userId);
		soapObj.addProperty("password", password);
		soapObj.addProperty("phoneNum", phoneNum);
		soapObj.addProperty("verify", verify);
		return connectSoap(URL, soapObj);
	}

	/**
	 * filmNewsStart and filmNewsSize are sent under the generic names start and size.
	 */
	public static SoapObject getFilmNews(String NAME_SPACE, String METHOD_NAME,
			String otherName, int filmNewsStart, int filmNewsSize, String URL) {
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("otherName", otherName);
		soapObj.addProperty("start", filmNewsStart);
		soapObj.addProperty("size", filmNewsSize);
		return connectSoap(URL, soapObj);
	}

	/**
	 * Same request as getFilmNews plus an int type property, written between otherName and start.
	 */
	public static SoapObject getFilmPoster(String NAME_SPACE,
			String METHOD_NAME, String otherName, int type, int filmNewsStart,
			int filmNewsSize, String URL) {
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("otherName", otherName);
		soapObj.addProperty("type", type);
		soapObj.addProperty("start", filmNewsStart);
		soapObj.addProperty("size", filmNewsSize);
		return connectSoap(URL, soapObj);
	}
	
	/**
	 * The UDID parameter shadows the static field, so the caller's value is sent.
	 */
	public static SoapObject registerMember(String NAMESPACE,
			String METHOD_NAME, String UDID, String phoneNumber, String URL) {
		SoapObject soapObj = new SoapObject(NAMESPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("phoneNumber", phoneNumber);
		return connectSoap(URL, soapObj);
	}

	/**
	 * Sends no UDID, only the phone number and the code string.
	 */
	public static SoapObject verification(String NAMESPACE, String METHOD_NAME,
			String phoneNumber, String verification, String URL) {

		SoapObject soapObj = new SoapObject(NAMESPACE, METHOD_NAME);
		soapObj.addProperty("phoneNumber", phoneNumber);
		soapObj.addProperty("verification", verification);
		return connectSoap(URL, soapObj);
	}

	/**
	 * memberId is sent as an int. loginName and passWord go as strings, and passWord keeps its
	 * capital W.
	 */
	public static SoapObject updateMemberInfo(String NAMESPACE,
			String METHOD_NAME, String UDID, int memberId, String loginName,
			String passWord, String URL) {
		SoapObject soapObj = new SoapObject(NAMESPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("memberId", memberId);
		soapObj.addProperty("loginName", loginName);
		soapObj.addProperty("passWord", passWord);
		return connectSoap(URL, soapObj);
	}

	/**
	 * Builds its own envelope instead of calling connectSoap because longitude and latitude are
	 * doubles. MarshalDouble is registered on this envelope, while connectSoap registers no
	 * marshal.
	 */
	public static SoapObject checkIn(String NAMESPACE, String METHOD_NAME,
			String UDID, String mark, int memberId, double longitude,
			double latitude, String URL) {
		SoapObject soapObj = new SoapObject(NAMESPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("mark", mark);
		soapObj.addProperty("memberId", memberId);
		soapObj.addProperty("longitude", longitude);
		soapObj.addProperty("latitude", latitude);

		SoapObject responseSoap = null;
		// 请求soap
		HttpTransportSE http = new HttpTransportSE(URL);
		http.debug = true;
		// soap访问envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObj;
		envelope.dotNet = true;
		// Registration has to happen before http.call, because the envelope serializes bodyOut
		// during the call.
		MarshalDouble md = new MarshalDouble();
		md.register(envelope);
		envelope.setOutputSoapObject(soapObj);
		// 请求
		try {
			// soap调用(第一个参数未用)
			http.call(null, envelope);
			// 得到响应
			responseSoap = (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			// Any failure ends here and leaves responseSoap null, including a SoapFault body that
			// fails the cast to SoapObject. Unlike connectSoap, no fault string is logged.
			e.printStackTrace();
		}

		return responseSoap;
	}


	/**
	 * The only request that sends the static softName and softVersion. coordinate is a single
	 * string, while radius, start and size are ints.
	 */
	public static SoapObject getStoreListByCoordinate(String NAME_SPACE,String METHOD_NAME,String coordinate,int radius,
			int start,int size,String URL) {
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("softName", softName);
		soapObj.addProperty("softVersion", softVersion);
		soapObj.addProperty("coordinate", coordinate);
		soapObj.addProperty("radius", radius);
		soapObj.addProperty("start", start);
		soapObj.addProperty("size", size);
		return connectSoap(URL, soapObj);
	}

	/**
	 * Sends no UDID. All five values are strings passed through unchanged.
	 */
	public static SoapObject getTongPiaoTicketQuery(String NAME_SPACE,String METHOD_NAME,String userName,String password,
			String cityCode,String ticketType,String verifyInfo,String URL) {
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("userName",userName);
		soapObj.addProperty("password",password);
		soapObj.addProperty("cityCode", cityCode);
		soapObj.addProperty("ticketType", ticketType);
		soapObj.addProperty("verifyInfo", verifyInfo);
		return connectSoap(URL, soapObj);
	}

	/**
	 * productId and userId are parsed to ints, and isUse goes out as a boolean property.
	 */
	public static SoapObject setMSAlertState(String NAME_SPACE,String METHOD_NAME,
			String UDID,String productId,String userId,boolean isUse,String URL) throws Exception {
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("UDID", UDID);
		soapObj.addProperty("productId",Integer.parseInt(productId));
		soapObj.addProperty("userId",Integer.parseInt(userId));
		soapObj.addProperty("isUse", isUse);
		return connectSoap(URL,soapObj);
	}


	/**
	 * storeId is parsed to an int and is the only property sent.
	 */
	public static SoapObject getTongPiaoByStoreId(String NAME_SPACE,String METHOD_NAME,String storeId,String URL) throws Exception {
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("storeId",Integer.parseInt(storeId));
		return connectSoap(URL, soapObj);
	}

	public static SoapObject getTongPiaoPay(String NAME_SPACE,String METHOD_NAME,String userId,String password,
			String orderId,String verify,String URL){
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("userId",userId);
		soapObj.addProperty("password", password);
		soapObj.addProperty("orderId", orderId);
		soapObj.addProperty("verify", verify);
		return connectSoap(URL, soapObj);
	}

	/**
	 * Sends an empty request, so only the namespace and method name identify the operation.
	 */
	public static SoapObject getPowerOnPoster(String NAME_SPACE,String METHOD_NAME,String URL){
		SoapObject soapObj = new SoapObject(NAME_SPACE,METHOD_NAME);
		return connectSoap(URL, soapObj);
	}

	/**
	 * parentId is sent under the property name areaId, after a UDID property added with a null
	 * value.
	 */
	public static SoapObject getArea(String NAME_SPACE,String METHOD_NAME,int parentId,String URL){
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);

		soapObj.addProperty("UDID", null);
		soapObj.addProperty("areaId",parentId);

		return connectSoap(URL, soapObj);
	}

	/**
	 * pageSize and pageNo are parsed to ints here, so non-numeric strings throw before sending.
	 */
	public static SoapObject getMyOrder(String NAME_SPACE,String METHOD_NAME,String userId,
			String password,String phoneNo,String orderChannel,String pageSize, String pageNo,
			String verify, String URL){

		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);

		soapObj.addProperty("userId",userId);
		soapObj.addProperty("password",password);
		soapObj.addProperty("phoneNo", phoneNo);
		soapObj.addProperty("orderChannel", orderChannel);
		soapObj.addProperty("pageSize", Integer.parseInt(pageSize));
		soapObj.addProperty("pageNo", Integer.parseInt(pageNo));
		soapObj.addProperty("verify", verify);

		return connectSoap(URL,soapObj);
	}

	/**
	 * pageSize and pageNo are sent as strings without parsing. orderDateF and orderDateT are
	 * passed through unchanged.
	 */
	public static SoapObject getMyTongPiaoOrder(String NAME_SPACE,String METHOD_NAME,String userId,String password,
			String phoneNo,String orderId,String orderDateF,String orderDateT, String pageSize,String pageNo,String verify,
			String URL){
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("userId", userId);
		soapObj.addProperty("password", password);
		soapObj.addProperty("phoneNo", phoneNo);
		soapObj.addProperty("orderId", orderId);
		soapObj.addProperty("orderDateF", orderDateF);
		soapObj.addProperty("orderDateT", orderDateT);
		soapObj.addProperty("pageSize", pageSize);
		soapObj.addProperty("pageNo", pageNo);
		soapObj.addProperty("verify", verify);
		
		return connectSoap(URL, soapObj);
	}

	/**
	 * Like getPowerOnPoster, no properties are added and only the operation name is sent.
	 */
	public static SoapObject getOrderId(String NAME_SPACE,String METHOD_NAME,String URL){
		SoapObject soapOjb = new SoapObject(NAME_SPACE, METHOD_NAME);
		return connectSoap(URL, soapOjb);
	}

	/**
	 * priceTotal is sent as a string, so no double marshal is needed and the plain connectSoap
	 * path is used.
	 */
	public static SoapObject getUnionPayURL(String NAME_SPACE,String METHOD_NAME,
				String userId,String orderId,String priceTotal,String unionPayCode, String URL) {
		SoapObject soapOjb = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapOjb.addProperty("userId",userId);
		soapOjb.addProperty("orderId",orderId);
		soapOjb.addProperty("priceTotal", priceTotal);
		soapOjb.addProperty("unionPayCode", unionPayCode);

		return connectSoap(URL, soapOjb);
	}
	
	public static SoapObject findPassword(String NAME_SPACE,String METHOD_NAME,String phoneNo,String URL){
		SoapObject soapOjb = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapOjb.addProperty("phoneNo",phoneNo);
		
		return connectSoap(URL, soapOjb);
	}
	
	/**
	 * Converts most string arguments to ints and totalPrice to a double, so any non-numeric value
	 * throws before the request is sent. historyId, productName and orderId12580 stay strings, and
	 * the double property is why this method builds its own envelope with MarshalDouble.
	 */
	public static SoapObject buyTongPiaoAfterUnionPay(String NAME_SPACE,String METHOD_NAME,String historyId, String productId,
			String productName,String amount, String totalPrice,String cinemaId, String ticketType, String userId, String isPay, String orderId12580,
			String payWay,String URL) throws Exception{
		
		SoapObject soapObj = new SoapObject(NAME_SPACE, METHOD_NAME);
		soapObj.addProperty("historyId", historyId);
		soapObj.addProperty("productId",Integer.parseInt(productId));
		soapObj.addProperty("productName",productName);
		soapObj.addProperty("amount", Integer.parseInt(amount));
		// For example, "25.5" becomes the double 25.5, the one property that relies on the marshal
		// registered below.
		soapObj.addProperty("totalPrice", Double.parseDouble(totalPrice));
		soapObj.addProperty("cinemaId", Integer.parseInt(cinemaId));
		soapObj.addProperty("ticketType", Integer.parseInt(ticketType));
		soapObj.addProperty("userId", Integer.parseInt(userId));
		soapObj.addProperty("isPay", Integer.parseInt(isPay));
		soapObj.addProperty("orderId12580", orderId12580);
		soapObj.addProperty("payWay", Integer.parseInt(payWay));
		
		
		SoapObject responseSoap = null;
		// 请求soap
		HttpTransportSE http = new HttpTransportSE(URL);
		http.debug = true;
		// soap访问envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObj;
		envelope.dotNet = true;
		MarshalDouble md = new MarshalDouble();
		md.register(envelope);
		envelope.setOutputSoapObject(soapObj);
		// 请求
		try {
			// soap调用(第一个参数未用)
			http.call(null, envelope);
			// 得到响应
			responseSoap = (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		return responseSoap;
		
	}
	
	/**
	 * Expects at least three arguments: params[0] is the namespace, params[1] the method name and
	 * the last the URL. Everything in between becomes a string property named by its index. For
	 * example, ("ns", "m", "a", "b", "url") sends params2="a" and params3="b" to "url".
	 */
	public static SoapObject orderTongPiao(String ...params) throws Exception{
		SoapObject soapObj = new SoapObject(params[0], params[1]);
		// The loop stops before the last element, so the URL is never added as a property.
		for(int i=2; i<params.length-1;i++ ){
			soapObj.addProperty("params"+i, params[i]);
		}
		
		
		return connectSoap(params[params.length-1], soapObj);
	}
	
	/**
	 * Same positional scheme as orderTongPiao. Properties are named params2 onward and the final
	 * argument is the URL.
	 */
	public static SoapObject orderConfirmPayed(String ...params)throws Exception{
		SoapObject soapObj = new SoapObject(params[0], params[1]);
		for(int i=2; i<params.length-1;i++ ){
			soapObj.addProperty("params"+i, params[i]);
		}
		
		
		return connectSoap(params[params.length-1], soapObj);
	}
	
	/**
	 * Same positional scheme as orderTongPiao. Middle values become string properties params2,
	 * params3 and so on.
	 */
	public static SoapObject getOrderIdStatus(String ...params)throws Exception{
		SoapObject soapObj = new SoapObject(params[0], params[1]);
		for(int i=2; i<params.length-1;i++ ){
			soapObj.addProperty("params"+i, params[i]);
		}
		
		
		return connectSoap(params[params.length-1], soapObj);
	}
	
	/**
	 * Same positional scheme as orderTongPiao, sent through connectSoap, which returns null on a
	 * fault or failure.
	 */
	public static SoapObject tongPiaoBuyRequest(String ...params)throws Exception{
		SoapObject soapObj = new SoapObject(params[0], params[1]);
		for(int i=2; i<params.length-1;i++ ){
			soapObj.addProperty("params"+i, params[i]);
		}
		
		
		return connectSoap(params[params.length-1], soapObj);
	}
	
	/**
	 * Positional like orderTongPiao, but it keeps argument types: Integer, Double and String
	 * values become int, double and string properties named params2 onward. params[0] and
	 * params[1] go through toString to give the namespace and method name, and the last argument
	 * is the URL.
	 */
	public static SoapObject request(Object ...params) throws Exception{
		boolean isDouble = false;
		SoapObject soapObj = new SoapObject(params[0].toString(), params[1].toString());
		// i is declared outside the loop because its final value indexes the URL afterwards. With
		// at least three arguments that value is params.length - 1.
		int i=2;
		for(;i<params.length-1;i++ ){
			// Values of any other type are skipped but still use up their index. For example, (ns,
			// m, 5, 7L, "x", url) yields params2=5 and params4="x", with no params3.
			if(params[i] instanceof Integer ){
				soapObj.addProperty("params"+i, Integer.parseInt(params[i].toString()));
			}else if(params[i] instanceof Double){
				// Records that a double was added, so MarshalDouble is registered only when
				// needed.
				isDouble = true;
				soapObj.addProperty("params"+i, Double.parseDouble(params[i].toString()));
			}else if(params[i] instanceof String){
				soapObj.addProperty("params"+i, params[i].toString());
			}
		}
		
		SoapObject responseSoap = null;
		// 请求soap
		HttpTransportSE http = new HttpTransportSE(params[i].toString());
		http.debug = true;
		// soap访问envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soapObj;
		envelope.dotNet = true;
		// Registered before the call so the envelope can serialize the double properties during
		// it.
		if(isDouble){
			MarshalDouble md = new MarshalDouble();
			md.register(envelope);
		}
		envelope.setOutputSoapObject(soapObj);
		// 请求
		try {
			// soap调用(第一个参数未用)
			http.call(null, envelope);
			// 得到响应
			responseSoap = (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			// A SoapFault body fails the cast and ends here too, so the caller sees null with only
			// a stack trace.
			e.printStackTrace();
		}
		return responseSoap;
	}

	/**
	 * Shared transport for most requests: wraps soapObj in a SOAP 1.1 envelope, posts it to URL
	 * and returns the response body. It returns null when the call throws or the service answers
	 * with a fault, so every caller must handle null.
	 */
	private static SoapObject connectSoap(String URL, SoapObject soapObj) {
		SoapObject responseSoap = null;
		HttpTransportSE http = new HttpTransportSE(URL);
		// With debug set, HttpTransportSE keeps the request and response XML dumps.
		http.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soapObj;
		// dotNet makes ksoap2 write the properties in the namespace-qualified form that .NET
		// services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapObj);
		// 请求
		try {
			// soap调用(第一个参数未用)
			http.call(null, envelope);
			// A fault response is parsed into a SoapFault rather than a SoapObject, so it is
			// checked before the cast. Only its faultstring is logged, and null is returned.
			if(envelope.bodyIn instanceof SoapFault){
				Log.i("SoapFault", ((SoapFault)envelope.bodyIn).faultstring);
			}else{
				responseSoap = (SoapObject) envelope.bodyIn;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// If bodyIn was set before the failure, its text is printed for diagnosis. Otherwise
			// nothing more is printed.
			Object response = envelope.bodyIn;
			if(null != response){
				System.out.println("envelope.bodyIn......"+response.toString());
			}
		}
		
		return responseSoap;
	}
}
