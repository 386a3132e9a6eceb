/*
 * Converts ksoap2 SoapObject responses from a web service into lists of the app's data objects:
 * hot films, stores, show-time price rows, products, comments, news items, poster entries and
 * general tickets. Each list method walks the child properties of the given object in index order,
 * casts each child to a SoapObject and copies named fields onto a fresh data object, mostly
 * turning the text "anyType{}" into an empty string or null. parseStore is shared by getStoreList
 * and getStoreListByPrice. getSellPrice works on the rows built by getOrderList or parseOrderList,
 * choosing a price for each row and the lowest over all of them. No state is kept between calls,
 * and every method is static.
 */
package com.bellalin.util;

import com.bellalin.data.Comment;
import com.bellalin.data.FilmDisplayList;
import com.bellalin.data.FilmNews;
import com.bellalin.data.FilmPosterName;
import com.bellalin.data.HotFilm;
import com.bellalin.data.Product;
import com.bellalin.data.Store;
import com.bellalin.data.TongPiaoTicket;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/*
 * 解析soapObject类的工具类
 * */
public class ParseSoapObj {
	/**
	 * @param Sobj soapobject返回到值
	 * @return 返回一个热播电影类表
	 * @throws NullPointerException 空指针异常
	 */
	public static ArrayList<HotFilm> getHotFilmList(SoapObject Sobj) throws NullPointerException
	{
		// A null response throws NullPointerException here, whereas every other list method in
		// this class returns null for a null response.
		if (Sobj != null) {
			SoapObject obj = Sobj;
			ArrayList<HotFilm> hotFimList = new ArrayList<HotFilm>();
			int count = obj.getPropertyCount();
			for (int i = 0; i < count; i++) {
				
				HotFilm h = new HotFilm();
				// Every child must be a SoapObject; a primitive child fails this cast with
				// ClassCastException and, since nothing here catches it, aborts the whole list.
				SoapObject o = (SoapObject) obj.getProperty(i);
					   
				// Each text field follows one rule: a null property, or one whose text is the
				// empty-element marker "anyType{}", becomes an empty string, and anything else is
				// stored as its string form.
				if(o.getProperty("filmName")!=null && !o.getProperty("filmName").toString().equals("anyType{}"))
					h.setFilmName(o.getProperty("filmName").toString());				
				else
					h.setFilmName("");
					
				if(o.getProperty("description")!=null && !o.getProperty("description").toString().equals("anyType{}"))
					h.setDescription(o.getProperty("description").toString());
				else
					h.setDescription("");
				
 				if(o.getProperty("score")!=null && !o.getProperty("score").toString().equals("anyType{}"))
					h.setScore(o.getProperty("score").toString());
				else
					h.setScore("");
 				
 				
				if(o.getProperty("director")!=null && !o.getProperty("director").toString().equals("anyType{}"))
					h.setDirector(o.getProperty("director").toString());
				else
					h.setDirector("");

				
 				// hotIndex is read only when the child actually carries it; when absent,
 				// setHotIndex is never called, so the HotFilm keeps whatever its constructor left.
 				if(o.hasProperty("hotIndex")){
					if(o.getProperty("hotIndex")!=null && !o.getProperty("hotIndex").toString().equals("anyType{}"))
						h.setHotIndex(o.getProperty("hotIndex").toString());
					else
						h.setHotIndex("");
 				}
				
 				// When filmImg is null the setter is skipped entirely rather than given an empty
 				// string, so a missing image keeps the HotFilm default.
 				if(o.getProperty("filmImg")!=null){
 					if(o.getProperty("filmImg")!=null && !o.getProperty("filmImg").toString().equals("anyType{}"))
						h.setFilmImg(o.getProperty("filmImg").toString());
 					else
 						h.setFilmImg("");
 				}
				
				if(o.getProperty("lengthOfFilm")!=null && !o.getProperty("lengthOfFilm").toString().equals("anyType{}"))
					h.setLengthOfFilm(o.getProperty("lengthOfFilm").toString());
				else
					h.setLengthOfFilm("");
				
				if(o.getProperty("starring")!=null && !o.getProperty("starring").toString().equals("anyType{}"))
					h.setStarring(o.getProperty("starring").toString());
				else
					h.setStarring("");

				if(o.getProperty("showTime")!=null && !o.getProperty("showTime").toString().equals("anyType{}"))
					h.setShowTime(o.getProperty("showTime").toString());
				else
					h.setShowTime("");
				
				if(o.getProperty("showTimeLayout")!=null && !o.getProperty("showTimeLayout").toString().equals("anyType{}"))
					h.setShowTimeLayout(o.getProperty("showTimeLayout").toString());
				else
					h.setShowTimeLayout("");

				if(o.getProperty("starring")!=null && !o.getProperty("starring").toString().equals("anyType{}"))
					h.setStarring(o.getProperty("starring").toString());
				else
					h.setStarring("");
				
				if(o.getProperty("detailedDescription")!=null && !o.getProperty("detailedDescription").toString().equals("anyType{}"))
					h.setDetailedDescription(o.getProperty("detailedDescription").toString());
				else
					h.setDetailedDescription("");
				
				if(o.getProperty("otherName")!=null && !o.getProperty("otherName").toString().equals("anyType{}"))
					h.setOtherName(o.getProperty("otherName").toString());
				else
					h.setOtherName("");
				
				// id, like hotIndex, is optional and left untouched when the child lacks it.
				if(o.hasProperty("id")){
					if(o.getProperty("id")!=null && !o.getProperty("id").toString().equals("anyType{}"))
						h.setId(o.getProperty("id").toString());
					else
						h.setId("");
				}
					
				// typeName and shopName come from nested objects: productType inside the film, and
				// shop inside productType. Neither nested object is null-checked, so a film
				// without productType, or a productType without shop, throws here and ends the
				// whole parse.
				SoapObject productType=(SoapObject)o.getProperty("productType");
					if(productType.getProperty("typeName")!=null && !productType.getProperty("typeName").toString().equals("anyType{}"))
						h.setTypeName(productType.getProperty("typeName").toString());
					else
						h.setTypeName("");
					
					SoapObject shop=(SoapObject)productType.getProperty("shop");
				
					if(shop.getProperty("shopName")!=null && !shop.getProperty("shopName").toString().equals("anyType{}"))
						h.setShopName(shop.getProperty("shopName").toString());	
					else
						h.setShopName("");
				hotFimList.add(h);
				
				String filmName = h.getFilmName();
				String description = h.getDescription();
				String detailedDescription = h.getDetailedDescription();
				String score = h.getScore();
				String shopName = h.getShopName();
				String typeName = h.getTypeName();
				String filmImg = h.getFilmImg();
				// Prints shop, type, image and score of each parsed film to standard output; this
				// has no effect on the returned list.
				System.out.println("shopName:"+shopName+"typeName:"+typeName+"filmImg:"+filmImg+score);
				
			}
			return hotFimList;
		}else
		{
			throw new NullPointerException();
		}
	}

