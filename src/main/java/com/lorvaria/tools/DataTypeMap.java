/*
 * Holds app-wide constants, a manifest lookup and shared static state. getMetaValue reads one
 * string from this app's own manifest meta-data. NetHeadURL supplies the base endpoint addresses
 * that NetAddress appends query pairs to, and its Linghao method builds a signed, time-stamped URL
 * using Md5Tool. The nested classes group integer codes for list types, page types, tab buttons
 * and download and unzip states. The static fields at the end are initialized once, when the class
 * loads, and any class may then read or change them.
 */
package com.lorvaria.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据类型
 * url地址 状态等
 */
public class DataTypeMap {

	/**
	 * Returns null when either argument is null, when the package has no meta-data bundle, when
	 * the key is absent, or when the package lookup throws (the trace is printed). It queries only
	 * the caller's own package name.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			// The GET_META_DATA flag is required, because without it the returned ApplicationInfo
			// has a null metaData bundle and every key would come back null.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai && null != ai.metaData) {
				return ai.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static class NetHeadURL {

		/**
		 * Each call returns the same literal. getNewFullUrl and getSearchGiftFullUrl append their
		 * query straight after the trailing "?".
		 */
		public static final String NEW_HEAD_URL(){
			return "http://ka.gamehub.example/index.php?";
		}
        public static final String NEW_BBS="http://bbs.gamehub.example/member.php?";
		
		/**
		 * HEAD_URL is the base used by NetAddress.getFullUrl. HEAD_URLDown holds the identical
		 * string.
		 */
		public static final String HEAD_URL = "http://zhushouapi.gamehub.example/index.php?";
		public static final String HEAD_URLDown = "http://zhushouapi.gamehub.example/index.php?";

		public static final String SEND_MESSAGE = "http://pass.gamehub.example/index.php?m=api5&a=sendSms";//发送手机验证码

		public static final String PASS_URL = "http://pass.gamehub.example/index.php?m=api5&a=reg";// 注册

		public static final String ResCode = "http://pass.gamehub.example/index.php?m=api5&a=resetPassword";// 找回密码

		public static final String NEW_PASS = "http://pass.gamehub.example";

		public static final String NEW_URL = "http://pass.gamehub.example/index.php?m=api5&a=login&type=3";// 新登录接口

		/**
		 * Reads the clock on every call, unlike the static time field. With t as the current
		 * seconds, the URL carries sign = md5(md5(Md5Tool.linghao() + t) + Md5Tool.getprisignid())
		 * and time = t. It ends in "&" so callers can append further key=value pairs directly.
		 */
		public static final String Linghao(){
			// Integer division drops the milliseconds, leaving whole Unix seconds.
			long time = System.currentTimeMillis()/1000;
			String sign = Md5Tool.md5(Md5Tool.md5(Md5Tool.linghao() + time)+Md5Tool.getprisignid());
			return "http://ka.gamehub.example/index.php?m=apizhushou&a=linghao&sign="+sign+"&time="+time+"&";
		}
		
