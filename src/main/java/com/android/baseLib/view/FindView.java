package com.android.baseLib.view;

import android.view.View;

import java.lang.reflect.Field;

/**
 * 为@FindViewId字段赋值
 */
public class FindView {

    /**
     * Sets every @FindViewId field of the target, in its class and its superclasses, to the view
     * with that id under root (null when the layout has no such view).
     */
    public static void init(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                FindViewId findViewId = field.getAnnotation(FindViewId.class);
                if (findViewId == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(target, root.findViewById(findViewId.id()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