	/**
	 * @param Sobj soapobj
	 * @return 返回一个商家列表
	 * @throws Exception
	 */
	public static ArrayList<Store> getStoreList(SoapObject Sobj) throws Exception
	{
		// Unlike getHotFilmList, a null response yields null rather than an exception, so callers
		// must check the result.
		if (Sobj != null) {
			SoapObject obj = Sobj;
			ArrayList<Store> ListStore = new ArrayList<Store>();
			int count = obj.getPropertyCount();

			for (int i = 0; i < count; i++) {
				Store storelist = new Store();
				SoapObject o = (SoapObject) obj.getProperty(i);
				// Any exception while parsing one store, such as a missing required field in
				// parseStore, is swallowed and that store is left out, so the returned list can be
				// shorter than the number of children.
				try{
					parseStore(storelist,o);
				if(storelist!=null)
					ListStore.add(storelist);
				}catch(Exception e){}
			}
			return ListStore;
		} else {
			return null;
		}
	}
	
	/**
	 * 把商家的soapobject解析到商家对象中
	 * 
	 * @param storelist 要填充的商家
	 * @param o 商家的soapobject
	 * @throws Exception
	 */
	public static void parseStore(Store storelist,SoapObject o) throws Exception
	{
		// storeName, address, option_x, option_y, id, fax and areaId are read without a null
		// check, so a store missing any of them throws; getStoreList catches that per store, while
		// getStoreListByPrice lets it escape.
		if (o.getProperty("storeName").toString().equals("anyType{}"))
			storelist.setStoreName("");
		else
			storelist.setStoreName(o.getProperty("storeName").toString());

		if (o.getProperty("address").toString().equals("anyType{}"))
			storelist.setAddress("");
		else
			storelist.setAddress(o.getProperty("address").toString());

		if (o.getProperty("option_x").toString().equals("anyType{}"))
			storelist.setOption_x("");
		else
			storelist.setOption_x(o.getProperty("option_x").toString());

		if (o.getProperty("option_y").toString().equals("anyType{}"))
			storelist.setOption_y("");
		else
			storelist.setOption_y(o.getProperty("option_y").toString());

		if (o.getProperty("id").toString().equals("anyType{}"))
			storelist.setStoreId("");
		else
			storelist.setStoreId(o.getProperty("id").toString());
		
		// describe, unlike the fields above, maps both a null property and "anyType{}" to null
		// rather than an empty string.
		if(o.getProperty("describe")!=null){
			if (o.getProperty("describe").toString().equals("anyType{}"))
				storelist.description=null;
			else
				storelist.description=o.getProperty("describe").toString();
		}
		else
			storelist.description=null;
		
		// Reads "wifiIP" first; the "wifiIp" spelling is checked right after and, when absent,
		// keeps what "wifiIP" gave.
		if(o.hasProperty("wifiIP")&&o.getProperty("wifiIP") != null){
			if (o.getProperty("wifiIP").toString().equals("anyType{}"))
				storelist.wifiIP=null;
			else
				storelist.wifiIP=o.getProperty("wifiIP").toString();
		}
		else
			storelist.wifiIP=null;
		// Example: a child with only wifiIP "a" ends with wifiIP "a"; with both spellings present
		// the wifiIp value wins; with neither, the field is null.
		if(o.hasProperty("wifiIp")&&o.getProperty("wifiIp") != null){
			if (o.getProperty("wifiIp").toString().equals("anyType{}"))
				storelist.wifiIP=null;
			else
				storelist.wifiIP=o.getProperty("wifiIp").toString();
		}
		else if(!o.hasProperty("wifiIP"))
			storelist.wifiIP=null;
		// pic and phoneNumber are skipped entirely when null, so the Store keeps whatever image
		// name and phone number it already held.
		if(o.getProperty("pic")!=null){
			if (o.getProperty("pic").toString().equals("anyType{}"))
				storelist.setImgName("");
			else
				storelist.setImgName(o.getProperty("pic").toString());
		}
		if(o.getProperty("phoneNumber")!=null){
		if (o.getProperty("phoneNumber").toString().equals("anyType{}"))
			storelist.setPhoneNumber("");
		else
			storelist.setPhoneNumber(o.getProperty("phoneNumber").toString());
		}
		if (o.getProperty("fax").toString().equals("anyType{}"))
			storelist.setFax("");
		else
			storelist.setFax(o.getProperty("fax").toString());
		
		// A non-empty reserve string is split by ParseStr into partner code and partner name; this
		// must run before the partnerCode check below, which overwrites the code whenever that
		// property is present.
		if (o.getProperty("reserve")!=null &&!o.getProperty("reserve").toString().equals("anyType{}")){
			String reserve=o.getProperty("reserve").toString();
			String partnerCode=ParseStr.parsePartnerCode(reserve);
			storelist.setPartnerCode(partnerCode);
			String partnerName=ParseStr.parsePartnerName(reserve);
			storelist.setPartnerName(partnerName);
		}
	
		if (o.getProperty("areaId").toString().equals("anyType{}"))
			storelist.setAreaId("");
		else
			storelist.setAreaId(o.getProperty("areaId").toString());
		//partnerCode
		if(o.hasProperty("partnerCode")){
			// When present, the partnerCode property overrides the code taken from reserve, and an
			// "anyType{}" value clears it to an empty string even if reserve supplied one.
			if (o.getProperty("partnerCode").toString().equals("anyType{}"))
				storelist.setPartnerCode("");
			else
				storelist.setPartnerCode(o.getProperty("partnerCode").toString());
		}
		// The type id comes from stypeId when the store has it and from typeId otherwise; if
		// neither exists this throws, and the value is stored raw without the "anyType{}" mapping.
		if(o.hasProperty("stypeId"))
			storelist.setStypeId(o.getProperty("stypeId").toString());
		else
			storelist.setStypeId(o.getProperty("typeId").toString());
		// isExist and isnull are copied raw, without the "anyType{}" mapping, and only when
		// present.
		if(o.hasProperty("isExist"))
			storelist.setIsExist(o.getProperty("isExist").toString());
		if(o.hasProperty("isnull"))
			storelist.setIsNull(o.getProperty("isnull").toString());
	}
	
	
	/**
	 * 以列表的方式订单显示的信息
	 * 
	 * @param Sobj
	 * @return 价格集合
	 * @throws Exception
	 */
	public static ArrayList<FilmDisplayList> getOrderList(SoapObject Sobj) throws Exception{
		// Returns null for a null response. Each child needs createTime, remark, unit and
		// priceUnit, read without the "anyType{}" mapping; a missing one throws out of the method.
		if (Sobj != null) {
			SoapObject obj = Sobj;
			ArrayList<FilmDisplayList> ListDisplay = new ArrayList<FilmDisplayList>();
			int count = obj.getPropertyCount();
			for (int i = 0; i < count; i++) 
			{
				FilmDisplayList list = new FilmDisplayList();
				SoapObject o = (SoapObject) obj.getProperty(i);
				//解析出时间
				String time= ParseStr.parseTime(o.getProperty("createTime").toString());
				//解析出区间、厅名或者影院名
				String state=ParseStr.parseState(o.getProperty("remark").toString());
				// The state and all six prices are extracted from the same remark text, which is
				// re-read for each ParseStr helper; only the time and unit are decoded from other
				// properties.
				String sellPrice=ParseStr.parseSellPrice(o.getProperty("remark").toString());
				String promotionPrice=ParseStr.parsePromotionPrice(o.getProperty("remark").toString());
				String limitPrice=ParseStr.parseLimitPrice(o.getProperty("remark").toString());
				String standardPrice=ParseStr.parseStandardPrice(o.getProperty("remark").toString());
				String definePrice=ParseStr.parseDefinePrice(o.getProperty("remark").toString());
				String referencePrice=ParseStr.parseReferencePrice(o.getProperty("remark").toString());
				String unit=ParseStr.parseUnit(o.getProperty("unit").toString());
			
				list.setReferencePrice(referencePrice);
				list.setStandardPrice(standardPrice); //标准价格
				list.setSellPrice(sellPrice);//销售价格
				list.setPromotionPrice(promotionPrice);//活动价格
				list.setLimitPrice(limitPrice); //限价
				list.setDefinePrice(definePrice); //成本价
				list.setTime(time);//影片时间
				list.setUnit(unit); //解析出来的区间
				list.setState(state); //自定义的状态,即影厅或者影院名称
				// priceUnit is stored without decoding or mapping, so a value of "anyType{}"
				// reaches the row as that literal text.
				list.setPriceUnit(o.getProperty("priceUnit").toString()); //priceUnit
				ListDisplay.add(list);
			}
			return ListDisplay;
		} else {
			return null;
		}
	}

