package cn.com.zenmerix.widget;

/**
 * @description 设置实现是否显示悬浮条目
 */
public interface ISuspensionInterface {
    /**
     * 判断是否是显示悬停索引
     */
    boolean isShowSuspension();

    /**
     * 获取索引
     */
    String getSuspensionTag();

}
