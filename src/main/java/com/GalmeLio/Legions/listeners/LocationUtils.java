package com.GalmeLio.Legions.listeners;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class LocationUtils {
	private static Geocoder geocoder;// 强大的地理编译器
	static final LocationListener locationListener = new CityLocationListener();// 定位监听器
	/**
	 * -1 means no usable radio type; queryCoordinates then sends no request and returns empty
	 * coordinates.
	 */
	int networkType = -1;// 0:CDMA,1:GSM

	// 根据经纬度获取地名
	public static String GetAddr(String lat, String lng) {
		String GoogleApi_CSV = "http://ditu.google.cn/maps/geo?output=csv&key=abcdef&q=%s,%s";
		String urlString;
		// The two %s slots take latitude then longitude, in that order.
		urlString = String.format(GoogleApi_CSV, lat, lng);
		String strResult = "";
		URL myURL = null;
		try {
			myURL = new URL(urlString);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		InputStreamReader insr = null;
		try {
			URLConnection httpsConn = myURL.openConnection();
			if (httpsConn != null) {
				insr = new InputStreamReader(
						httpsConn.getInputStream(), "UTF-8");
				BufferedReader br = new BufferedReader(insr);
				String strTemp = br.readLine();
				if (strTemp != null) {
					String sArray[] = strTemp.split(",");
					// The first CSV field is the status. Only "200" with at least three fields
					// yields the third field, otherwise "". A malformed URL or IO error returns
					// null instead.
					if (sArray.length > 2 && "200".equals(sArray[0])) {
						strResult = sArray[2];
					}
				}
				insr.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			strResult = null;
			try {
				if (insr != null) insr.close();
			} catch (IOException e1) {
			}
		}
		return strResult;
	}

	// 根据基站信息从google api查询经纬度
	private SItude queryCoordinates(SCell scell) {
		// Returned with null fields when networkType is -1.
		SItude itude = new SItude(this);
		if (networkType != -1) {
			DefaultHttpClient client = new DefaultHttpClient();
			String API_URL = "http://www.google.com/loc/json"; // 定义请求地址
			HttpPost post = new HttpPost(API_URL);
			try {
				JSONObject holder = new JSONObject();
				holder.put("version", "1.1.0");
				holder.put("host", "maps.google.com");
				holder.put("address_language", "zh_CN");
				holder.put("request_address", true);

				// Any value other than 1 and -1 is sent as cdma.
				if (networkType == 1) {
					holder.put("radio_type", "gsm");
				} else {
					holder.put("radio_type", "cdma");
				}
				holder.put("carrier", "HTC");
				JSONObject data = new JSONObject();
				data.put("mobile_country_code", scell.MCC);
				data.put("mobile_network_code", scell.MNC);
				data.put("cell_id", scell.CID);
				data.put("location_area_code", scell.LAC);

				JSONArray array = new JSONArray();
				array.put(data);
				holder.put("cell_towers", array); // 关联数据
				StringEntity se = new StringEntity(holder.toString());
				post.setEntity(se);
				HttpResponse resp = client.execute(post);
				HttpEntity entity = resp.getEntity();
				String result = "";
				BufferedReader br = new BufferedReader(new InputStreamReader(
						entity.getContent()));
				StringBuffer sb = new StringBuffer();
				String line = "";
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				result = sb.toString(); // 获取请求结果
				JSONObject json = new JSONObject(result);
				JSONObject location = new JSONObject(json.getString("location"));
				itude.latitude = location.getString("latitude");
				itude.longitude = location.getString("longitude");
				Log.i("Itude", itude.latitude + itude.longitude);
			}
			catch (Exception e) { // 异常log处理
				Log.e(e.getMessage(), e.toString());
				// Every failure, including a missing "location" key, is rethrown unchecked, so
				// callers need no throws clause.
				throw sneakyThrow(new Exception("获取经纬度出现错误:" + e.getMessage()));
			} finally {
				// Runs on success and failure alike, so the connection is released either way.
				post.abort();// 释放连接资源
			}
		}
		return itude;
	}

	static String getCityName(Location location) {
		double latitude = 0;
		double longitude = 0;
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		} else {
			System.out.println("无法获取地理信息");
		}
		List<Address> addList = null;
		try {
			// geocoder must already be set by getCNBylocation. With a null location the
			// coordinates passed are 0,0.
			addList = geocoder.getFromLocation(latitude, longitude, 1);// 根据经纬度获取逆地址解析
		} catch (IOException e) {
			e.printStackTrace();
		}
		String cityName = "";
		if (addList != null && addList.size() > 0) {
			for (int i = 0; i < addList.size(); i++) {
				Address ad = addList.get(i);
				cityName += ad.getLocality();
			}
		}
		// 去掉最后一个字符
		if (cityName.length() != 0) {
			cityName = cityName.substring(0, cityName.length() - 1);
		}
		return cityName;
	}

	public static void getCNBylocation(Context context) {
		geocoder = new Geocoder(context);
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);// 高精度
		criteria.setAltitudeRequired(false);// 是否查询海拔：否
		criteria.setBearingRequired(false);// 是否查询方位角 : 否
		criteria.setCostAllowed(false); // 是否允许付费：否
		criteria.setPowerRequirement(Criteria.POWER_LOW); // 电量要求：低
		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// The 2 s update request is registered only when there is no cached network fix; the
		// lookup below still runs on the null location. The 30 s request below replaces it, and
		// MainActivity removes the updates when it is destroyed.
		if (location == null) {
			locationManager
					.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							2000, 0.1f, locationListener);
		}
		String cityName = getCityName(location);
		// MainActivity.cityName keeps its previous value when the lookup yields nothing.
		if (cityName != null && cityName.length() != 0) {
			MainActivity.cityName = cityName;
		}
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
				30000, 50, locationListener);
	}

	// 从google api获取位置信息
	public static String getLocation(String lat, String lng) {
		String url = String
				.format("http://maps.google.cn/maps/geo?key=abcdefg&q=%s,%s",
						lat, lng);
		Log.i("URL", url);
		DefaultHttpClient client = new DefaultHttpClient();
		String address = "";
		HttpGet getMethod = new HttpGet(url);
		try {
			HttpResponse resp = client.execute(getMethod);
			HttpEntity entity = resp.getEntity();
			address = "";
			BufferedReader br = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			StringBuffer sb = new StringBuffer();

			String result = "";
			while ((result = br.readLine()) != null) {
				sb.append(result);
			}
			address = sb.toString(); // 获取请求结果
			if (address != null && address.length() > 0) {
				JSONObject jsonObject = new JSONObject(address);
				JSONArray array = new JSONArray(jsonObject.get("Placemark")
						.toString()); // 解析请求结果
				address = "";
				// Only the last Placemark's address is kept; an empty array leaves "".
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = array.getJSONObject(i);
					address = temp.getString("address");
				}
			}
		} catch (Exception e) { // 异常log处理
			// Any failure, including a missing Placemark, surfaces as an unchecked exception.
			throw sneakyThrow(new Exception("获取物理位置出现错误:" + e.getMessage()));
		} finally {
			/* 释放连接资源 */
			getMethod.abort();
		}
		return address;
	}

	public SItude getLocation(Context context) {
		SCell scell = new SCell(this);
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);// 获取手机信息管理类
		int phoneType = tm.getPhoneType();
		String operator = tm.getNetworkOperator();// 获取手机运营商信息(GSM)
		// The operator string is MCC (first three digits) followed by MNC; e.g. "12345" gives mcc
		// 123 and mnc 45. Without one (no SIM, no network) there is nothing to look up.
		if (operator == null || operator.length() < 4) {
			return new SItude(this);
		}
		int mcc = Integer.parseInt(operator.substring(0, 3));// 国家码 460为中国
		int mnc = Integer.parseInt(operator.substring(3)); // 运营商
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_GSM: // gsm
			// The cast assumes getCellLocation matches the phone type; a null cell location throws
			// on the next line.
			GsmCellLocation gsm = (GsmCellLocation) tm.getCellLocation();
			scell.CID = gsm.getCid();
			scell.LAC = gsm.getLac();
			networkType = 1;
			break;
		case TelephonyManager.PHONE_TYPE_CDMA: // cdma
			CdmaCellLocation cdmaLocation = (CdmaCellLocation) tm
					.getCellLocation();
			scell.CID = cdmaLocation.getBaseStationId();
			scell.LAC = cdmaLocation.getNetworkId();
			networkType = 0;
			break;
		default:
			// Other phone types leave networkType at -1, so queryCoordinates skips the request.
			networkType = -1;
			System.out.println("无法获取地理信息");
			break;
		}
		scell.MCC = mcc;
		scell.MNC = mnc;
		// Propagates the unchecked exception thrown when the lookup fails.
		return queryCoordinates(scell);// 获取经纬度信息
	}

	// 不声明受检异常地抛出异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original throwable propagates unchanged; the
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}

	// google api需要的cell信息
	public static class SCell {
		public int CID;// cell区域号
		public int LAC;// location Area Code
		public int MCC;// 国家码,460=中国
		public int MNC;// 运营商,移动为0,联通为1
		/**
		 * Owning LocationUtils instance, set once by the constructor.
		 */
		final LocationUtils utils;

		public SCell(LocationUtils utils) {
			this.utils = utils;
		}
	}

	// 经纬度
	public static class SItude {
		/**
		 * Both stay null unless queryCoordinates parses a response.
		 */
		public String latitude;// 纬度
		public String longitude;// 经度
		final LocationUtils utils;

		public SItude(LocationUtils utils) {
			this.utils = utils;
		}
	}
}
