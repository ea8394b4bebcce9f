/*
 * Static helpers for the portal backend and the access point. They cover GET requests whose body
 * is cached in allString, a UDP broadcast query that finds the AP MAC for this device, MAC-based
 * authentication, AP login that gathers cookies for later requests, DownloadManager downloads, and
 * byte, hex and bitmap conversions. Calls share state through the static fields allString, apMac
 * and CookieContiner. The network methods block the calling thread, so on Android they must run
 * off the main thread. Most network failures are caught, logged and turned into "", null or false
 * instead of being thrown.
 */
package com.fenredor.webservice;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.ProxySelector;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.message.BasicNameValuePair;

public class HttpServiceUtil {
	private static final String TAG = "fenredor1";
	/**
	 * Base for the backend GET endpoints; JSON_PORT and IMAGE_PORT are appended to it as paths.
	 */
	private static final String SERVICE = "http://172.16.0.126:8080";
	/**
	 * The AP's CGI endpoint for login and logout; getIp returns its host part.
	 */
	private static final String AP_SERVICE = "http://auth.portal.example/cgi-bin/cgiSrv.cgi";
	
	private static final String JSON_PORT = "/fenredor/interfase/portal_Portal_portal.action";
	private static final String IMAGE_PORT = "/sdb_v2/";

	/**
	 * Cookie name/value pairs, filled by loginAp and read for "sid" by getSN and logoutAp. A later
	 * login overwrites any name it sees again, and the plain HashMap has no locking.
	 */
	private static final HashMap<String,String> CookieContiner = new  HashMap<String,String>();
	/**
	 * Last response body shared by the GET helpers. getAllString(String) and postGPS overwrite it,
	 * getAllString(String, String) fetches only while it is empty, and any IOException resets it
	 * to "".
	 */
	private static String allString = "";
	/**
	 * Last AP MAC, set by getApMac on a match and by postMAC before its request.
	 */
	private static String apMac = "";
	
	/**
	 * HTTP GET 方式请求数据，使用固定的MAC地址
	 * @param strMAC MAC地址
	 * @return 返回的字符串
	 */
	public static  String getAllString(String strMAC){
		String mac = "84:82:F4:05:52:92";
		if(!TextUtils.isEmpty(mac)){
			HttpURLConnection urlConn = null;
	        String resultData = "";
	        InputStreamReader streamReader = null;
	        try {
	        	Log.d(TAG, "MAC=" + mac);
				// A default GET to SERVICE + JSON_PORT with the MAC as the only query parameter.
				String SERVICE_URL = SERVICE + JSON_PORT + "?mac=" + mac;
				URL url = new URL(SERVICE_URL);
				urlConn = (HttpURLConnection) url.openConnection();
				streamReader = new InputStreamReader(urlConn.getInputStream());
				BufferedReader buffer = new BufferedReader(streamReader);
				String inputLine;
				// readLine drops each line ending and "\n" is added back, so a body "a\r\nb" comes
				// out as "a\nb\n".
				while ((inputLine = buffer.readLine()) != null) {
					resultData += inputLine + "\n";
				}
				Log.d(TAG+"1", "resultData=" + resultData);
				allString = resultData;
			} catch (IOException e) {
				Log.d(TAG, "ERROR=" + e);
				allString = "";
			}finally{
				if(streamReader != null){
					try {
						streamReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}					
				}
				if(urlConn != null){
					urlConn.disconnect();
				}
			}
		}
		return allString;
	}
	
	/**
	 * 查看是否已经连接上ZZXWiFi的AP设备
	 * @param context 上下文参数
	 * @return true:代表已经连接上ZZXWiFi的AP设备  false:代表没有连接上ZZXWiFi的AP设备
	 */
	public static boolean isConnectedFenredor(Context context){
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wm.getConnectionInfo();  
		// The BSSID is upper-cased and its first eight characters (three octets and two colons)
		// are compared with the fixed prefix. A lowercase BSSID with the same octets therefore
		// also matches.
		return (wifiInfo != null) 
				&& (wifiInfo.getBSSID() != null)
				&& (wifiInfo.getBSSID().toUpperCase().substring(0, 8).equals("84:82:F4"));
	}
	
