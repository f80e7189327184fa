/*
 * Holds the SDK-wide settings in a lazily created singleton: share texts, the pay entry class
 * name, the enabled and filter flags, and the currency naming config. init stores the enabled flag
 * and passes the Application to LiveSdkManager. HTTP config and the sensitive-word filter are
 * passed on to LiveSdkManager rather than kept here. Turning the SDK off also turns the filter
 * off, installs the default pay entry and replaces config with a DefaultConfig. setEnabled(true)
 * does not restore the earlier config.
 */
package com.eldanex.live.sdk;

import android.app.Application;
import android.content.Intent;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.net.http.HttpConfig;
import com.eldanex.live.sdk.api.LiveApi;

public class LiveSdk {
	public static int sdkCode = 53;
	private static LiveSdk instance;
	/** 分享的参数 */
	private String shareTitle = "乐乐直播平台";
	private String shareTitleUrl = "http://page.live.example/neurotoxin/live/share-live.html?type=1&userid=%d";
	private String shareContent = "虽然我们远隔千里，但乐乐给了我们面对面相处的机会。我在乐乐直播，邀你一起来看";
	private boolean enabled = true;
	private boolean filterEnabled = true;
	
	/**
	 * Public and mutable. setEnabled(false) replaces the object, so anyone holding the old
	 * reference keeps seeing the old names and counts.
	 */
	public BaseConfig config = new BaseConfig();
	
	/**设置支付页面*/
	private String payEntryActivity;
	private boolean initialized = false;
	private LiveApi state;


	public static class BaseConfig {
		/** 钻石名称 */
		public String gemName = "钻";
		/** 钻石数量 */
		public int gemCount = 1;
		/** 金币名称 */
		public String coinName = "乐元";
	}
	
	/**
	 * Runs once, from getInstance. It registers this instance with the event bus and creates the
	 * LiveApi kept in state, so the registration happens only once.
	 */
	private LiveSdk() {
		Intent intent = new Intent();
		EventBusManager.getInstance().register(this);
		state = new LiveApi();
	}

	/**
	 * Synchronized on the class. The first call may create the singleton through getInstance
	 * before the flag is applied.
	 */
	public synchronized static void init(Application context, boolean isEnabled) {
		getInstance().setEnabled(isEnabled);
		LiveSdkManager.getInstance().setApplication(context);
	}

	/**
	 * Set Http Configuration.
	 */
	public void setHttpConfig(HttpConfig config) {
		LiveSdkManager.getInstance().setHttpConfig(config);
	}


	public String getPayEntryActivity() {
		return payEntryActivity;
	}

	/**
	 * 设置为默认的支付页面
	 */
	public void useDefaultPayEntryActivity() {
		payEntryActivity = "com.eldanex.qiqi.wxapi.WXPayEntryActivity";
	}

	
	/**
	 * 启用敏感词过滤。
	 */
	public void setFilterEnabled(boolean enabled) {
		this.filterEnabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}
	

	/**
	 * 启用SDK。默认启用
	 */
	public boolean setEnabled(boolean enabled) {
		// Both branches set the filter flag, so enabling turns filtering back on even if
		// setFilterEnabled(false) was called earlier.
		if (enabled) {
			setFilterEnabled(true);
		} else {
			// disable filter
			setFilterEnabled(false);
			//使用sdk默认地址
			useDefaultPayEntryActivity();
			// DefaultConfig copies its bean name and count into the inherited fields. After this,
			// gemName is the bean name and gemCount is 100.
			config = new DefaultConfig();
		}
		// Stores the flag last and returns the value just stored.
		return this.enabled = enabled;
	}
	
	public void setSensitivewordFilter(SensitiveWordFilter f) {
		LiveSdkManager.getInstance().setSensitivewordFilter(f);
	}

	public  void setShareTitle(String shareTitle2) {
		this.shareTitle = shareTitle2;
	}

	public  void setShareTitleUrl(String shareTitleUrl2) {
		this.shareTitleUrl =shareTitleUrl2;
	}

	public  void setShareContent(String shareContent2) {
		this.shareContent = shareContent2;
	}


	/**
	 * Creates the singleton on first use. The second null check, made under the class lock, stops
	 * two threads that both saw null from building two instances.
	 */
	public static LiveSdk getInstance() {
		if (instance == null) {
			synchronized (LiveSdk.class) {
				if (instance == null) {
					instance = new LiveSdk();
				}
			}
		}
		return instance;
	}

	
	public static class DefaultConfig extends BaseConfig{

		/** 豆名称 */
		public String beanName = "豆";
		/** 豆数量 */
		public int beanCount = 100;
		
		/** 金币名称 */
		public String coinBeanName = "乐乐豆";
		
		
		public DefaultConfig() {
			super();
			this.gemCount = beanCount;
			this.gemName = beanName;
			this.coinName = coinBeanName;
		}
		
	}
}
