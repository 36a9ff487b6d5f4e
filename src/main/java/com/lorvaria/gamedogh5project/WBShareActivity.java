/*
 * Empty subclass that inherits Umeng's Weibo share callback handling unchanged.
 */
package com.lorvaria.gamedogh5project;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
