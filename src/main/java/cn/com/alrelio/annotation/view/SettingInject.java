package cn.com.alrelio.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field of a {@link cn.com.alrelio.BaseActivity}: the view with this id is looked up
 * after setContentView, and click / itemClick name the activity's handler methods.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SettingInject {
	int id();

	String click() default "";

	String itemClick() default "";
}
