/*
 * Hosts the first tab as an activity group: onCreate picks a child screen from
 * GPSLocationActivity.tag and embeds its window as this group's content view, and onResume swaps
 * back to FirstActivity when that tag is 2. After the child is shown, onCreate builds a
 * reverse-geocoding URL from the coordinates AreaManager reports and runs GetLocationCityTask,
 * which fetches the city name off the main thread through httpGetRequest. Its onPostExecute stores
 * the city and a matching area id in Config and, when the city differs from the stored one, asks
 * whether to switch, refreshing the current pages of this group and SecondGroupTab on yes. Back
 * key events go to the embedded child.
 */
package com.bellalin.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.bellalin.data.Area;
import com.bellalin.data.Config;
import com.bellalin.db.AreaManager;
import com.bellalin.impl.ILocation;
import com.bellalin.impl.IWirelessCity;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstGroupTab extends ActivityGroup{
	/**Tab activity组**/  
	public static ActivityGroup group;
	/**
	 * Used by onPostExecute to list areas; when it is null the area loop is skipped and the
	 * default area id saved before the loop stays in place.
	 */
	private AreaManager areaManager;
	Window window;
	//启动页面标记 
	private int tag = 0;
	//当前位置
	private Location location = null;
	
	// 百度定位 
	private static final String CITY_URL_PREFIX = "http://api.map.baidu.com/geocoder?output=json&location=";
	private double latitude;
	private double longitude;
	  private String strUrl = "";
	
	// google定位
	private static final String locationCityUrl = "http://maps.google.com/maps/api/geocode/json?latlng=";
	/**
	 * Written by httpGetRequest on the background thread, then overwritten in onPostExecute with
	 * the task result, so after a failed request it holds the empty string.
	 */
	private String locationCity = "";
	
	@Override  
	protected void onCreate(Bundle savedInstanceState){ 
		super.onCreate(savedInstanceState);    
		group=this;   
		areaManager = AreaManager.sharedInstance(this);
		tag = GPSLocationActivity.tag;
		Intent i;
		View view;
		// Tag 0 embeds FirstActivity and tag 1 NewFilmActivity; any other value leaves the group
		// without a content view here, and only a tag of 2 seen in onResume sets one later.
		if(tag==0){
			i = new Intent(this,FirstActivity.class); 
			window = group.getLocalActivityManager().startActivity("FirstActivity", i);
			view = window.getDecorView();
			group.setContentView(view); 
		}else if(tag==1){
			i = new Intent(this,NewFilmActivity.class); 
			window = group.getLocalActivityManager().startActivity("NewFilmActivity", i);
			view = window.getDecorView();
			group.setContentView(view); 
		}
		//获取定位的信息
		try{
				AreaManager areaMG = AreaManager.sharedInstance(this.getApplicationContext());
				if (null != areaMG) {
					
					
					latitude = areaMG.getCurrentLatitude();
					longitude = areaMG.getCurrentLongitude();

					// For latitude 31.2 and longitude 121.5 the query becomes
					// location=31.2,%20121.5, where %20 is an encoded space after the comma.
					strUrl = CITY_URL_PREFIX +latitude+",%20"+longitude+"&key=YOUR_BAIDU_API_KEY";
					// 异步 根据定位的信息 获取城市名称 
					GetLocationCityTask getLocationCityTask = new GetLocationCityTask(this);
					// Started after the child view is set, so the screen shows while the lookup
					// runs; an exception in this block only skips the lookup.
					getLocationCityTask.execute();
				}
				 
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handed to the current child and always reported as handled, so this group does
		// not handle back itself on this path.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			group.getLocalActivityManager().getCurrentActivity().onKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		group.getLocalActivityManager().getCurrentActivity().onBackPressed();
	}
	
	protected void onStart() {
		System.out.println("FirstGroupTab onStart!");
		super.onStart();
	}
	
	protected void onResume() {
		super.onResume();
		// Read again on each resume because GPSLocationActivity.tag is static and is not cached
		// between onCreate and later resumes.
		tag = GPSLocationActivity.tag;
		View view;
		Intent i;
		//切换回来的时候 tag为2则切换到FirstActivity页面
		if(tag==2){
			i = new Intent(this,FirstActivity.class); 
			window = group.getLocalActivityManager().startActivity("FirstActivity", i);
			view = window.getDecorView();
			group.setContentView(view); 
		}
	}
	protected void onDestroy() { 
		super.onDestroy();
	}
	protected void onPause() { 
		super.onPause();
	}
	
	protected void onStop() {
		super.onStop();
	}
	
	
	/**
     * 获取位置所在城市
     * @param strUrl
     * @throws IOException
     * @throws ClientProtocolException
     * @throws JSONException
     */
    public String httpGetRequest(String strUrl) throws IOException, ClientProtocolException, JSONException {
    	HttpGet httpRequest = new HttpGet(strUrl);
        HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
        // Only a 200 response is parsed; any other status yields the empty string, and a body
        // without result.addressComponent.city throws JSONException to the caller.
        if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

            HttpEntity httpEntity = httpResponse.getEntity();
            String strResult = EntityUtils.toString(httpEntity);
            JSONObject jsonObject = new JSONObject(strResult);  
            JSONObject result = jsonObject.getJSONObject("result");
            JSONObject component = result.getJSONObject("addressComponent");
            locationCity = component.getString("city");
            return locationCity;
        } else {
            return "";
        }
    }
    
    
    /**
     * 根据定位获取城市名称异步任务
     *
     */
    class GetLocationCityTask extends AsyncTask<String, Integer, String>{

        Context    con;
        StringBuilder orderId;
        ProgressDialog pd;
        
        public GetLocationCityTask(Context con) {
            this.con = con;
        }
        
        public GetLocationCityTask(Context con, ProgressDialog pd) {
            this.con = con;
            this.pd = pd;
        }
        @Override
        protected String doInBackground(String... params) {
        	
            // Starts empty so a failed request or unparsable reply reaches onPostExecute as the
            // empty string rather than null.
            String location ="";
            try {
            	// Uses the outer strUrl field set in onCreate before execute; the params passed to
            	// the task are ignored.
            	location = httpGetRequest(strUrl);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return location;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
        	String hisLocationCity = "";
        	locationCity = result;
        	// Saved even when empty, so a failed lookup passes the empty string to
        	// saveLocationCityName.
        	Config.saveLocationCityName(getApplicationContext(), locationCity);
        	// 未匹配到城市时为默认地区 56，不沿用上次定位的地区
        	Config.saveLocationAreaId(getApplicationContext(), "56");
        	if (areaManager != null) {
				ArrayList<Area> areaArray = areaManager.getAreas();
				if (areaArray != null) {
					for (Area aArea : areaArray) {
						// A city matches with or without the "市" suffix; the first match wins, and
						// with no match the location area id stays the default 56 saved above.
						if (aArea.getCityName().equals(locationCity) || aArea.getCityName().equals(locationCity+"市")) {
							Config.saveLocationAreaId(getApplicationContext(), aArea.getId());
							break;
						}
					}
				}
			}
        	// Read after the saves above; the dialog appears only when the new city is non-empty
        	// and equals neither this stored value nor the new city with 市 appended.
        	hisLocationCity = Config.getLocationCity(getApplicationContext());
            try{
	            // With 上海 stored, locating 上海 shows no dialog and locating 北京 shows one; locating
	            // 上海市 also shows one, since 市 is only ever appended to the new value, never
	            // stripped.
	            if(locationCity!=null&&locationCity.length()>0&&(!hisLocationCity.equals(locationCity))&&(!hisLocationCity.equals(locationCity+"市"))){
	    			AlertDialog.Builder builder = new AlertDialog.Builder(FirstGroupTab.this);
	    			
	    			builder.setTitle("你当前的定位城市是:"+locationCity);
	    			builder.setMessage("是否切换到当前定位城市？");
	    			
	    			
	    			builder.setPositiveButton("切换城市", new DialogInterface.OnClickListener() {
	    				
	    				@Override
	    				public void onClick(DialogInterface dialog, int which) {
	    					
	    					// Only confirmation stores locationCity through saveLocationCity and
	    					// copies the area id; cancelling leaves both unchanged.
	    					Config.saveLocationCity(getApplicationContext(), locationCity);
	    					// The area id is copied from the location area id saved above.
	    					Config.saveAreaId(getApplicationContext(), Config.getLocationAreaId(getApplicationContext()));
	    					
	    					// Each current child must implement both ILocation and IWirelessCity;
	    					// a failed cast or null child throws, skipping the refresh calls after
	    					// it, including SecondGroupTab's when this group's child fails.
	    					try{
	    						// 更新本组当前页面
	    						((ILocation) group.getLocalActivityManager().getCurrentActivity()).setLocationCity();
								((IWirelessCity) group.getLocalActivityManager().getCurrentActivity()).init();
								
								// 更新SecondGroupTab当前页面
								((ILocation) SecondGroupTab.group.getLocalActivityManager().getCurrentActivity()).setLocationCity();
								((IWirelessCity) SecondGroupTab.group.getLocalActivityManager().getCurrentActivity()).init();
   	    					} catch (Exception e) {
	    						e.printStackTrace();
	    					}
	    				}
	    			});
	    			// Cancel does nothing beyond closing the dialog.
	    			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    				
	    				@Override
	    				public void onClick(DialogInterface dialog, int which) {
	    					
	    				}
	    			});
	    			builder.create();
	    			
	    			builder.show();
	            }
	    		
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
            
            super.onPostExecute(result);
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