	/**
	 * 获取当前连接AP的Mac地址
	 * @param context
	 * @param wlanMac
	 * @param userId
	 * @return
	 */
	public static String getApMac(Context context,String wlanMac, String userId){
		String mac = "";
		// Replies are upper-cased below as well, so the match ignores case on both sides.
		wlanMac = wlanMac.toUpperCase();
		Log.d(TAG+"1", "getApMac wlanMac="+wlanMac);
		MulticastSocket multicast = null;
		try {
			// The socket binds port 5000 and both sends and listens there; if the port is taken,
			// the IOException is caught and "" is returned.
			multicast = new MulticastSocket(5000);
		   InetAddress broadMac = getBroadcastAddress(context);
		   String ip = getIpAddress(context);
		   String uid = getAndroidId(context);
		   Log.d(TAG+"1", "getApMac  broadMac=" + broadMac.toString());
		   // The request is one line of text: "network_info_request ip=<this device's address>
		   // uid=<upper-cased ANDROID_ID> device=Android userId=<userId>".
		   String sendStr = "network_info_request ip=" + ip + " uid=" + uid + " device=Android userId=" + userId;
		   byte [] buff = sendStr.getBytes("utf-8");
		   Log.d(TAG+"1", "getApMac  sendStr="+ sendStr);
		   multicast.setTimeToLive(4);
		   // Each receive waits at most 5 s. A SocketTimeoutException is an IOException, so a
		   // silent network exits through the catch with "".
		   multicast.setSoTimeout(5000);
		   DatagramPacket dp = new DatagramPacket(buff, buff.length, broadMac, 5000);
		   multicast.send(dp);
		   // One buffer is reused for every reply, and datagrams longer than 8192 bytes are cut to
		   // that size.
		   byte[] receData = new byte[8192];   //缓存区大小,可容纳8192个字节
		   long curTime = System.currentTimeMillis();
		   String resultData ;
		   while(true){
				DatagramPacket datagramPacket = new DatagramPacket(receData,receData.length,broadMac,5000);
				multicast.receive(datagramPacket);
				resultData = new String(datagramPacket.getData(), 0, datagramPacket.getLength()).toUpperCase();
				Log.d(TAG+"1", "getApMac date=" + resultData);
				// Elapsed time is checked only after a packet arrives, measured from just after
				// the send. A reply that arrives after 5 s is discarded and ends the loop.
				if(System.currentTimeMillis() - curTime > 5000L){
					Log.d(TAG+"1", "getApMac time out");
					break;
				}
				Log.d(TAG+"1", "getApMac date=" + resultData);
				// A reply counts only if it contains this device's WLAN MAC. The first line
				// containing "BR-LAN" then gives the text after "MAC=" with semicolons removed,
				// e.g. "BR-LAN MAC=AA:BB:CC:DD:EE:FF;" gives "AA:BB:CC:DD:EE:FF".
				if(resultData.contains(wlanMac)){
					String[] string = resultData.split("\n");
					for (String string2 : string) {
						if(string2.contains("BR-LAN")){
							mac = string2.split("MAC=")[1].replaceAll(";", "");
							Log.d(TAG+"1", "getApMac BR-LAN=" + mac);
							apMac = mac;
							return mac;
						}
					}
				}
		   }
		} catch (IOException groupEx) {
			groupEx.printStackTrace();
		}finally{
			if(multicast != null){
				multicast.close();
			}
		}
		// Reached after a timeout or an error, returning "".
		return mac;
	}
	
    /**
     * 获取广播地址
     * @param context
     * @return 广播地址
     * @throws IOException
     */
    private static InetAddress getBroadcastAddress (Context context) throws IOException {
        WifiManager myWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo myDhcpInfo = myWifiManager.getDhcpInfo();
        if (myDhcpInfo != null) {
            // & binds tighter than |, so this is (ip & mask) | ~mask: all host bits are set, e.g.
            // host .5 in a /24 network gives .255.
            int broadcast = myDhcpInfo.ipAddress & myDhcpInfo.netmask | ~myDhcpInfo.netmask;
            byte[] quads = new byte[4];
            // DhcpInfo keeps the first octet in the lowest byte, so k = 0 takes it and the bytes
            // come out in normal address order.
            for (int k = 0; k < 4; k++)
                quads[k] = (byte) (broadcast >> k * 8 & 0xff);
            return InetAddress.getByAddress(quads);
        } else {
            System.out.println("Could not get broadcast address");
            return null;
        }
    }
    
    /**
     * 获取IP地址
     * @param context
     * @return IP地址
     * @throws IOException
     */
    private static String getIpAddress (Context context) throws IOException {
        WifiManager myWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo myDhcpInfo = myWifiManager.getDhcpInfo();
        if (myDhcpInfo == null) {
            System.out.println("Could not get broadcast address");
            return null;
        } else {
        	return Formatter.formatIpAddress(myDhcpInfo.ipAddress);
        }
    }

