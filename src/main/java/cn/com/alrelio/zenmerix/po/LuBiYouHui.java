/*
 * Read-only container of two lists with getters only; the outer class is not Serializable, but
 * each item type is, so single items can be passed on their own.
 */
package cn.com.alrelio.zenmerix.po;

import java.io.Serializable;
import java.util.List;

/**
 * The coupons a member can claim with 鹿币 (clist) and the ones already claimed (rlist).
 */
public class LuBiYouHui {

	/**
	 * Null, not empty, when never set.
	 */
	private List<CouponItem> clist;
	private List<RecordItem> rlist;

	public List<CouponItem> getClist() {
		return clist;
	}

	public List<RecordItem> getRlist() {
		return rlist;
	}

	public static class CouponItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private int id;
		private String type;
		private String name;
		/**
		 * Two amount fields exist, smoney as text and money as an int; neither is derived from the
		 * other here.
		 */
		private String smoney;
		private int money;
		private String pic;

		public int getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public String getSmoney() {
			return smoney;
		}

		public int getMoney() {
			return money;
		}

		public String getPic() {
			return pic;
		}
	}

	public static class RecordItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private int id;

		public int getId() {
			return id;
		}
	}
}
