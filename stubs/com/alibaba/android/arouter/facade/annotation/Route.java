// Stand-in for ARouter (com.alibaba.android.arouter; its route table needs a build plugin that does not run
// here): marks an activity or fragment as the target of a route path. Kept at run time so that ARouter.init
// can find the routes by scanning the app's classes.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String path();
}
