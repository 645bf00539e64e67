package cn.com.alrelio.zenmerix.po;

/**
 * An EventBus event: its id says what changed, obj carries the changed item where there is one.
 */
public class MyEvent {

	private int id;
	private Object obj;

	public MyEvent(int id) {
		this.id = id;
	}

	public MyEvent(int id, Object obj) {
		this.id = id;
		this.obj = obj;
	}

	public int getId() {
		return id;
	}

	public Object getObj() {
		return obj;
	}
}
