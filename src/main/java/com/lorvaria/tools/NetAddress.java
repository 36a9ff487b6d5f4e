/*
 * Builds request URLs for card, account and social-login endpoints, and turns account JSON replies
 * into small result arrays. The generic builders start from a base in DataTypeMap.NetHeadURL or a
 * literal host and append each params row as "&key=value" without encoding. The social-login
 * builders add gamedogkey = md5(md5(Md5Tool.keyvalue) + time), where time is the current Unix
 * seconds read per call and is also sent as the time parameter. The parse methods read "status"
 * and "msg" into an Object[] and keep default values when a field is missing.
 */
package com.lorvaria.tools;

import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

public class NetAddress {

	/**
	 * Delegates to getNewFullUrl, so params must not be null.
	 */
	public static String cardDelete(String[][] params) {
		return getNewFullUrl("m=apizhushou&a=cardboxdele", params);
	}

	/**
	 * 返回新接口url地址
	 */
	public static String getNewFullUrl(String query, String[][] params) {
		String newurl = DataTypeMap.NetHeadURL.NEW_HEAD_URL() + query;
		for (String[] param : params) {
			newurl = newurl + "&" + param[0] + "=" + param[1];
		}
		return newurl;
	}

	/**
	 * 返回url地址
	 */
	public static String getFullUrl(String query, String[][] params) {
		// Unlike getNewFullUrl, a null params gives just the base + query.
		String newurl = DataTypeMap.NetHeadURL.HEAD_URL + query;
		if (params != null)
			for (String[] param : params) {
				newurl = newurl + "&" + param[0] + "=" + param[1];
			}
		return newurl;
	}

	public static String getMyCard(String[][] params) {
		return getNewFullUrl("m=apizhushou&a=cardbox", params);
	}

	/**
	 * With an empty query the first pair lands right after "?". For example, {{"id","3"}} gives
	 * "...index.php?&id=3".
	 */
	public static String getDetailCard(String[][] params) {
		return getNewFullUrl("", params);
	}

	/**
	 * 点击搜索礼品时自定义url地址
	 * 
	 * @param query
	 * @param params
	 * @return
	 */
	public static String getSearchGiftFullUrl(String query, String[][] params) {
		// Same result as getNewFullUrl, but tolerates a null params.
		String newurl = DataTypeMap.NetHeadURL.NEW_HEAD_URL() + query;
		if (params != null)
			for (String[] param : params) {
				newurl = newurl + "&" + param[0] + "=" + param[1];
			}
		return newurl;
	}