		public static final String BindPhone = "http://pass.gamehub.example/index.php?m=api5&a=resetMobile";
	}

	/**
	 * 游戏列表类型
	 */
	public class GameListType {

		/**
		 * These are compile-time constants, so they are legal static members of this non-static
		 * inner class and can be read as DataTypeMap.GameListType.X without an instance. A
		 * non-constant static field added here would not compile under the classic inner-class
		 * rules.
		 */
		public static final int DEFAULT = 0;

		public static final int SINGLE_GAME_RECOMMEND = 1;

		public static final int SINGLE_GAME_NEWEST = 2;

		public static final int SINGLE_GAME_RANKING = 3;

		public static final int ONLINE_GAME_RECOMMEND = 4;

		public static final int ONLINE_GAME_NEWEST = 5;

		public static final int ONLINE_GAME_RANKING = 6;
	}

	/**
	 * 游戏列表分类
	 */
	public class GameListClass {

		public static final int DEFAULT = 0;

		/**
		 * The codes are not contiguous: they jump between several separate ranges and skip values
		 * such as 171 and 176. Compare them by equality rather than using them as array indices or
		 * ranges.
		 */
		public static final int SINGLE_GAME_ClASS_juese = 161;

		public static final int SINGLE_GAME_ClASS_dongzuo = 162;

		public static final int SINGLE_GAME_ClASS_maoxian = 163;

		public static final int SINGLE_GAME_ClASS_tiyu = 164;

		public static final int SINGLE_GAME_ClASS_yizhi = 165;

		public static final int SINGLE_GAME_ClASS_qipai = 166;

		public static final int SINGLE_GAME_ClASS_moni = 167;

		public static final int SINGLE_GAME_ClASS_celue = 168;

		public static final int SINGLE_GAME_ClASS_yangcheng = 169;

		public static final int SOFT_WANGLUORUANJIAN = 170;

		public static final int SOFT_TONGXUNZENGQIANG = 172;

		public static final int SOFT_XITONGGONGJU = 173;

		public static final int SOFT_TUSHUGUANLI = 174;

		public static final int SOFT_XUEXIBANGZHU = 175;

		public static final int SOFT_ANQUANSHADU = 177;

		public static final int SOFT_SHENGHUOYINGYONG = 178;

		public static final int SOFT_LIAOTIANRUANJIAN = 179;

		public static final int SINGLE_GAME_ClASS_sheji = 266;

		public static final int SINGLE_GAME_ClASS_gedou = 267;

		public static final int SINGLE_GAME_ClASS_feixing = 268;

		public static final int SINGLE_GAME_ClASS_jingzheng = 269;

		public static final int SINGLE_GAME_ClASS_yinyue = 270;

		public static final int SINGLE_GAME_ClASS_qita = 271;

		public static final int ONLINE_GAME_CLASS_JUESE = 571;

		public static final int ONLINE_GAME_ClASS_huihe = 521;

		public static final int ONLINE_GAME_ClASS_celue = 522;

		public static final int ONLINE_GAME_ClASS_xiuxian = 523;

		public static final int ONLINE_GAME_CLASS_JISHI = 520;// 即时

		public static final int ONLINE_GAME_CLASS_MONI = 576;

		public static final int ONLINE_GAME_CLASS_YANGCHENG = 525;// 养成

		public static final int SOFT_SHIJIANRICHENG = 531;// 时间日程其他

		public static final int SOFT_TUXINGXIANGGUAN = 530;

		public static final int SOFT_DIANYINGXIANGGUAN = 529;

		public static final int SOFT_YINYUEXIANGGUAN = 528;

		public static final int SOFT_WENJIANGUANLI = 527;

		public static final int SOFT_XINXIZENGQIANG = 526;

		public static final int SOFT_QITARUANJIAN = 582;

		public static final int SOFT_YOUXIGONGJU = 1093;

	}

	/**
	 * 首页列表数据类型
	 */
	public class PageDataType {

		/**
		 * Codes 0 to 5 select which kind of list data a page shows.
		 */
		public static final int DEFAULT = 0;

		public static final int HOME_LIST = 1;

		public static final int GAME_LIST_BY_TYPE = 2;

		public static final int GAME_LIST_BY_CLASS = 3;

		public static final int ESSENTIAL_LIST = 4;

		public static final int MANAGE_LIST = 5;
	}

	/**
	 * 顶部按钮的状态值（带下划线的按钮）
	 */
	public class TabBtnType {

		public static final int DEFAULT = 0;

		public static final int RECOMMEND_BTN = 1; // 推荐

		public static final int NEWEST_BTN = 2; // 最新

		public static final int RANKING_BTN = 3; // 排行

		public static final int ClASSES_BTN = 4; // 分类标签

		public static final int MYLOAD = 5; // 我的下载

		public static final int LOADMANAGE = 6; // 下载管理

		public static final int HOME_PAGE_RECOMMEND_BTN = 7;// 首页_页面推荐

		public static final int HOME_PAGE_COLLECTION_BTN = 8;// 首页_页面收藏

	}
	
	/**
	 * 游戏页面的按钮
	 */
	public class AppTabBtnType {

		/**
		 * DEFAULT here is 5, not 0. Values 6 to 8 coincide with TabBtnType's LOADMANAGE,
		 * HOME_PAGE_RECOMMEND_BTN and HOME_PAGE_COLLECTION_BTN, so a bare int does not reveal
		 * which set it came from.
		 */
		public static final int DEFAULT = 5;
		
		public static final int APP_EXPLAIN_BTN = 6; // 说明
		
		public static final int APP_COMMENT_BTN = 7; // 评论

		public static final int APP_LIKE_BTN = 8; // 你也喜欢
		
	}

	/**
	 * 页面类型
	 */
	public class PageType {

		public static final int DEFAULT = 0;

		public static final int HOME_PAGE = 1;// 首页

		public static final int SINGLE_GAME_PAGE = 2;// 单机游戏

		public static final int ONLINE_GAME_PAGE = 3;// 网络游戏

		public static final int NECESSARY_PAGE = 4;// 游戏必备

		public static final int MANAGE_PAGE = 5;// 游戏管理

		public static final int HOME_PAGE_COLLECTION = 6;// 首页收藏

		public static final int CARD_PAGE = 7;

		public static final int NEWS_PAGE = 8; // 新闻

		public static final int GONGLUE_PAGE = 9; // 攻略

		public static final int GIFT_PAGE = 10; // 礼包

	}

	/**
	 * 下载任务的状态值
	 */
	public class DownMissionState {

		/**
		 * The states are not consecutive (PREDOWN is 16 and WAITING is 99), so test them by
		 * equality, not by ordering.
		 */
		public static final int DEFAULT = 0; // 默认值
		
		public static final int ING = 1;

		public static final int PAUSE = 2;

		public static final int Installing = 3;

		public static final int PREDOWN = 16;
		
		public static final int WAITING = 99;

	}

	public class UnzipState {
		public static final int DEFAULT = 0;

		public static final int UN = 1;
	}

	/**
	 * Public and mutable, so any class can replace these values at run time.
	 */
	public static String keyvalue = "YOUR_SIGN_KEY";

	public static String signid = "YOUR_SIGN_ID"; 
	
	/**
	 * Evaluated once at class initialization and never refreshed, so it stays fixed for the life
	 * of the process. Linghao and the NetAddress signing methods read the clock themselves
	 * instead.
	 */
	public static long time = System.currentTimeMillis() / 1000;
	
	public static String ACTION = "cn.lorvaria.down";

	/**
	 * Fixed at class load from the external storage root. The trailing "/" lets a file name be
	 * appended directly.
	 */
	public static String downPath = Environment.getExternalStorageDirectory() + "/gamedogmarket/gamed/";

	/**
	 * A shared, unsynchronized list. Adapters added here stay strongly reachable until they are
	 * removed, and access from several threads would need outside locking.
	 */
	public static List<BaseAdapter> adapterlist=new ArrayList<BaseAdapter>();

	
}
