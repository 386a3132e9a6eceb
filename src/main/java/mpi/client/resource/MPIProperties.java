/*
 * Loads MPI.properties from the classpath root into one static Properties table that all instances
 * share, and exposes its KeyStore and HostURL entries; each construction reloads the file into
 * that shared table.
 */
package mpi.client.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MPIProperties {

	private static final Properties props = new Properties();
	private static String fileName = "/MPI.properties";
	
	private String KeyStore		="";
	private String HostURL		="";

	
	public MPIProperties(){
		InputStream fis =getClass().getResourceAsStream(fileName);
		
		try {
			props.load(fis);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		KeyStore	 =props.getProperty("KeyStore");
		HostURL		 =props.getProperty("HostURL");

	}
	
	public String getKeyStore() {
		return KeyStore;
	}
	public String getHostURL() {
		return HostURL;
	}

}