	public static final String WX_JUDGE_URL(String openid, String unionid) {
		long time = System.currentTimeMillis() / 1000;
		// The one time value goes into both the signature and the time parameter. openid and
		// unionid are appended without encoding.
		String newurl = "http://sdkh5.gamehub.example/Apizs/weixinStatus/?openid=" + openid + "&unionid=" + unionid + "&gamedogkey=" + Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + time) + "&time=" + time;
		return newurl;
	}

	public static final String WX_REG(String openid, String unionid, String userinfo) {
		long time = System.currentTimeMillis() / 1000;
		String newurl = "http://sdkh5.gamehub.example/Apizs/weixinReg/?openid=" + openid + "&unionid=" + unionid + "&username=" + userinfo + "&gamedogkey=" + Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + time) + "&time=" + time;
		return newurl;
	}

	public static final String QQ_JUDGE_URL(String openid, String unionid) {
		long time = System.currentTimeMillis() / 1000;
		String newurl = "http://sdkh5.gamehub.example/Apizs/qqStatus/?openid=" + openid + "&unionid=" + unionid + "&gamedogkey=" + Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + time) + "&time=" + time;
		return newurl;
	}

	public static final String QQ_REG(String openid, String unionid, String userinfo) {
		long time = System.currentTimeMillis() / 1000;
		String newurl = "http://sdkh5.gamehub.example/Apizs/qqReg/?openid=" + openid + "&unionid=" + unionid + "&username=" + userinfo + "&gamedogkey=" + Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + time) + "&time=" + time;
		return newurl;
	}

	public static final String WB_JUDGE_URL(String openid) {
		long time = System.currentTimeMillis() / 1000;
		String newurl = "http://sdkh5.gamehub.example/Apizs/weiboStatus/?openid=" + openid + "&gamedogkey=" + Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + time) + "&time=" + time;
		return newurl;
	}

	public static final String WB_REG(String openid, String userinfo) {
		long time = System.currentTimeMillis() / 1000;
		String newurl = "http://sdkh5.gamehub.example/Apizs/weiboReg/?openid=" + openid + "&username=" + userinfo + "&gamedogkey=" + Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + time) + "&time=" + time;
		return newurl;
	}

	public static final String WX_bind(String openid, String username, String password) {
		long time = System.currentTimeMillis() / 1000;
		// Only username and password pass through Uri.encode. openid goes raw into the path, and
		// the signature follows "/?".
		String newurl = "http://pass.gamehub.example/api2/weixinUpdate/openid/" + openid + "/username/" + Uri.encode(username) + "/password/" + Uri.encode(password) + "/?gamedogkey=" + Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + time) + "&time=" + time;
		return newurl;
	}

	/**
	 * 用户登录接口
	 * 
	 * @param params
	 * @return
	 */
	public static String getUserLogin(String[][] params) {
		// params must be non-null. Values are appended without encoding after the fixed json=1
		// flag.
		String url = "http://pass.gamehub.example/user/loginjsonp/?json=1";
		for (String[] param : params) {
			url = url + "&" + param[0] + "=" + param[1];
		}
		return url;
	}

	/**
	 * 用户注册接口
	 * 
	 * @param params
	 * @return
	 */
	public static String getUserRegist(String[][] params) {
		String url = "http://pass.gamehub.example/api2/reg/?json=1";
		for (String[] param : params) {
			url = url + "&" + param[0] + "=" + param[1];
		}
		return url;
	}

	/**
	 * 用户登录数据获取
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static Object[] getUserLoginData(JSONObject jsonObject) {
		// Returns {status (Integer), uid (String), info (String)}. Only status 1 counts as success
		// and reads uid from the nested "info" object; any other status replaces info with "msg".
		// If parsing throws, the defaults remain: status 0, uid "" and the success text. A non-1
		// status with a missing "msg" therefore still carries the success text.
		Object[] objects = new Object[3];
		int status = 0;
		String info = "恭喜，您已经登录成功！";
		String uid="";
		try {
			status = jsonObject.getInt("status");
			if (status != 1) {
				info = jsonObject.getString("msg");
			} else {
				JSONObject object = jsonObject.getJSONObject("info");
				//uid
				 uid = object.getString("uid");
			}
		} catch (Exception e) {
			Log.i("出错啦!用户登录数据错误请看======>", e.toString());
		}
		objects[0] = status;
		objects[1] = uid;
		objects[2] = info;
		return objects;
	}
	
	
	/**
	 * 用户头像获取
	 * 
	 * @param uid
	 * @return
	 */
	public static String getUserInfoFace(int uid) {
		// The uid is concatenated as a decimal number. For example, uid 42 gives "...&uid=42".
		String path = "http://ucenter.gamehub.example/avatar.php?size=middle&uid="+uid;
		return path;
	}

	/**
	 * 用户注册数据获取
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static Object[] getUserRegistData(JSONObject jsonObject) {
		Object[] objects = new Object[2];
		int status = 0;
		String info = "恭喜，您已注册成功！";
		try {
			status = jsonObject.getInt("status");
			// Unlike login, any positive status keeps the success text. For example, status 2
			// counts as success, while 0 or a negative value takes "msg".
			if (status <= 0) {
				info = jsonObject.getString("msg");
			}
		} catch (Exception e) {
			Log.i("出错啦!用户注册数据错误请看======>", e.toString());
		}
		objects[0] = status;
		objects[1] = info;
		return objects;
	}

	/**
	 * 密码找回接口
	 * 
	 * @param email
	 * @return
	 */
	public static String getUserPwd(String email) {
		String url = "http://bbs.gamehub.example/member.php?mod=lostpasswd&lostpwsubmitzhushouapi=yes&email="+ email;
		return url;
	}

	/**
	 * 密码找回接口(修改密码)
	 * 
	 * @param email
	 * @param username
	 * @return
	 */
	public static String getUserPwd(String email,String username) {
		// Signs with the Md5Tool.time field rather than the clock, so both gamedogkey and time
		// reflect whenever that field was set. email and username are not encoded.
		String url = "http://bbs.gamehub.example/member.php?mod=lostpasswd&lostpwsubmitzhushouapi=yes&email="+ email+"&username="+username+"&gamedogkey="+Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue)+Md5Tool.time)+"&time="+Md5Tool.time;
		return url;
	}

	/**
	 * 密码找回用户数据获取
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static Object[] getUserPwdData(JSONObject jsonObject) {
		Object[] objects = new Object[2];
		int status = 0;
		String info = "密码成功发送您邮箱，请立即登录邮箱重置密码，三天内如不处理示为重置无效";
		try {
			// Uses the same rule as registration: status ≤ 0 replaces the default text with "msg",
			// and a parse failure leaves status 0 with the default text.
			status = jsonObject.getInt("status");
			if (status <= 0) {
				info = jsonObject.getString("msg");
			}
		} catch (Exception e) {
			Log.i("出错啦!密码找回数据返回错误请看======>", e.toString());
		}
		objects[0] = status;
		objects[1] = info;
		return objects;
	}

}
