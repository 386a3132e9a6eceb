/*
 * Builds an encrypted order payment request and turns it into a URL for the payment server.
 * sendOrderPayRequest checks the TransData with TransDataTools and reads the key store path and
 * host URL from MPIProperties. It then loads key text through GetKey, joins the data into plain
 * text with ClassTools and has TelTran encrypt it. Each failed check ends processing, so the
 * caller gets an empty string, TelTran's error text, or HostURL followed by "?EncryptMsg=" and the
 * cipher text. main builds a sample request stamped with the current time and prints the result.
 */
package mpi.client.trans;

import java.text.SimpleDateFormat;
import java.util.Date;

import mpi.client.data.TransData;
import mpi.client.resource.MPIProperties;
import mpi.client.tools.ClassTools;
import mpi.client.tools.GetKey;
import mpi.client.tools.TelTran;
import mpi.client.tools.TransDataTools;

import org.apache.log4j.Logger;

public class OrderPayRequest {

	/**
	 * @Comments:日志
	 */
	private static final Logger logger = Logger
			.getLogger(OrderPayRequest.class);

	/**
	 * @Title:sendOrderPayRequest
	 * @Description:订单支付请求
	 * @param transdata
	 * @return String
	 */
	public String sendOrderPayRequest(TransData transdata) {
		ClassTools classtools = new ClassTools();// 类管理工具
		TransDataTools transdatatools = new TransDataTools();// 订单支付请求数据检测工具
		TelTran teltran = new TelTran();// op.tel 密码通道
		MPIProperties mipro = new MPIProperties();// MPI.properties文件管理工具
		// op解密套件
		String  sSuffix  =  "wkUPAY";
		// 校验码长度
		String  sMd5Len  =  "20";
		// 主密钥
		String sMastKey = "AABBCCDDEEFF6688";
		String KeyStore = mipro.getKeyStore();// 证书文件路径
		String HostURL = mipro.getHostURL();// 服务器地址
		String retStr = "";// 作为返回的字符串
		boolean encbln = false;// 加密结果
		logger.info("<<订单支付请求>>开始处理中......");
		String errorStr = transdatatools.checkOrderPayRequest(transdata);// 订单支付请求参数校验
		// A non-empty error string from the check ends processing with retStr still empty, the
		// same return value the configuration failures below produce.
		if (errorStr.length() != 0) {
			// 参数传入有误.
			logger.info("<<订单支付请求>>操作失败,处理结束......");
		} else {
			if ((KeyStore == null) || (KeyStore.length() == 0)) {
				logger.info("<<订单支付请求>>读取证书文件路径(KeyStore)错误,请查看MPI.properties文件!");
				logger.info("<<订单支付请求>>操作失败,处理结束......");
			} else {
				GetKey getkey = new GetKey(KeyStore);
				String sKeyStr = getkey.getkeystr();// 读取证书对象
				// GetKey reports a read failure either as the literal "filerroe" or as an empty
				// string, and both leave the return empty.
				if (sKeyStr.equals("filerroe") || (sKeyStr.length() == 0)) {
					logger.info("<<订单支付请求>>读取证书文件路径(KeyStore)错误,请查看MPI.properties文件!");
					logger.info("<<订单支付请求>>操作失败,处理结束......");
				} else {
					if ((HostURL == null) || (HostURL.length() == 0)) {
						logger
								.info("<<订单支付请求>>读取服务器地址(HostURL)错误,请查看MPI.properties文件!");
						logger.info("<<订单支付请求>>操作失败,处理结束......");
					} else {
						logger.info("<<订单支付请求>>读取证书文件成功!");
						logger.info("<<订单支付请求>>读取服务器地址成功!");
						String toEncStr = "";// 拼接字符串
						if (errorStr.length() == 0) {
							// 检测通过.
							toEncStr = classtools.sndTransDataInfor(transdata);// 订单支付请求拼接
							logger.info("<<订单支付请求>>明文[" + toEncStr + "]");
							// EncryptMsg only reports success as a boolean and leaves its output
							// in LastResult or its message in LastErrMsg, so both must be read
							// from this same TelTran instance after the call.
							encbln = teltran.EncryptMsg(sMastKey, sSuffix, sMd5Len, toEncStr, sKeyStr);
						}
						if (encbln) {
							retStr = teltran.LastResult;
							logger.info("<<订单支付请求>>密文[" + retStr + "]");
							logger.info("<<订单支付请求>>操作成功,处理结束......");
							retStr = HostURL+"?EncryptMsg="+retStr;
							logger.info("<<订单支付请求>>["+retStr+"]");
						} else {
							// On encryption failure the error text itself is returned, so a caller
							// has to tell it apart from a URL.
							retStr = teltran.LastErrMsg;
							logger.info("<<订单支付请求>>[" + retStr + "]");
							logger.info("<<订单支付请求>>操作失败,处理结束......");
						}

					}
				}
			}
		}

		return retStr;
	}

	/**
	 * @Title:main
	 * @Description:测试用
	 * @param args
	 * @return void
	 */
	public static void main(String[] args) {
		Date dateNow = new Date();
	    // The pattern gives 14 digits: the first 8 become TransDate, the last 6 become TransTime,
	    // and the whole stamp makes the pay id differ from second to second.
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	    String date = formatter.format(dateNow);
	    String payid = "test"+date;
		OrderPayRequest request = new OrderPayRequest();

		TransData transdata = new TransData();
		transdata.setUserID("13800000000");
		transdata.setMerID("630");
		transdata.setMerName("示例商户");
		transdata.setUsrName("");
		transdata.setPayID(payid);
		transdata.setOrderAmount("0.01");
		transdata.setTransDate(date.substring(0, 8));
		transdata.setTransTime(date.substring(8));
		transdata.setWapType("2");
		transdata.setMerHomeUrl("http://www.163.com?Type=12&name=23");
		transdata.setMerBackUrl("http://www.sina.com?Type=45&name=67");
		transdata.setTransType("1001");
		System.out.println(request.sendOrderPayRequest(transdata));
	}
}