    /** 
     * 下载应用安装包
     * @param url 下载路径
     */  
    @SuppressLint("NewApi")
	public static long downApk(Context context,String fileName,String url) {  
    	// 获取系统下载器  
        DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);  
        // 创建下载任务  
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));  
        // 设置允许使用的网络类型，这里只允许wifi  
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);  
        request.setVisibleInDownloadsUi(true);  
        request.setMimeType("application/vnd.android.package-archive");  
        // The file lands in the public external "fenredor_download" directory as fileName +
        // ".apk".
        request.setDestinationInExternalPublicDir("fenredor_download",fileName + ".apk");  
        request.allowScanningByMediaScanner();  
        request.setTitle("程序下载");  
        request.setDescription(fileName + ".apk下载中");  
        /*下载中及下载完成显示通知*/  
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);  
           
        // DownloadManager runs the transfer itself, so this returns at once with the id that later
        // DownloadManager queries or removals need.
        return downloadManager.enqueue(request);  
    } 
    
	/**
	 * 通过url获取图片
	 * @param modelContent
	 */
	public static Bitmap getBitmapByHttps(String modelContent){
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			// A plain GET to SERVICE + IMAGE_PORT + modelContent, with modelContent appended as
			// given, without encoding.
			URL url = new URL(SERVICE + IMAGE_PORT + modelContent);
			Log.d(TAG+"1", "img_url=" + url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.connect();
			in = conn.getInputStream();
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// The whole body is buffered in memory before decoding.
			while ((len = in.read(buffer)) != -1) {
			    bos.write(buffer, 0, len);
			}
			byte[] dataImage = bos.toByteArray();
			bos.close();
			in.close();
			
			// decodeByteArray gives null when the bytes are not a decodable image; any exception
			// also ends in null below.
			return BitmapFactory.decodeByteArray(dataImage, 0,dataImage.length);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(conn != null){
				conn.disconnect();
			}
		}
		return null;
	}
	
	public static String getAndroidId(Context context){
		// Returns ANDROID_ID upper-cased; getApMac sends it as uid.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase();
	}
	
	public static String getMacMinus(String strMAC,int minus){
		// Colons are stripped and the 12 hex digits are parsed as one long, so the MAC is handled
		// as a 48-bit number. Non-hex input throws NumberFormatException.
		long mac = Long.parseLong(strMAC.replaceAll(":", ""), 16);
		String retMac = Long.toHexString(mac - minus).toUpperCase(Locale.getDefault());
		// More than 12 digits means the result left the 48-bit range, and both such cases return
		// "". A negative difference gives 16 digits from toHexString; a negative minus that
		// carries past FF:FF:FF:FF:FF:FF gives 13.
		if (retMac.length() > 12) {
			return "";
		} else {
			// Left-pads to 12 digits, then inserts colons. For example, "00:00:00:00:00:05" with
			// minus 1 gives "4", padded to "000000000004", then "00:00:00:00:00:04".
			retMac = "000000000000".substring(0, 12 - retMac.length()) + retMac;
			retMac = retMac.substring(0, 2) + ":" + retMac.substring(2, 4) + ":" + retMac.substring(4, 6) + ":" + retMac.substring(6, 8) + ":"+retMac.substring(8, 10) + ":" + retMac.substring(10, 12);
		}
		return retMac;
	}
	
	/**
	 * 登录AP后请求AP系统信息
	 * @return 空字符串
	 */
	public static String getSN(){
		Log.d(TAG+"1", "loginAp()");
		// Logging in first fills CookieContiner, whose "sid" the request below sends.
		loginAp();
		Log.d(TAG+"1", "loginAp()2");
		HttpURLConnection connection = null;
		InputStreamReader streamReader = null;
		String strResult = "";
		try {
				String SERVICE_URL = "http://auth.portal.example/cgi-bin/cgiSrvNof.cgi";
				URL url = new URL(SERVICE_URL);
				// The POST body is a one-item XML command asking for system information.
				String str = "<cmd><ITEM index=\"1\" cmd=\"sysinfo\" /></cmd>";
				connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
						Log.d(TAG+"1", "loginAp()3");
				connection.setDoOutput(true); 
				connection.setRequestMethod("POST");
						Log.d(TAG+"1", "loginAp()4");
				// A missing sid is sent as the text "null", since string concatenation turns a
				// null map value into that word.
				connection.addRequestProperty("cookie", "lang=zh-cn;sid=" + CookieContiner.get("sid"));
						Log.d(TAG+"1", "loginAp()3");
				OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
						Log.d(TAG+"1", "loginAp()5");
				writer.write(str);
						Log.d(TAG+"1", "loginAp()6");
				writer.close();
						Log.d(TAG+"1", "loginAp()7");
				BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String line;
				// Lines are joined with no separator, and the result is only logged.
				while ((line = br.readLine()) != null) {
					strResult += line;
				}           
				br.close();
				connection.disconnect();
				Log.d(TAG+"1", "strResult=" + strResult);
		} catch (IOException e) {
			Log.d(TAG, "ERROR=" + e);
		}finally{
			if(streamReader != null){
				try {
					streamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}					
			}
			if (connection != null) {
				connection.disconnect();
			}
			// This return inside finally makes every call return "", and it also ends any
			// exception still propagating from the try.
			return "";
		}
	}
	/**
	 * 连接AP
	 */
	private static void loginAp() {
		HttpURLConnection urlConn = null;
		InputStreamReader streamReader = null;
		DefaultHttpClient httpClient = null;
		try {
			// A form-encoded POST with op=login plus the AP user and password fields, encoded as
			// UTF-8.
			HttpPost httpRequst = new HttpPost(AP_SERVICE);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("op", "login"));
			params.add(new BasicNameValuePair("user", "YOUR_AP_USER"));
			params.add(new BasicNameValuePair("password", "YOUR_AP_PASSWORD"));
			httpRequst.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 发送请求(按系统的代理设置)
			httpClient = new DefaultHttpClient();
			// The route planner asks ProxySelector.getDefault() for each request, so system proxy
			// settings apply.
			httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
			HttpResponse httpResponse = httpClient.execute(httpRequst);
			Header[] headers = null;
			// Cookies are read only from a 200 reply; any other status leaves headers null and
			// returns without touching CookieContiner.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获得响应信息
				headers = httpResponse.getHeaders("Set-Cookie");
			}
			if (headers == null) {
				return;
			}
			// Every Set-Cookie header is split on ";" and then on "=", so attributes are stored
			// like cookies. "sid=abc; path=/" stores sid→"abc" and path→"/", a bare "HttpOnly"
			// stores "", and "t=a=b" keeps only "a".
			for(int i = 0; i < headers.length; i++) {
			      String cookievalue = headers[i].getValue();
			      String[] cookievalues = cookievalue.split(";");
			      for(int j = 0; j < cookievalues.length; j++) {
			        String value = cookievalues[j];
			        String[] keyPair = value.split("=");
			        String key = keyPair[0].trim();
			        String valueNew;
			        if (keyPair.length>1){
			        	valueNew = keyPair[1].trim();			        	
			        }else{
			        	valueNew = "";
			        }
					Log.d(TAG+"1", "key="+key);
			        CookieContiner.put(key, valueNew);
			      }
			    }
			
		} catch (IOException e) {
			Log.d(TAG, "ERROR=" + e);
		}finally{
			if(streamReader != null){
				try {
					streamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}					
			}
			if (urlConn != null) {
				urlConn.disconnect();
			}
			if (httpClient != null) {
				// Being in finally, the shutdown also runs after the early return when no cookies
				// came back.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
	/**
	 * 断开AP
	 */
	@SuppressWarnings("unused")
	private static void logoutAp(){
		HttpURLConnection urlConn = null;
		InputStreamReader streamReader = null;
		try {
			HttpPost httpPost = new HttpPost(AP_SERVICE);
			// Sends the stored sid, as getSN does, with a form body op=logout; the reply is not
			// read.
			httpPost.addHeader("cookie","lang=zh-cn;sid="+CookieContiner.get("sid"));
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("op", "logout"));
			httpPost.setEntity(new UrlEncodedFormEntity(param,"UTF-8"));
			DefaultHttpClient httpCient = new DefaultHttpClient();
			httpCient.execute(httpPost);
		} catch (IOException e) {
			Log.d(TAG, "ERROR=" + e);
		}finally{
			if(streamReader != null){
				try {
					streamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}					
			}
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}		
	}
	
	/**
	 * http方式调用http请求，发送APP及AP的MAC地址进行认证。
	 * @param appMAc APP的MAC地址
	 * @param wlanApMac AP的MAC地址
	 * @return 认证成功返回AP的MAC地址，否则返回空字符串
	 */
	public static String postMAC(final String appMAc,String wlanApMac){
		// An empty app MAC returns "" before any request and leaves apMac unchanged.
		if(TextUtils.isEmpty(appMAc)){
			return "";
		}
		// apMac takes the new value before the request, so it stays changed even when
		// authentication fails.
		apMac = wlanApMac;
		HttpURLConnection urlConn = null;
        String resultData = "";
        InputStreamReader streamReader = null;
        try {
			String SERVICE_URL = SERVICE + IMAGE_PORT + "common_Portal_apCertificate2.action?user=1&pwd=1&id=1&gid=1" + "&wlanusermac=" + appMAc +"&wlanapmac="+apMac+"&redir=1" +"&client=android_apk";
			Log.d(TAG+"1", "SERVICE_URL=" + SERVICE_URL);
			URL url = new URL(SERVICE_URL);
			urlConn = (HttpURLConnection) url.openConnection();
			streamReader = new InputStreamReader(urlConn.getInputStream());
			BufferedReader buffer = new BufferedReader(streamReader);
			String inputLine;
			while ((inputLine = buffer.readLine()) != null) {
				resultData += inputLine + "\n";
			}
			Log.d(TAG+"1", "postMAC:resultData=" + resultData);
			// Success is any body containing lowercase "ok"; on success the AP MAC passed in is
			// returned.
			if(resultData.contains("ok")){
				return apMac;
			}else{
				return "";
			}
		} catch (IOException e) {
			Log.d(TAG, "ERROR=" + e);
		}finally{
			if(streamReader != null){
				try {
					streamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}					
			}
			if(urlConn != null){
				urlConn.disconnect();
			}
		}
		// Reached only after an IOException.
		return "";
	}
	
	/**
	 * 获取连接AP的MAC地址。测试接口是否正常
	 */
	@SuppressWarnings("unused")
	private static String getMAC() {
		String mac = "";
		HttpURLConnection urlConn = null;
        InputStreamReader reader = null;
        try {
			String testUrl = "http://www.baidu.com";
			URL url = new URL(testUrl);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setRequestMethod("GET");
			// Redirects are not followed, so the redirect's Location header can be read; the only
			// decoding applied is "%3A" to ":".
			urlConn.setInstanceFollowRedirects(false);
			mac = urlConn.getHeaderField("Location").replace("%3A", ":");
			if (mac.contains("mg.hotspot.example") || mac.contains("172.16.0.126") || mac.contains("172.16.1.200")) {
				// Takes the 17 characters after "wlanapmac=" (which is 10 characters long): the
				// length of one colon-separated MAC such as "AA:BB:CC:DD:EE:FF".
				mac = mac.substring(mac.indexOf("wlanapmac=") + 10, mac.indexOf("wlanapmac=") + 27);
				Log.d(TAG+"1", "MAC=" + mac);
			} else {
				Log.d(TAG+"1", "ERROR:is not fenredor ap");
			}
		} catch (IOException e) {
			Log.d(TAG, "ERROR=" + e);
		}finally{
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}					
			}
			if (urlConn != null) {
				urlConn.disconnect();
			}
			// The return in finally yields the extracted MAC, the raw Location value when the host
			// check failed, or "" after an IOException.
			return mac;
		}
	}
	
	/**
	 * 
	 * @param lat  纬度
	 * @param lng  经度
	 * @return
	 */
	public static  String postGPS(String lat,String lng){
		// If either coordinate is empty, no request is made and the current cache is returned
		// unchanged.
		if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)){
			HttpURLConnection urlConn = null;
	        String resultData = "";
	        InputStreamReader streamReader = null;
	        try {
	        	Log.d(TAG+"1", "lat="+lat+" lng="+lng);
				// Coordinates are appended unencoded as the only query parameters on SERVICE.
				String SERVICE_URL = SERVICE + "?lat=" + lat + "&lng=" + lng;
				URL url = new URL(SERVICE_URL);
				urlConn = (HttpURLConnection) url.openConnection();
				streamReader = new InputStreamReader(urlConn.getInputStream());
				BufferedReader buffer = new BufferedReader(streamReader);
				String inputLine;
				while ((inputLine = buffer.readLine()) != null) {
					resultData += inputLine + "\n";
				}
				allString = resultData;
			} catch (IOException e) {
				Log.d(TAG, "ERROR=" + e);
				allString = "";
			}finally{
				if(streamReader != null){
					try {
						streamReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}					
				}
				if(urlConn != null){
					urlConn.disconnect();
				}
			}
		}
		return allString;
	}


	
	/**
     * Uri转为Byte[] 
     *  
     * @param context 
     * @param uri 要转换文件的Uri 
     * @return 转换后的byte数组 
     */ 
	    public static byte[] Uri2byte(Context context, String uri) { 
	        byte[] data = null; 
	        InputStream input = null; 
	        try { 
	            input = context.getContentResolver().openInputStream( 
	                    Uri.parse(uri.toString())); 
	            ByteArrayOutputStream output = new ByteArrayOutputStream(); 
	            byte[] buf = new byte[1024]; 
	            int numBytesRead = 0; 
	            while ((numBytesRead = input.read(buf)) != -1) { 
	                output.write(buf, 0, numBytesRead); 
	            } 
	            data = output.toByteArray(); 
	            output.close(); 
	            input.close(); 
	        } catch (FileNotFoundException ex) { 
	            ex.printStackTrace(); 
	        } catch (IOException ex) { 
	            ex.printStackTrace(); 
	        } finally { 
	            if (input != null) { 
	                try { 
	                    input.close(); 
	                } catch (IOException e) { 
	                    e.printStackTrace(); 
	                } 
	            } 
	        } 
	
	        return data; 
	    }
	    
		 public static String byte2Hex(byte[] data){
		        char[] DIGITS_UPPER = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
				int l = data.length;
		        final char[] out = new char[l << 1];
		        for (int i = 0, j = 0; i < l; i++) {
		            // High nibble first, so 0x3C gives "3C". -1 gives "FF" because the masks act
		            // on the byte promoted to int.
		            out[j++] = DIGITS_UPPER[(0xF0 & data[i]) >>> 4];
		            out[j++] = DIGITS_UPPER[ 0x0F & data[i]];
		        }
		        return new String(out);
		 }
		 public static String byte2HexStr(byte[] b)
			{
					String hs = "";
					String stmp = "";

					for (int n=0;n<b.length;n++)
					{
					// & 0xFF turns a negative byte into 0..255 (-1 becomes "ff"), and single
					// digits get a leading "0" (5 becomes "05"). The result is upper-cased,
					// matching byte2Hex.
					stmp = (Integer.toHexString(b[n] & 0XFF));
					if (stmp.length()==1)
					hs = hs+"0"+stmp;
					else
					hs = hs+stmp;
					}
					return hs.toUpperCase();

			}
		 /**
		  * 把Bitmap转Byte
		  *
		  * @param bm
		  * @return
		  */
		 public static byte[] Bitmap2Bytes(Bitmap bm) {
			 ByteArrayOutputStream baos = new ByteArrayOutputStream();
			 // PNG is lossless, so the quality value 100 is ignored and the whole bitmap is kept.
			 bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			 return baos.toByteArray();
		 }
		 
			/**
			 * 尚无缓存数据时从服务器获取数据
			 * @param lat 纬度
			 * @param lng 经度
			 * @return
			 */
			public static  String getAllString(String lat,String lng){
			// A non-empty cache is returned without network access; otherwise a GET to SERVICE
			// alone fills it.
			if(TextUtils.isEmpty(allString)){
			HttpURLConnection urlConn = null;
			String resultData = "";
			InputStreamReader streamReader = null;
			try {
			URL url = new URL(SERVICE);
			urlConn = (HttpURLConnection) url.openConnection();
			streamReader = new InputStreamReader(urlConn.getInputStream());
			BufferedReader buffer = new BufferedReader(streamReader);
			String inputLine;
			while ((inputLine = buffer.readLine()) != null) {
			resultData += inputLine + "\n";
			}
			allString = resultData;
			} catch (IOException e) {
			Log.d(TAG, "ERROR=" + e);
			allString = "";
			}finally{
			if(streamReader != null){
				try {
					streamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}					
			}
			if (urlConn != null) {
				urlConn.disconnect();
			}
			}
			}
			return allString;
			}

	/**
	 * AP的地址，即认证接口所在的主机
	 */
	public static String getIp(){
		// Parses AP_SERVICE locally, with no network access.
		return Uri.parse(AP_SERVICE).getHost();
	}

	/**
	 * AP是否接了U盘。AP的系统信息(getSN)不带U盘状态，按没有U盘处理
	 */
	public static boolean getapUsb(){
		return false;
	}
}
