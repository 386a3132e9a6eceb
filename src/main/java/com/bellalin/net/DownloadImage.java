/*
 * Downloads an image over HTTP and decodes it into a Bitmap. It returns null when the URL is
 * malformed, when connecting or reading throws, or when the bytes don't decode.
 */
package com.bellalin.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载图片
 * */
public class DownloadImage {
	
	
	/**
	 * 加载远程图片
	 * */
	public static Bitmap loadRmoteImage(String imgUrl) {
		
		Bitmap bitmap = null;
		URL url = null;
		try {
			// On a malformed URL, url stays null, and the NullPointerException thrown by
			// openConnection below is caught, giving null.
			url = new URL(imgUrl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		
		HttpURLConnection urlConnection = null;
		try {
			//将图片Url地址连接到HTTP连接
			urlConnection = (HttpURLConnection)
				url.openConnection();
			//设置urlConnection连接为可输入内容状态
			urlConnection.setDoInput(true);
			//连接urlConnection
			urlConnection.connect();
			//得到输入流
			InputStream inputStream = urlConnection.getInputStream();
			//得到流的大小
			int bitmapLength = urlConnection.getContentLength();
			
			// An unknown length (-1), as with a chunked reply, is read to the end of the stream.
			if(bitmapLength == -1){
				bitmapLength = Integer.MAX_VALUE;
			}
			if(bitmapLength != -1){
				ByteArrayOutputStream bitmapBytes = new ByteArrayOutputStream();
				byte[] temp = new byte[512];
				int readLen = 0;
				// Reads 512-byte chunks, each capped at the bytes left, until the declared length
				// or end of stream. With a length of 100, the first read asks for min(512, 100 -
				// 0) = 100 bytes.
				int destPos = 0;
				//将输入流不停的读入缓冲区，存入字节数组
				while (destPos < bitmapLength
						&& (readLen = inputStream.read(temp, 0, Math.min(temp.length, bitmapLength - destPos))) > 0) {
					bitmapBytes.write(temp, 0, readLen);
					destPos += readLen;
				}
				byte[] bitmapByte = bitmapBytes.toByteArray();
				//根据图片字节数组重构一个bitmap图片
				bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
			}
			
		}   catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} finally {
			// closes the input stream as well
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		
		return bitmap;
	}
}
