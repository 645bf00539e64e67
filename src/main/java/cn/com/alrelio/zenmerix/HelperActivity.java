package cn.com.alrelio.zenmerix;

/**
 * 首页和"我"打开的求助页，就是 ActivityHelp 的求助列表
 */
public class HelperActivity extends ActivityHelp {

}
