/*
 * Decrypts an incoming payment notice and turns it into a TransData. reveivePayNoticeRequest loads
 * key text through GetKey from the key store path in MPIProperties. It then passes the cipher text
 * to TelTran.DecryptMsg with the same suite, check length and master key that the sending classes
 * use. On success it parses TelTran's LastResult through ClassTools.createTransData, and on any
 * failure it logs and returns an unpopulated TransData rather than null. main feeds a fixed sample
 * notice and prints two of the parsed fields.
 */
package mpi.client.trans;

import mpi.client.data.TransData;
import mpi.client.resource.MPIProperties;
import mpi.client.tools.ClassTools;
import mpi.client.tools.GetKey;
import mpi.client.tools.TelTran;

import org.apache.log4j.Logger;

public class PayNoticeRequest {

	/**
	 * @Comments:日志
	 */
	private static final Logger logger = Logger
			.getLogger(PayNoticeRequest.class);

	/**
	 * @Title:reveivePayNoticeRequest
	 * @Description:支付通知请求[接受][返回数据区]
	 * @param paynotice
	 * @return TransData
	 */
	public TransData reveivePayNoticeRequest(String paynotice) {
		// Created up front so that every failure path still returns a non-null object, and
		// replaced only when decryption succeeds.
		TransData transdata = new TransData();// 数据区
		ClassTools classtools = new ClassTools();// 类管理工具
		TelTran teltran = new TelTran();// op.tel 密码通道
		MPIProperties mipro = new MPIProperties();// MPI.properties文件管理工具
		//op解密套件
		String  sSuffix  =  "wkUPAY";
		//校验码长度
		String  sMd5Len  =  "20";
		// 主密钥
		String sMastKey = "AABBCCDDEEFF6688";
		String KeyStore = mipro.getKeyStore();// 证书文件路径
		GetKey getkey = new GetKey(KeyStore);// 证书文件管理工具
		String sKeyStr = getkey.getkeystr();// 读取证书对象
		boolean decbln = false;// 解密结果
		String retStr = "";// 解密结果字符串
		logger.info("<<支付通知请求>>开始处理中......");
		// A failed key read, signalled by "filerroe" or an empty string, skips decryption
		// entirely.
		if (sKeyStr.equals("filerroe") || (sKeyStr.length() == 0)) {
			// 证书读取失败.
			logger.info("<<支付通知请求>>读取证书文件路径(KeyStore)错误,请查看MPI.properties文件!");
			logger.info("<<支付通知请求>>操作失败,处理结束......");
		} else {
			// 证书读取成功.
			logger.info("<<支付通知请求>>读取证书文件成功!");
			// Success leaves the plain text in LastResult and failure leaves a message in
			// LastErrMsg, and both are read from this TelTran instance.
			decbln = teltran.DecryptMsg(sMastKey, sSuffix, sMd5Len, paynotice, sKeyStr);
			if (decbln) {
				retStr = teltran.LastResult;
				// The decrypted text is parsed into a new TransData, which replaces the empty one
				// and is what the caller receives.
				transdata = classtools.createTransData(retStr);
				transdata.printTransData();
				logger.info("<<支付通知请求>>明文[" + retStr + "]");
				logger.info("<<支付通知请求>>操作成功,处理结束......");
			} else {
				// The error text is only logged, so the caller sees nothing but the empty
				// TransData.
				retStr = teltran.LastErrMsg;
				logger.info("<<支付通知请求>>[" + retStr + "]");
				logger.info("<<支付通知请求>>操作失败,处理结束......");
			}
		}
		return transdata;
	}

	/**
	 * @Title:main
	 * @Description:测试用
	 * @param args
	 * @return void
	 */
	public static void main(String[] args) {
		// Sample cipher text, passed unchanged to reveivePayNoticeRequest.
		String notice = "143227300A077974717207760306000803767375707402740072027103010A0F027173757774727374630B23447F7C05777673640E26360A2428237B10634B4A0F202F277E6506252B2E160F720B1E6820380B067E7174757775737405070F0977727B76777575777263093452534A792C2E372C377E7577756B7676161618186161640D31272136032023075B594D56357C640D31272136042632075B594D56357C640D2B222A2A36202A075B594D56357C641631222A37012432230B0408097371777070651036242B35125F5B5D0570767071767062173C3632235B656B767C777573727374747575727501050B0F67382E113A303021281615080B0608087171727273737474756314234275575C247C64113A30072B21207B7606107A592F2A01233127790504040707777779790000030302027476777060045758537B2E25277F00000662122436124F465D05670C27300B2C292110372A7B107B5D4A03202129163128796317233272534B5B332832362A2C2A796311342758456C4131247F73737376730476047570730A0D02700600020005010B01030872";
		PayNoticeRequest payNotice = new PayNoticeRequest();
		TransData transdata = payNotice.reveivePayNoticeRequest(notice);
		System.out.println(transdata.getUserID());
		System.out.println(transdata.getMerHomeUrl());
	}

}
