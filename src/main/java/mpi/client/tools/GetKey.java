/*
 * Reads the whole text file named at construction into a String, ten characters at a time, using
 * FileReader's default charset. It returns the marker "filerroe" instead when the file does not
 * exist or reading throws.
 */
package mpi.client.tools;

import java.io.File;
import java.io.FileReader;

public class GetKey
{
	File			objFile;
	FileReader		objFileReader;
	char chrBuffer[] =new char[10];
	int				intLength =0;
	String			strFileName;

	/*****************************
	* 构造函数
	* @param filename: 文件名
	****************************/
	public GetKey(String filename)
	{
		strFileName = filename; 
	}
	
	/***********************
	* 读文件，返回字符串
	***********************/
	public String getkeystr()
	{
		String ret="";
		
		objFile = new File(strFileName);

		try
		{
			if (objFile.exists())
			{
				objFileReader = new FileReader(objFile);//定义文件输入流
				while((intLength = objFileReader.read(chrBuffer)) != -1) {
		            ret += new String(chrBuffer, 0, intLength);//只取本次实际读到的字符
		        }
				objFileReader.close();
				return ret;
			}
			else
			{
				ret="filerroe";
			}
				
		}
		catch (Exception e)
		{
		    	ret="filerroe";
		}
		return ret;
	}
}