	/**
	 * 以列表的方式订单显示的信息
	 * 
	 * @param Sobj
	 * @return 价格集合
	 * @throws Exception
	 */
	public static ArrayList<FilmDisplayList> parseOrderList(SoapObject Sobj) throws Exception{
		// 这些值在循环中不重置，缺少字段的场次沿用上一场次的值
		String unit=""; //场次厅名
		String sellDiscount = null;
		String prf = null;
		String cityCodes = null;
		String startTime = null;
		String endTime = null;
		String preferentialName = null;
		String preferentialType = null;
		String preferentialInfo = null;
		if (Sobj != null) {
			SoapObject obj = Sobj;
			ArrayList<FilmDisplayList> ListDisplay = new ArrayList<FilmDisplayList>();
			int count = obj.getPropertyCount();
			for (int i = 0; i < count; i++) 
			{
				FilmDisplayList list = new FilmDisplayList();
				SoapObject o = (SoapObject) obj.getProperty(i);
				//解析出时间
				String time= o.getProperty("showTime").toString();
				//解析出区间、厅名或者影院名
				String state=o.getProperty("state").toString();
				// Prices are read straight from named properties with no "anyType{}" mapping, and
				// the names differ from the setters: saleActivityPrice feeds the promotion price,
				// limitActivityPrice the limit price, custPrice the define price, stanPrice the
				// standard price and standPrice the reference price. getSellPrice depends on this
				// mapping when it picks a price.
				String sellPrice=o.getProperty("sellPrice").toString();
				String promotionPrice=o.getProperty("saleActivityPrice").toString();
				String limitPrice=o.getProperty("limitActivityPrice").toString();
				String referencePrice= o.getProperty("standPrice").toString();
				String definePrice=o.getProperty("custPrice").toString();
				String standardPrice=o.getProperty("stanPrice").toString();
				// A hallName of "anyType{}" leaves unit at the previous show's hall name, or the
				// empty string for the first show; e.g. shows with hallName "1" then "anyType{}"
				// both get unit "1".
				if (!(o.getProperty("hallName").toString().equals("anyType{}"))) {
					unit=o.getProperty("hallName").toString();
				}
				String priceUnit=o.getProperty("showCode").toString();
				String hallCode=o.getProperty("hallCode").toString();
				
				// Each optional field is taken only when present and non-null; otherwise the row
				// gets the value from an earlier show, or null if none had it. Example: if only
				// the first of three shows has prf, all three rows carry that prf.
				if(o.hasProperty("sellDiscount")&&o.getProperty("sellDiscount") != null ){
					sellDiscount=o.getProperty("sellDiscount").toString();
				}
				if(o.hasProperty("prf")&&o.getProperty("prf") != null ){
					prf=o.getProperty("prf").toString();
				}
				if(o.hasProperty("cityCodes")&&o.getProperty("cityCodes") != null ){
					cityCodes=o.getProperty("cityCodes").toString();
				}
				if(o.hasProperty("startTime")&&o.getProperty("startTime") != null ){
					startTime=o.getProperty("startTime").toString();
				}
				if(o.hasProperty("endTime")&&o.getProperty("endTime") != null ){
					endTime=o.getProperty("endTime").toString();
				}
				if(o.hasProperty("preferentialName")&&o.getProperty("preferentialName") != null ){
					preferentialName=o.getProperty("preferentialName").toString();
				}
				if(o.hasProperty("preferentialType")&&o.getProperty("preferentialType") != null ){
					preferentialType=o.getProperty("preferentialType").toString();
				}
				if(o.hasProperty("preferentialInfo")&&o.getProperty("preferentialInfo") != null ){
					preferentialInfo=o.getProperty("preferentialInfo").toString();
				}
				list.setReferencePrice(referencePrice);
				list.setStandardPrice(standardPrice); //标准价格
				list.setSellPrice(sellPrice);//销售价格
				list.setPromotionPrice(promotionPrice);//活动价格
				list.setLimitPrice(limitPrice); //限价
				list.setDefinePrice(definePrice); //成本价
				list.setTime(time);//影片时间
				list.setUnit(unit); //解析出来的区间
				list.setState(state); //自定义的状态,即影厅或者影院名称
				list.setPriceUnit(priceUnit); //priceUnit
				list.setHallCode(hallCode); //hallCode
				list.setSellDiscount(sellDiscount);//sellDiscount
				list.setPrf(prf);//prf
				list.setCityCodes(cityCodes);//cityCodes
				list.setStartTime(startTime);//startTime
				list.setEndTime(endTime);//endTime
				
				list.setPreferentialName(preferentialName);//preferentialName
				list.setPreferentialType(preferentialType);//preferentialType
				list.setPreferentialInfo(preferentialInfo);//preferentialInfo
				
				
				ListDisplay.add(list);
			}
			return ListDisplay;
		} else {
			return null;
		}
	}
	
	
	/**
	 * @param Sobj
	 * @return 返回一个商品列表
	 * @throws Exception
	 */

