/*
 * Converts between a TransData and a name=value&name=value string by reflection. createTransData
 * walks TransData's declared fields, cuts each value out of the string by field name and hands it
 * to the setter named after the field. sndTransDataInfor reads every field of an object through
 * its getter and joins the pairs, URL-encoding some values in GBK. Reflective failures are
 * swallowed, leaving values empty or unchanged.
 */
package mpi.client.tools;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

import mpi.client.data.TransData;

public class ClassTools {


	/**
	 * Static, so the array written by createTransData is shared by all instances;
	 * sndTransDataInfor uses its own local array instead.
	 */
	private static Field[] fields=null;
	/****************************************
	 * 将交易数据转化为交易对象
	 * @param sTransData
	 ****************************************/
	public TransData createTransData(String sTransData){
		TransData transData = new TransData();
		fields = transData.getClass().getDeclaredFields();
		for(Field field : fields){
			String sTransDataName = getAttrName(field);
			String sTransDataValue= getTransDataValue(sTransDataName, sTransData);
			// A name absent from the input yields an empty string, so its setter still runs and
			// stores an empty string.
			setAttrValue(transData,sTransDataName,String.class,sTransDataValue);		
		}
		return transData;
	}
	/*****************************
	 * 处理交易对象构成txStr
	 *****************************/
	public String sndTransDataInfor(Object object){
		StringBuffer builder=new StringBuffer();
		Field[] fields=object.getClass().getDeclaredFields();
		for(Field field:fields){
			String name=getAttrName(field);
			String value=getAttrValue(object,field,name);
  		
			// The logger field has no getter, so its value came back empty, and it is left out
			// here. Every other pair ends with "&", so the result has a trailing "&", e.g.
			// "UserID=u1&MerID=m1&...&TransType=&".
			if(!name.equals("logger")){
				builder.append(name);
  			builder.append("=");
  			if(name.equals("MerName") || name.equals("UsrName"))
  			{
  				try 
  				{
					builder.append(URLEncoder.encode(value, "GBk"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
  			}
  			else if(name.equals("MerHomeUrl") || name.equals("MerBackUrl"))
  			{
  				try 
  				{
					// "&" is escaped to "&amp;" before GBK URL-encoding. For example, "a&b" is
					// sent as "a%26amp%3Bb".
					builder.append(URLEncoder.encode(value.replace("&", "&amp;"),"GBk"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
  			}
  			else	
  			{
  				// These values go out unencoded, so they must not contain "&" or "=" if the string
  				// is to be split back apart.
  				builder.append(value);
  			}
  			builder.append("&");
			}
		}
		return builder.toString();
	}
	
	private static String getAttrName(Field field){
		return field.getName();
	}
	private static String getAttrValue(Object object,Field field,String attrName){
		try {
	     // The getter name is the field name with its first letter upper-cased, e.g. MerID gives
	     // getMerID; a missing getter lands in the empty catch and yields an empty string.
	     Method method=object.getClass().getMethod("get"+attrName.substring(0,1).toUpperCase()+attrName.substring(1));
      Object value=method.invoke(object);//执行此方法
      return value.toString();//返回值
     } catch (NoSuchMethodException e) {
     } catch (InvocationTargetException e) {
      System.out.println("Error: NoInvocationTarget");
     } catch (IllegalAccessException e) {
      System.out.println("Error: IllegalAccess");
     }
     return "";
	}
	/********************************
	 * 对象赋值公共方法
	 ********************************/
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void setAttrValue (Object target, String sOrderDataName,Class<String> ftype, Object sOrderDataValue) {
		if(target == null || sOrderDataName == null || "".equals(sOrderDataName)){
			return;
		}else{
			if(sOrderDataValue == null || ftype.isAssignableFrom(sOrderDataValue.getClass())){
				Class clazz = target.getClass();
				String methodname;
				try {
					methodname = "set"+Character.toUpperCase(sOrderDataName.charAt(0))+sOrderDataName.substring(1);
					// getDeclaredMethod only sees methods declared on the target's own class, and
					// every exception, including one thrown inside the setter, is ignored, so a
					// failed set leaves the field as it was.
					Method method = clazz.getDeclaredMethod(methodname,new Class[]{ftype});//所有访问权限的方法
					if(!Modifier.isPublic(method.getModifiers())){
						method.setAccessible(true);//取消 java 语言的访问检查
					}
				
				
					method.invoke(target,new Object[]{sOrderDataValue});
				} catch (Exception e) {
				}
		
			}else{
				return;
			}
		}
	}
	/********************************
	 * 从订单数据中取出指定域的值
	 * @param 域名，订单数据
	 ********************************/
	private static String getTransDataValue(String sOrderDataName ,String sOrderData)
	{
		// Returns the value of the first pair with the given name. The appended "&" ends the last
		// value, and the "&" prefixed to the search matches the first pair and keeps SystemSSN
		// from matching inside ylSystemSSN=. For PayID in "MerID=123&PayID=9", the data becomes
		// "MerID=123&PayID=9&" and the match is at 10. The value then starts at 16 and ends at the
		// "&" at 17, giving "9". If the name is absent, both indexes stay 0 and the result is "".
		int iAttrBeginLen	 	=0;
		int iAttrEndLen			=0 ;
		String sAttrResult		="" ;         
		sOrderData += "&";
		int iAttrLength			=sOrderDataName.length() + 1	;//增加“=”符号的长度
		int iAttrFindLen		=("&" + sOrderData).indexOf("&" + sOrderDataName + "=");//属性名所在的位置
		if(iAttrFindLen != -1)
		{
			iAttrBeginLen = iAttrFindLen + iAttrLength  ;//属性值的起点
			iAttrEndLen   = sOrderData.indexOf("&", iAttrBeginLen) ;//属性值的终点
		}
		if(iAttrEndLen != -1)
		{
			sAttrResult = sOrderData.substring(iAttrBeginLen, iAttrEndLen) ;//获得属性值
		}                  
		return sAttrResult;
	}
	

	
}
