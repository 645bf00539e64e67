package cn.com.alrelio.zenmerix;

/**
 * 景区导览（无边界的景区），从景区列表进入
 */
public class ActivityZone2 extends ActivityZone {
}
