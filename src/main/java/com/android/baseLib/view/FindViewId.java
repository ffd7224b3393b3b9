/*
 * A field annotation kept at runtime that carries a view id, which FindView.init reads by
 * reflection on the class and its superclasses.
 */
package com.android.baseLib.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个控件字段，由FindView.init按id从布局中查找并赋值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FindViewId {
    int id();
}