	public static ArrayList<Product> getProductList(SoapObject Sobj)
			throws Exception {
		if (Sobj != null) {
			SoapObject obj = Sobj;
			ArrayList<Product> ListProduct = new ArrayList<Product>();
			int count = obj.getPropertyCount();

			for (int i = 0; i < count; i++) {
				// Fields use the same "anyType{}"-to-empty rule; productName, description, cooker,
				// amount, remark and id have no null check and throw when absent, and nothing here
				// catches that.
				Product filmDetails = new Product();
				SoapObject o = (SoapObject) obj.getProperty(i);
				// 解析电影详细
				if (o.getProperty("productName").toString()
						.equals("anyType{}"))
					filmDetails.setproductName("");
				else
					filmDetails.setproductName(o.getProperty(
							"productName").toString());
				if (o.getProperty("description").toString()
						.equals("anyType{}"))
					filmDetails.setdescription("");
				else
					filmDetails.setdescription(o.getProperty("description")
							.toString());
				// The comment score is taken by position, as the third property of the product,
				// not by name, so it depends on the order in which the service lists the fields.
				if (o.getProperty(2).toString()
						.equals("anyType{}"))
					filmDetails.setcommentScore("");
				else
					filmDetails.setcommentScore(o.getProperty(2).toString());
				if (o.getProperty("cooker").toString()
						.equals("anyType{}"))
					filmDetails.setcooker("");
				else
					filmDetails.setcooker(o.getProperty("cooker").toString());
				// imagePath is skipped when null, leaving the Product default.
				if(o.getProperty("imagePath")!=null){
				if (o.getProperty("imagePath").toString()
						.equals("anyType{}"))
					filmDetails.setimagePath("");
				else
					filmDetails.setimagePath(o.getProperty("imagePath")
							.toString());
				}
				if (o.getProperty("amount").toString()
						.equals("anyType{}"))
					filmDetails.setamount("");
				else
					filmDetails
							.setamount(o.getProperty("amount").toString());

				if (o.getProperty("remark").toString()
						.equals("anyType{}"))
					filmDetails.setremark("");
				else
					filmDetails
							.setremark(o.getProperty("remark").toString());

				if (o.getProperty("id").toString()
						.equals("anyType{}"))
					filmDetails.setsourceId("");
				else
					filmDetails.setsourceId(o.getProperty("id").toString());
				// createTime is optional: an absent property or "anyType{}" gives an empty time.
				if(o!=null &&o.hasProperty("createTime")&& !o.getProperty("createTime").toString().equals("anyType{}")){
					filmDetails.setTime(o.getProperty("createTime").toString());
				}else{
					filmDetails.setTime("");
				}
				ListProduct.add(filmDetails); // 将每个对象加入到对象集合中
			}
			return ListProduct; // 返回对象集合
		} else {
			return null;
		}
	}
	
