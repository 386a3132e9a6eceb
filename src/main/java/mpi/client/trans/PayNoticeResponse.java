/*
 * Builds the encrypted reply sent back for a payment notice. sendPayNoticeResponse follows the
 * same sequence as the order payment request: check with TransDataTools.checkPayNoticeResponse,
 * check the key store path, load key text with GetKey, join the data with
 * ClassTools.sndTransDataInfor and encrypt with TelTran. It needs no host URL and returns the bare
 * cipher text on success. On encryption failure it returns TelTran's error text, and when checking
 * or key loading fails it returns an empty string. main sends a sample reply carrying a return
 * code and a transaction type.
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

public class PayNoticeResponse {

	/**
	 * @Comments:日志
	 */
	private static final Logger logger = Logger
			.getLogger(PayNoticeResponse.class);

	/**
	 * @Title:sendPayNoticeResponse
	 * @Description:支付通知响应
	 * @param transdata
	 * @return String
	 */
	public String sendPayNoticeResponse(TransData transdata) {
		ClassTools classtools = new ClassTools();// 类管理工具
		TransDataTools transdatatools = new TransDataTools();// 支付通知应答数据检测工具
		TelTran teltran = new TelTran();// op.tel 密码通道
		MPIProperties mipro = new MPIProperties();// MPI.properties文件管理工具
		// op解密套件
		String  sSuffix  =  "wkUPAY";
		// 校验码长度
		String  sMd5Len  =  "20";
		// 主密钥
		String sMastKey = "AABBCCDDEEFF6688";
		String KeyStore = mipro.getKeyStore();// 证书文件路径
		String retStr = "";// 作为返回的字符串
		boolean encbln = false;// 加密结果
		logger.info("<<支付通知应答>>开始处理中......");
		// checkPayNoticeResponse returns an empty string when the data passes, and any other text
		// ends processing with an empty return.
		String errorStr = transdatatools.checkPayNoticeResponse(transdata);// 支付通知应答参数校验
		if (errorStr.length() != 0) {
			// 参数传入有误.
			logger.info("<<支付通知应答>>操作失败,处理结束......");
		} else {
			// A missing key store path is caught here, before a GetKey is built from it.
			if ((KeyStore == null) || (KeyStore.length() == 0)) {
				logger.info("<<支付通知应答>>读取证书文件路径(KeyStore)错误,请查看MPI.properties文件!");
				logger.info("<<支付通知应答>>操作失败,处理结束......");
			} else {
				GetKey getkey = new GetKey(KeyStore);
				String sKeyStr = getkey.getkeystr();// 读取证书对象
				// The same two failure signals as in the other classes, the literal "filerroe" or
				// an empty string, stop processing before encryption.
				if (sKeyStr.equals("filerroe") || (sKeyStr.length() == 0)) {
					logger.info("<<支付通知应答>>读取证书文件路径(KeyStore)错误,请查看MPI.properties文件!");
					logger.info("<<支付通知应答>>操作失败,处理结束......");
				} else {
					logger.info("<<支付通知应答>>读取证书文件成功!");
					String toEncStr = "";// 拼接字符串
					if (errorStr.length() == 0) {
						// 检测通过.
						toEncStr = classtools.sndTransDataInfor(transdata);// 支付通知应答请求拼接
						logger.info("<<支付通知应答>>明文[" + toEncStr + "]");
						// TelTran receives the same suite, check length and master key as in
						// OrderPayRequest and PayNoticeRequest.
						encbln = teltran.EncryptMsg(sMastKey, sSuffix, sMd5Len, toEncStr, sKeyStr);
					}
					if (encbln) {
						// The cipher text is returned as it is, without a host URL in front, which
						// leaves delivery to the caller.
						retStr = teltran.LastResult;
						logger.info("<<支付通知应答>>密文[" + retStr + "]");
						logger.info("<<支付通知应答>>操作成功,处理结束......");
					} else {
						retStr = teltran.LastErrMsg;
						logger.info("<<支付通知应答>>[" + retStr + "]");
						logger.info("<<支付通知应答>>操作失败,处理结束......");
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
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	    String date = formatter.format(dateNow);
	    // The same 14-digit time stamp as in OrderPayRequest.main makes the pay id differ from
	    // second to second.
	    String payid = "test"+date;
		PayNoticeResponse response = new PayNoticeResponse();

		TransData transdata = new TransData();
		transdata.setUserID("13800000000");
		transdata.setPayID(payid);
		// Only user, pay id, return code and transaction type are set here, and
		// checkPayNoticeResponse decides whether that is enough.
		transdata.setRetCode("T_0000");
		transdata.setTransType("1002");
		System.out.println(response.sendPayNoticeResponse(transdata));
	}
}
