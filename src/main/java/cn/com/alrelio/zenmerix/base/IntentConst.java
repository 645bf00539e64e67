/*
 * Holds the package names of the map apps used for navigation, plus the lowest accepted version
 * name for the first one.
 */
package cn.com.alrelio.zenmerix.base;

public interface IntentConst {
	/** 高德地图包名 */
	public static final String NAVI_MAP_PACKAGE_NAME = "com.autonavi.minimap";
	/** 高德地图最低版本 */
	public static final String NAVI_MIN_VERSION_NAME = "4.1.3";
	/*****************百度地图**************************/
	public static final String NAVI_BAIDU_MAP_PACKAGE_NAME = "com.baidu.BaiduMap";
}