	/**
	 * @param Sobj
	 * @return 通过以价格排序方式返回具体的商家放在Store
	 * @throws Exception
	 */
	public static ArrayList<Store> getStoreListByPrice(SoapObject Sobj)throws Exception {
		
		if (Sobj != null) {
			SoapObject obj = Sobj;
			ArrayList<Store> ListStore = new ArrayList<Store>(); // 新建一个对象集合
			int count = obj.getPropertyCount();
			for (int i = 0; i < count; i++)
			{

				Store storelist = new Store(); // 新建对象
				SoapObject o = (SoapObject) obj.getProperty(i);

				// Walks movie, then its first item, then that item's second property, all by
				// position and with unchecked casts, and runs getOrderList on the result; any
				// failure along this path propagates and ends the whole call.
				if (o.hasProperty("movie")) {
					//解析出movie
					SoapObject movie = (SoapObject) o.getProperty("movie");
					//解析出movie内部SoapObject
					SoapObject movieItem = (SoapObject) movie.getProperty(0);
					//解析出movieItem内的通告
					SoapObject showList = (SoapObject) movieItem.getProperty(1);
					ArrayList<FilmDisplayList>price= getOrderList(showList);
				}
					// smallPrice is set only when the child has that property; a null or
					// "anyType{}" value gives an empty price, and an absent one leaves filmPrice
					// untouched.
					if( o.hasProperty("smallPrice")){
						if( o.getProperty("smallPrice")!=null&&!o.getProperty("smallPrice").toString().equals("anyType{}")){
						String  filmPrice= o.getProperty("smallPrice").toString();//该电影在某个影院中的最低价格
						
						storelist.setFilmPrice(filmPrice);
						}else
							storelist.setFilmPrice("");
					} 
					//解析出影院
					SoapObject s = (SoapObject) o.getProperty("storecj");
					// The store itself sits under storecj; unlike getStoreList, parseStore is not
					// wrapped in a try here, so one malformed store throws out of this method and
					// no partial list is returned.
					parseStore(storelist,s);
				ListStore.add(storelist); // 将对象加入到对象集合中
			} // 结束for循环
			return ListStore; // 返回对象集合
		} else {
			return null;
		}

	}
	/**
	 * Chooses a price for each row and returns the lowest as a string. For every row the first of
	 * promotion, limit, define and standard price whose text is not exactly "0" wins, else the
	 * sell price, and that choice is also written back with setPrice, so the rows are modified.
	 * Example: rows (promotion "0", limit "0", define "35") and (promotion "28.5") get prices 35
	 * and 28.5 and the method returns "28.5".
	 */
	public static String getSellPrice(ArrayList<FilmDisplayList> price) throws Exception
	{
	  // An empty list returns this "0" unchanged.
	  String filmPrice="0"; //该电影在某个影院中的最低价格
	  for (int i = 0; i < price.size(); i++) {
		
		  String promotionPrice= price.get(i).getPromotionPrice();//活动价格
		  String  limitPrice= price.get(i).getLimitPrice();       //限价
		  String  definePrice= price.get(i).getDefinePrice();     //成本价			    
		  String  standardPrice= price.get(i).getStandardPrice(); //标准价格
			  			    
		  String    referencePrice= price.get(i).getReferencePrice(); //参考价格
		  String sellPrice= price.get(i).getSellPrice();		

		   String finalPrice = "0";
		   // The test is a plain string comparison, so "0.0" or "" count as non-zero and are
		   // chosen; a null price string throws NullPointerException in these checks.
		   if (!(promotionPrice.equals("0"))){
		   	finalPrice =promotionPrice;
		    price.get(i).setPrice(promotionPrice);
		   }
			    		    			
		   else if (!(limitPrice.equals("0"))){	  
				finalPrice =  limitPrice ;	
				price.get(i).setPrice(limitPrice);
		   }		    			    
		   else if (!(definePrice.equals("0"))){
		      finalPrice =  definePrice ;
		      price.get(i).setPrice(definePrice);
		   }		    		    		    			
		   else if (!(standardPrice.equals("0"))){
		   	finalPrice =  standardPrice ;
		   	price.get(i).setPrice(standardPrice);
		   }		    			    		    			
		   else  {
		   		// When all four are "0", the sell price is used even if it is "0" too.
		   		finalPrice = sellPrice;
		   		price.get(i).setPrice(sellPrice);
		   	}
		   		//在这里把电影的最低票价赋值给变量filmPrice
		    if (i == 0) {
			    // The first row seeds the minimum; later rows replace it only when their price
			    // parses lower.
			    filmPrice = finalPrice;
			    } else {
			    try {
			      // If either string fails to parse, the exception is printed and this row is
			      // skipped for the minimum. Because the current minimum is parsed too, an
			      // unparseable first price is never replaced and is what the method returns.
			      if (Double.parseDouble(finalPrice) < Double
			        .parseDouble(filmPrice)) {
				filmPrice = finalPrice;
		    	}
		        } catch (NumberFormatException e) {
		        	e.printStackTrace();
		      }
		    }
	  }
	  return filmPrice;
	}

