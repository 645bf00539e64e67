/*
 * Fills each @SettingInject field of a subclass with the view of its id right after
 * setContentView(int), and wires the named click and item-click handlers so they call back into
 * the activity by reflection. inject() scans the fields, handler() resolves each handler name
 * once, and call() runs it on each event. Because names are resolved at injection time, a missing
 * handler fails when the layout is set rather than on the first click.
 */
package cn.com.alrelio;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import cn.com.alrelio.annotation.view.SettingInject;

/**
 * An Activity whose @SettingInject fields are filled, and their handlers attached, as soon as
 * its content view is set.
 */
public abstract class BaseActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs from this overload of setContentView alone, after the layout is inflated
		// so findViewById can see its views.
		inject();
	}

	private void inject() {
		// Walks from the runtime subclass up to but not including BaseActivity, so annotated
		// fields declared in BaseActivity or its superclasses are never scanned.
		for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				SettingInject inject = field.getAnnotation(SettingInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				// A missing id leaves the field null and attaches no handler to it.
				if (view == null) {
					continue;
				}
				if (inject.click().length() > 0) {
					// For click = "onSave", the activity or one of its superclasses needs a method
					// onSave(View).
					final Method method = handler(inject.click(), View.class);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							call(method, v);
						}
					});
				}
				if (inject.itemClick().length() > 0) {
					final Method method = handler(inject.itemClick(), AdapterView.class, View.class, int.class, long.class);
					((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							call(method, parent, v, position, id);
						}
					});
				}
			}
		}
	}

	private Method handler(String name, Class<?>... types) {
		// Searches every class from the subclass up to Object, private methods included, for an
		// exact parameter match. The first hit wins, so a subclass method hides one with the same
		// signature higher up.
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, types);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// declared higher up
			}
		}
		throw new IllegalStateException("No handler " + name + " in " + getClass().getName());
	}

	private void call(Method method, Object... args) {
		try {
			method.invoke(this, args);
		} catch (Exception e) {
			// Reflection wraps a handler's own exception in InvocationTargetException, so its
			// cause is rewrapped instead and the handler's error surfaces.
			throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
		}
	}
}
