package cn.com.alrelio.zenmerix.po;

/**
 * A city with its code (bianhao), as sent by getCitylist.
 */
public class City {

	private String name;
	private String bianhao;

	public String getName() {
		return name;
	}

	public String getBianhao() {
		return bianhao;
	}
}
