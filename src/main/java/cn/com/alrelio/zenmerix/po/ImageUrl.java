package cn.com.alrelio.zenmerix.po;

/**
 * One picture of a member.
 */
public class ImageUrl {

	private String img;

	public String getImg() {
		return img;
	}
}
