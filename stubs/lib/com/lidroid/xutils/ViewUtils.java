// Stand-in for the xUtils view injector: fills @ViewInject fields from the content view.
package com.lidroid.xutils;

import java.lang.reflect.Field;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class ViewUtils {

	/** Sets each @ViewInject field declared by the activity's class to findViewById(its id). */
	public static void inject(Activity activity) {
		// Fields only; xUtils also binds annotated event methods such as @OnClick.
		for (Field field : activity.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			field.setAccessible(true);
			try {
				field.set(activity, activity.findViewById(inject.value()));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
