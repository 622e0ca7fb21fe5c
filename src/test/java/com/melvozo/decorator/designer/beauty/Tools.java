package com.melvozo.decorator.designer.beauty;

import java.lang.reflect.Field;

/** Reads a field that a view keeps to itself. */
final class Tools {

	static Object get(Object owner, String name) throws Exception {
		Class<?> type = owner.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
			}
		}
	}
}