	/**
	 * 解析评论的SoapObject对象集
	 * @param Sobj 评论的SoapObject对象集
	 * @return 评论列表
	 * @throws Exception
	 */
	public static ArrayList<Comment> getCommentList(SoapObject Sobj)throws Exception {
		// The list is built before the null check, but a null response still returns null, not
		// this empty list.
		ArrayList<Comment> ListComment = new ArrayList<Comment>(); // 新建一个对象集合
		if (Sobj != null) {
			SoapObject obj = Sobj;
			int count = obj.getPropertyCount();
			for (int i = 0; i < count; i++)
			{
				Comment comment = new Comment();
				SoapObject o = (SoapObject) obj.getProperty(i);
				// title, content, score, id and userId must be present; their "anyType{}" becomes
				// an empty string, and a missing one throws out of the method.
				if (o.getProperty("title").toString().equals("anyType{}"))
					comment.setTitle("");
				else{
					comment.setTitle(o.getProperty("title").toString());	 //评论标题
				}
				if (o.getProperty("content").toString().equals("anyType{}")){
					comment.setContent("");
				}
				else{
					comment.setContent(o.getProperty("content").toString()); //评论内容
				}
				if (o.getProperty("score").toString().equals("anyType{}"))
					comment.setScore("");
				else{
					comment.setScore(o.getProperty("score").toString()); //评论分数
				}
				if (o.getProperty("id").toString().equals("anyType{}"))
					comment.setId("");				
				else{
					comment.setId( o.getProperty("id").toString());		 //评论id
				}
				if (o.getProperty("userId").toString().equals("anyType{}"))
					comment.setUserId("");				
				else{
					comment.setUserId(o.getProperty("userId").toString()); //用户id
				}
				//手机号加打*
				if(o.hasProperty("phone")&&o.getProperty("phone")!=null&&!(o.getProperty("phone").toString().equals("anyType{}"))){
					// Keeps the first four characters and everything from index 8, with four
					// asterisks between; e.g. "12345678901" becomes "1234****901". Any value
					// shorter than 8 characters makes substring throw, which is caught and gives
					// an empty phone; exactly 8 characters gives the first four plus "****".
					try {
						String tempNumber=o.getProperty("phone").toString();
						String phoneNum1=tempNumber.substring(0, 4);
						String phoneNum2=tempNumber.substring(8);
						tempNumber=phoneNum1+"****"+phoneNum2;
						comment.setPhone(tempNumber);
					} catch (Exception e) {  //电话号码位数不足
						e.printStackTrace();
						comment.setPhone("");
					} 
				}else 
					comment.setPhone("");	//用户手机号
				
				//评论时间
				if(o.hasProperty("updatetime")&&o.getProperty("updatetime")!=null&&!(o.getProperty("updatetime").toString().equals("anyType{}"))){
					// updatetime is optional; an absent, null or "anyType{}" value gives an empty
					// time.
					comment.setTime(o.getProperty("updatetime").toString());
				}else{
					comment.setTime("");
				}
				ListComment.add(comment);
			}
			return ListComment;
		}
		return null;
	}
	
	 
	/**
	 * 解析最新资讯SoapObject的方法
	 * @param Sobj
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<FilmNews> getFilmNewsList(SoapObject Sobj) throws Exception {
		// Returns null, not this empty list, when the response is null. Each news item needs all
		// five properties; "anyType{}" maps to an empty string and a missing one throws.
		ArrayList<FilmNews> listFilmNews = new ArrayList<FilmNews>(); // 新建一个对象集合
		if (Sobj != null) {
			   SoapObject obj = Sobj;
			   int count = obj.getPropertyCount();
			   for (int i = 0; i < count; i++) {
				   FilmNews filmNews = new FilmNews();
				   SoapObject o =  (SoapObject)obj.getProperty(i);
				   if(o.getProperty("telecineTitle").toString().equals("anyType{}")){
					   filmNews.setFilmNewsTitle("");
				   }
				   else{
					   filmNews.setFilmNewsTitle(o.getProperty("telecineTitle").toString());  //资讯标题
				   }
				   if(o.getProperty("telecineDescription").toString().equals("anyType{}")){
					   filmNews.setFilmNewsDescription("");
				   }
				   else{
					   filmNews.setFilmNewsDescription(o.getProperty("telecineDescription").toString());  //资讯描述
				   }
				   if(o.getProperty("filmName").toString().equals("anyType{}")){
					   filmNews.setFilmName("");
				   }
				   else{
					   filmNews.setFilmName(o.getProperty("filmName").toString());  				//资讯所属电影
				   }
				   if(o.getProperty("id").toString().equals("anyType{}")){
					   filmNews.setId("");
				   }
				   else{
					   filmNews.setId(o.getProperty("id").toString());		 //资讯id
				   }
				   if(o.getProperty("createTime").toString().equals("anyType{}")){
					   filmNews.setCreateTime("");
				   }
				   else{
					   filmNews.setCreateTime(o.getProperty("createTime").toString()); 			//创建时间
				   }
				   listFilmNews.add(filmNews);
			   }
			   return listFilmNews;
		}
		else {
			return null;
		}
	}


	/**
	 * Builds one FilmPosterName per child from originalPicture, thumbnail, filmName, id and type.
	 * Values are copied raw, so "anyType{}" arrives as that text, and a missing property throws.
	 * Returns null for a null response.
	 */
	public static ArrayList<FilmPosterName> getFilmPosterNameList(SoapObject Sobj) throws Exception {
		ArrayList<FilmPosterName> listFilmPosterName = new ArrayList<FilmPosterName>();
		if(Sobj!=null){
			SoapObject obj = Sobj;
			int count = obj.getPropertyCount();
			for(int i=0;i<count;i++){
				FilmPosterName filmPosterName = new FilmPosterName();
				SoapObject o = (SoapObject)obj.getProperty(i);
				filmPosterName.setOriginalImgName(o.getProperty("originalPicture").toString());
				filmPosterName.setThumbImgName(o.getProperty("thumbnail").toString());
				filmPosterName.setFilmName(o.getProperty("filmName").toString());
				filmPosterName.setId(o.getProperty("id").toString());
				filmPosterName.setType(o.getProperty("type").toString());
				listFilmPosterName.add(filmPosterName);
			}
			return listFilmPosterName;
		}
		else{
			return null;
		}
	}

	
	/**
	 * @param Sobj
	 * @return ArrayList<FilmPosterName>
	 * @throws Exception
	 */
	public static ArrayList<FilmPosterName> getStoreByCoordinate(SoapObject Sobj) throws Exception
	{
		// Reads the same five poster properties as getFilmPosterNameList, line for line, with the
		// same raw copying and the same null result for a null response.
		ArrayList<FilmPosterName> listFilmPosterName = new ArrayList<FilmPosterName>();
		if(Sobj!=null){
			SoapObject obj = Sobj;
			int count = obj.getPropertyCount();
			for(int i=0;i<count;i++){
				FilmPosterName filmPosterName = new FilmPosterName();
				SoapObject o = (SoapObject)obj.getProperty(i);
				filmPosterName.setOriginalImgName(o.getProperty("originalPicture").toString());
				filmPosterName.setThumbImgName(o.getProperty("thumbnail").toString());
				filmPosterName.setFilmName(o.getProperty("filmName").toString());
				filmPosterName.setId(o.getProperty("id").toString());
				filmPosterName.setType(o.getProperty("type").toString());
				listFilmPosterName.add(filmPosterName);
			}
			return listFilmPosterName;
		}
		else{
			return null;
		}
	}
	
