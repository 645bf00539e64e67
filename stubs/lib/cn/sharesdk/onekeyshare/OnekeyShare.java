// Stand-in for ShareSDK's OnekeyShare: collects the share content, and show shares nothing, so no callback is reported.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

	private boolean disableSSO;
	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String imageUrl;
	private String url;
	private String site;
	private String siteUrl;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	public void disableSSOWhenAuthorize() {
		// The flag is only stored and nothing here reads it, whereas ShareSDK's OnekeyShare then
		// authorizes through its web page instead of the platform's client app.
		disableSSO = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
		this.customizeCallback = customizeCallback;
	}

	public void show(Context context) {
	}
}
