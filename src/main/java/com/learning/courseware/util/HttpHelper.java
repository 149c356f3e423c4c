/*
 * Wraps HTTP calls for file downloads and for encrypted requests. Encrypted calls join the params
 * map into key=value pairs separated by &, pass the string through DesCipher.encrypt and send the
 * result as a single query parameter named param. Each method returns the Cancelable for its
 * request, then calls saveSessionId, which copies a session cookie from DbCookieStore into the
 * config preferences using whatever cookies the store holds at that moment.
 */
package com.learning.courseware.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.learning.hz.MyApplication;

import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

public class HttpHelper {

	/**
	 * 断点续传下载文件
	 */
	public static<T> Cancelable downloadResumable(String url, Map<String, Object> params,
			String savePath, CommonCallback<T> callback) {
		RequestParams requestParams = new RequestParams(url);

		// Auto-resume continues an existing partial file at savePath instead of starting over;
		// downloadFile turns it off.
		requestParams.setAutoResume(true);
		requestParams.setSaveFilePath(savePath);
		Cancelable cancelable = x.http().get(requestParams, callback);
		saveSessionId();
		return cancelable;
	}

	/**
	 * 下载文件
	 */
	public static<T> Cancelable downloadFile(String url,String savePath, CommonCallback<T> callback) {
		RequestParams requestParams = new RequestParams(url);
		requestParams.setAutoResume(false);
		requestParams.setSaveFilePath(savePath);
		Cancelable cancelable = x.http().get(requestParams, callback);
		saveSessionId();
		return cancelable;
	}

	/**
	 * post获取文件流
	 */
	@SuppressWarnings("rawtypes")
	public static<T> Cancelable postToFile(String url,Map<String, Object> params,
			String savePath, CommonCallback<T> callback) {
		RequestParams requestParams = new RequestParams(url);

		// Entries are joined in the map's iteration order without URL-encoding, so {a=1, b=2}
		// gives "a=1&b=2" once the trailing & is cut. A null or empty map leaves the string empty.
		String param = "";
		if(params != null && !params.isEmpty()){
			for (Map.Entry entry : params.entrySet()) {
				param += entry.getKey() + "=" + entry.getValue() + "&";
			}
			param = param.substring(0, param.length()-1);
		}

		Logger.logDebug(param);
		Log.e("param", param);
		// If encryption throws, an empty string is sent as param.
		String encrypt = "";
		try {
			encrypt = DesCipher.encrypt(param);
			Logger.logDebug(encrypt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("encrypt", encrypt);
		// The encrypted text goes in the query string even though the request is a POST.
		requestParams.addQueryStringParameter("param", encrypt);

		requestParams.setAutoResume(false);
		Logger.logDebug(encrypt);
		requestParams.setSaveFilePath(savePath);
		Cancelable cancelable = x.http().post(requestParams, callback);
		saveSessionId();
		return cancelable;
	}
	
	/**
	 * 上传数据
	 */
	@SuppressWarnings("rawtypes")
	public static<T> Cancelable postEncrypted(String url,Map<String, Object> params,
			CommonCallback<T> callback) {
		RequestParams requestParams = new RequestParams(url);
		
		String param = "";
		if(params != null && !params.isEmpty()){
			for (Map.Entry entry : params.entrySet()) {
				param += entry.getKey() + "=" + entry.getValue() + "&";
			}
			param = param.substring(0, param.length()-1);
		}
		
		String encrypt = "";
		try {
			encrypt = DesCipher.encrypt(param);
			Logger.logDebug(param+"****"+encrypt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestParams.addQueryStringParameter("param", encrypt);
		
		requestParams.setAutoResume(false);
		Cancelable cancelable = x.http().post(requestParams, callback);
		saveSessionId();
		return cancelable;
	}
	
	/**
	 * 上传数据  加密后的param去换行
	 */
	@SuppressWarnings("rawtypes")
	public static<T> Cancelable postEncryptedCompact(String url,Map<String, Object> params,
			CommonCallback<T> callback) {
		RequestParams requestParams = new RequestParams(url);
		
		String param = "";
		if(params != null && !params.isEmpty()){
			for (Map.Entry entry : params.entrySet()) {
				param += entry.getKey() + "=" + entry.getValue() + "&";
			}
			param = param.substring(0, param.length()-1);
		}
		Logger.logDebug(param);
		
		String encrypt = "";
		try {
			encrypt = DesCipher.encrypt(param);
			// Only this method removes newlines from the ciphertext; the other methods send it
			// exactly as returned.
			encrypt=encrypt.replaceAll("\n", "");
			Logger.logDebug(encrypt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestParams.addQueryStringParameter("param", encrypt);
		
		requestParams.setAutoResume(false);
		Cancelable cancelable = x.http().post(requestParams, callback);
		saveSessionId();
		return cancelable;
	}

	/**
	 * 获取数据
	 */
	@SuppressWarnings("rawtypes")
	public static<T> Cancelable getEncrypted(String url,Map<String, Object> params,
			CommonCallback<T> callback) {
		RequestParams requestParams = new RequestParams(url);

		String param = "";
		if(params != null && !params.isEmpty()){
			for (Map.Entry entry : params.entrySet()) {
				param += entry.getKey() + "=" + entry.getValue() + "&";
			}
			param = param.substring(0, param.length()-1);
		}

		Logger.logDebug(param);

		String encrypt = "";
		try {
			encrypt = DesCipher.encrypt(param);
			Logger.logDebug(encrypt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestParams.addQueryStringParameter("param", encrypt);

		requestParams.setAutoResume(false);
		
		Cancelable cancelable = x.http().get(requestParams, callback);
		saveSessionId();
		return cancelable;
	}

	/**
	 * 保存cookie中的sessionid
	 */
	private static void saveSessionId() {
		// Takes the first cookie whose text contains SESSID, removes the "SESSID=" text and stores
		// the rest under sessionid in the config preferences. Nothing is written when no such
		// cookie exists.
		List<HttpCookie> cookies =  DbCookieStore.INSTANCE.getCookies();
		for (int i = 0; i < cookies.size(); i++) {
			if(("" + cookies.get(i)).contains("SESSID")){
				String sessionid = cookies.get(i).toString();
				sessionid = sessionid.replace("SESSID=", "");
				SharedPreferences config=MyApplication.getAppContext().getSharedPreferences("config",Context.MODE_PRIVATE);
				Editor editor=config.edit();
				editor.putString("sessionid", sessionid);
				// commit writes synchronously on the calling thread.
				editor.commit();
				break;
			}
		}
	}

}