	/**
	 * Builds one TongPiaoTicket per child. Unlike the other parsers, an "anyType{}" value leaves
	 * the setter uncalled, so the field keeps the ticket's default instead of becoming an empty
	 * string. Properties read without hasProperty must be present or the method throws; the
	 * hasProperty-guarded ones are optional.
	 */
	public static ArrayList<TongPiaoTicket> getTongPiaoList(SoapObject Sobj) throws Exception {
		
		ArrayList<TongPiaoTicket> listTongPiaoTicket = new ArrayList<TongPiaoTicket>();
		if(Sobj!=null){
			SoapObject obj = Sobj;
			int count = obj.getPropertyCount();
			for(int i=0;i<count;i++){
				TongPiaoTicket tongPiaoTicket = new TongPiaoTicket();
				// Several service names feed differently named setters: generalTicketId goes to
				// ticketId, areaId to cityCode, payment to payType, commonPoints to integral,
				// seniorPoints to seniorIntegral, paymentLayout to payTypeLayout and cupcode to
				// payCode.
				SoapObject o = (SoapObject)obj.getProperty(i);

				//id
				if(!o.getProperty("id").toString().equals("anyType{}"))
					tongPiaoTicket.setId(o.getProperty("id").toString());
					
				//是否展示在客户端
				if(!o.getProperty("isShow").toString().equals("anyType{}"))
					tongPiaoTicket.setIsShow(o.getProperty("isShow").toString());
			
				//票品id
				if(!o.getProperty("generalTicketId").toString().equals("anyType{}"))
					tongPiaoTicket.setTicketId(o.getProperty("generalTicketId").toString());
					
				//城市码
				if(!o.getProperty("areaId").toString().equals("anyType{}"))
					tongPiaoTicket.setCityCode(o.getProperty("areaId").toString());					
					
				//票品类型
				if(!o.getProperty("generalTicketType").toString().equals("anyType{}"))
					tongPiaoTicket.setTicketType(o.getProperty("generalTicketType").toString());
					
				//票品名称
				if(!o.getProperty("generalTicketName").toString().equals("anyType{}"))
					tongPiaoTicket.setTicketName(o.getProperty("generalTicketName").toString());
					
				//所属影院名称
				if(!o.getProperty("cinemaName").toString().equals("anyType{}"))
					tongPiaoTicket.setCinemaName(o.getProperty("cinemaName").toString());
					
				//票品价格
				if(!o.getProperty("price").toString().equals("anyType{}"))
					tongPiaoTicket.setPrice(o.getProperty("price").toString());
										
				//支付类型
				if(!o.getProperty("payment").toString().equals("anyType{}"))
					tongPiaoTicket.setPayType(o.getProperty("payment").toString());

				//优惠信息
				if(!o.getProperty("preferentialInfo").toString().equals("anyType{}"))
					tongPiaoTicket.setPreferential(o.getProperty("preferentialInfo").toString());
				
				//普通积分 单位分
				if(!o.getProperty("commonPoints").toString().equals("anyType{}"))
					tongPiaoTicket.setIntegral(o.getProperty("commonPoints").toString());
				
				
				//高值积分
				if(!o.getProperty("seniorPoints").toString().equals("anyType{}"))
					tongPiaoTicket.setSeniorIntegral(o.getProperty("seniorPoints").toString());
					
				//开始时间
				if(!o.getProperty("startTime").toString().equals("anyType{}"))
					tongPiaoTicket.setStartTime(o.getProperty("startTime").toString());
					
				//结束时间
				if(!o.getProperty("endTime").toString().equals("anyType{}"))
					tongPiaoTicket.setEndTime(o.getProperty("endTime").toString());
				
				// From here through endNumber each field is optional: it is set only when the
				// property exists, is non-null and is not "anyType{}".
				if(o.hasProperty("custPrice")&&o.getProperty("custPrice") != null && !o.getProperty("custPrice").toString().equals("anyType{}"))
					tongPiaoTicket.setCustPrice(o.getProperty("custPrice").toString());

				if(o.hasProperty("noMarketStartNumber")&&o.getProperty("noMarketStartNumber") != null && !o.getProperty("noMarketStartNumber").toString().equals("anyType{}"))
					tongPiaoTicket.setNoMarketStartNumber(o.getProperty("noMarketStartNumber").toString());

				if(o.hasProperty("noMarketEndNumber")&&o.getProperty("noMarketEndNumber") != null&& !o.getProperty("noMarketEndNumber").toString().equals("anyType{}"))
					tongPiaoTicket.setNoMarketEndNumber(o.getProperty("noMarketEndNumber").toString());

				if(o.hasProperty("stanPrice")&&o.getProperty("stanPrice") != null && !o.getProperty("stanPrice").toString().equals("anyType{}"))
					tongPiaoTicket.setStanPrice(o.getProperty("stanPrice").toString());

				if(o.hasProperty("prf")&&o.getProperty("prf") != null && !o.getProperty("prf").toString().equals("anyType{}"))
					tongPiaoTicket.setPrf(o.getProperty("prf").toString());
								
				if(o.hasProperty("cityCodes")&&o.getProperty("cityCodes") != null && !o.getProperty("cityCodes").toString().equals("anyType{}"))
					tongPiaoTicket.setCityCodes(o.getProperty("cityCodes").toString());

				if(o.hasProperty("astartTime")&&o.getProperty("astartTime") != null && !o.getProperty("astartTime").toString().equals("anyType{}"))
					tongPiaoTicket.setAstartTime(o.getProperty("astartTime").toString());

				if(o.hasProperty("aendTime")&&o.getProperty("aendTime") != null && !o.getProperty("aendTime").toString().equals("anyType{}"))
					tongPiaoTicket.setAendTime(o.getProperty("aendTime").toString());

				
				if(o.hasProperty("preferentialName")&&o.getProperty("preferentialName") != null && !o.getProperty("preferentialName").toString().equals("anyType{}"))
					tongPiaoTicket.setPreferentialName(o.getProperty("preferentialName").toString());

				if(o.hasProperty("preferentialType")&&o.getProperty("preferentialType") != null && !o.getProperty("preferentialType").toString().equals("anyType{}"))
					tongPiaoTicket.setPreferentialType(o.getProperty("preferentialType").toString());

				// APreferentialInfo is a separate property from preferentialInfo above and goes to
				// its own setter.
				if(o.hasProperty("APreferentialInfo")&&o.getProperty("APreferentialInfo") != null && !o.getProperty("APreferentialInfo").toString().equals("anyType{}"))
					tongPiaoTicket.setAPreferentialInfo(o.getProperty("APreferentialInfo").toString());

				if(o.hasProperty("activityPrice")&&o.getProperty("activityPrice") != null && !o.getProperty("activityPrice").toString().equals("anyType{}"))
					tongPiaoTicket.setActivityPrice(o.getProperty("activityPrice").toString());

				if(o.hasProperty("numLimit")&&o.getProperty("numLimit") != null && !o.getProperty("numLimit").toString().equals("anyType{}"))
					tongPiaoTicket.setNumLimit(o.getProperty("numLimit").toString());

				if(o.hasProperty("startNumber")&&o.getProperty("startNumber") != null && !o.getProperty("startNumber").toString().equals("anyType{}"))
					tongPiaoTicket.setStartNumber(o.getProperty("startNumber").toString());
				
				if(o.hasProperty("endNumber")&&o.getProperty("endNumber") != null && !o.getProperty("endNumber").toString().equals("anyType{}"))
					tongPiaoTicket.setEndNumber(o.getProperty("endNumber").toString());
				
				// The three layout fields and cupcode are again read without hasProperty, so like
				// the fields at the top they are required.
				if(!o.getProperty("startTimeLayout").toString().equals("anyType{}"))
					tongPiaoTicket.setStartTimeLayout(o.getProperty("startTimeLayout").toString());
				
				if(!o.getProperty("endTimeLayout").toString().equals("anyType{}"))
					tongPiaoTicket.setEndTimeLayout(o.getProperty("endTimeLayout").toString());
				
				if(!o.getProperty("paymentLayout").toString().equals("anyType{}"))
					tongPiaoTicket.setPayTypeLayout(o.getProperty("paymentLayout").toString());
				
				//储值卡密
				if(!o.getProperty("cupcode").toString().equals("anyType{}"))
					tongPiaoTicket.setPayCode(o.getProperty("cupcode").toString());
				
				listTongPiaoTicket.add(tongPiaoTicket);
			}
			return listTongPiaoTicket;
		}
		else{
			return null;
		}
	}
}
