/*
 * Keeps one process-wide record of live activities in creation order, fed by lifecycle callbacks
 * once registerLifecycle is given the Application. Creation pushes an activity, destruction
 * removes it, and start and stop adjust a visible count. Lookups, navigation and the finish
 * helpers all read this stack and treat its last element as the top. finishActivity removes the
 * entry itself before calling finish, so the later destroy callback finds nothing to remove.
 * Without registration the stack stays empty, and most calls do nothing or return null.
 */
package com.ixbevia.lib.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用程序Activity管理类:用于Activity管理和应用程序退出
 */
public class ActivityStack {

    /**
     * Built lazily under double-checked locking; volatile keeps other threads from seeing a
     * half-built instance.
     */
    private volatile static ActivityStack instance;

    /**
     * Index 0 is the oldest activity; the last element is the top used for navigation and
     * finishing.
     */
    private Stack<Activity> activityStack;

    /**
     * Counts activities that have started and not yet stopped, so it is above 0 while any activity
     * is visible; it is separate from the stack size.
     */
    private int activityCount;

    private ActivityStack() {
        activityStack = new Stack<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * 注册并监听Activity生命周期
     *
     */
    public void registerLifecycle(Application application) {

        // Call this once; a second call registers a second callback, so each activity would be
        // pushed twice and counted twice.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
    }

    /**
     * 跳转到某个页面
     */
    public void startActivity(Class clazz) {
        startActivity(clazz, null);
    }

    /**
     * 跳转到某个页面并携带bundle数据
     */
    public void startActivity(Class clazz, Bundle bundle) {
        // The top activity serves as the launching context; with none tracked, the request is
        // dropped without any error.
        if (getTopActivity() == null) {
            return;
        }
        Intent intent = new Intent(getTopActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getTopActivity().startActivity(intent);
    }

    /**
     * 添加Activity到栈
     */
    private void addActivity(Activity activity) {
        if (activity == null || activityStack == null) {
            return;
        }
        activityStack.add(activity);
    }

    /**
     * 移除Activity
     */
    private void removeActivity(Activity activity) {
        if (activityStack == null || activity == null) {
            return;
        }
        activityStack.remove(activity);
    }

    /**
     * 获取栈顶Activity（堆栈中最后一个压入的）
     */
    public Activity getTopActivity() {
        // Returns null on an empty stack instead of letting lastElement throw.
        Activity activity = null;
        if (activityStack == null) {
            return activity;
        }
        try {
            if (activityStack.size() > 0)  {
                activity = activityStack.lastElement();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;
    }

    /**
     * Only the exact runtime class matches; a subclass of clazz does not count.
     */
    public boolean hasActivityOfClass(Class clazz) {
        if (activityStack == null || clazz == null) {
            return false;
        }
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否包含activity
     *
     */
    public boolean containsActivity(Activity contain) {
        if (activityStack == null || contain == null) {
            return false;
        }
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            // Compares by reference, not by equals.
            if (activity == contain) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束栈顶Activity（堆栈中最后一个压入的）
     */
    public void finishTopActivity() {
        if (activityStack == null) {
            return;
        }
        try {
            // On an empty stack lastElement throws, and the catch swallows it, so nothing happens.
            Activity activity = activityStack.lastElement();
            finishActivity(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束指定的Activity
     *
     */
    public void finishActivity(final Activity activity) {
        if (activityStack == null || activity == null) {
            return;
        }
        try {
            // With a single entry, removal and finish are posted 500 ms later on its decor view,
            // so the stack still reports that entry until then. With more entries, both happen at
            // once.
            if (activityStack.size() == 1) {
                //一个时延迟销毁
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activityStack.remove(activity);
                        activity.finish();
                    }
                }, 500);
            } else {
                activityStack.remove(activity);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束指定类名的Activity
     *
     * @param cls Activity字节码对象
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        if (activityStack == null || cls == null) {
            return;
        }
        try {
            // A copy, because finishActivity removes entries from the stack.
            for (Activity activity : new ArrayList<>(activityStack)) {
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束指定类名除外的其他Activity
     */
    public void finishOtherActivities(Class clazz) {
        if (activityStack == null || clazz == null) {
            return;
        }
        // Walks from the top down by index; finishActivity removes the entry at i, so the lower,
        // unvisited indices stay valid.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (!activity.getClass().equals(clazz)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束指定类名除外的其他Activity
     */

    public void finishOtherActivitiesByName(String className) {
        // Resolves the class by simple name, taking the oldest match, and then keeps every
        // activity of that class.
        Activity cls = getActivity(className);
        if (cls == null) {
            return;
        }
        finishOtherActivities(cls.getClass());
    }

    /**
     * 结束指定类名之上的所有Activity
     */
    public void finishActivitiesAbove(Class clazz) {
        // Finishes activities from the top until one of class clazz is on top. For example, [A, B,
        // C] with clazz A finishes C, then B, and stops at A. With no match, every entry is
        // finished, the last one after the delay. A null clazz finishes all but the bottom entry.
        int size = activityStack.size();
        if (activityStack == null || clazz == null) {
            for (int i = 0; i < size - 1; i++) {
                Activity activity = activityStack.lastElement();
                finishActivity(activity);

            }
            return;
        }
        for (int i = 0; i < size; i++) {
            Activity activity = activityStack.lastElement();
            if (activity.getClass().equals(clazz)) {
                break;
            }
            finishActivity(activity);
        }
    }

    public void finishActivitiesAboveByName(String className) {
        Activity activity = getActivity(className);
        if (activity == null) {
            return;
        }
        finishActivitiesAbove(activity.getClass());
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        if (activityStack == null) {
            return;
        }
        try {
            // Unlike finishActivity, this calls finish directly with no delay and then empties the
            // stack in one step.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                if (activityStack.get(i) != null) {
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取指定类名的Activity
     *
     */
    public Activity getActivity(Class<?> cls) {
        if (activityStack == null || cls == null) {
            return null;
        }
        try {
            // Scans from the oldest, so the bottom-most activity of cls is returned.
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取指定类名的Activity
     *
     */
    public Activity getActivity(String className) {
        if (activityStack == null || className == null) {
            return null;
        }
        try {
            for (Activity activity : activityStack) {
                // The package is not compared, only getSimpleName, and the oldest match wins.
                if (activity.getClass().getSimpleName().equals(className)) {
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取指定类名的Activity
     *
     */
    public List<Activity> getActivitiesOfClass(Class<?> cls, boolean subClass) {
        if (activityStack == null || cls == null) {
            // Null input gives null, while no match gives an empty list.
            return null;
        }
        List<Activity> list = new ArrayList<>();
        try {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    list.add(activity);
                } else if (subClass) {
                    // Only the direct superclass is compared, so a subclass two levels below cls
                    // is left out.
                    if (activity.getClass().getSuperclass().equals(cls)) {
                        list.add(activity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获得activity的数量
     */
    public int getActivityCount() {
        return activityCount;
    }

    /**
     * 退出应用程序
     */
    public void exitApp() {
        try {
            // Finishes all tracked activities only when one is on top; nothing here ends the
            // process.
            if (getTopActivity() != null) {
                finishAllActivities();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isActivityAlive(Activity activity) {
        // True only for a non-null activity that is neither finishing nor destroyed; the activity
        // need not be on the stack.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }


    /**
     * 根据索引获取Activity
     *
     */
    public Activity getActivity(int index) {
        // Index 0 is the oldest activity; an index at or past the size returns null.
        if (activityStack == null || activityStack.isEmpty() || index >= activityStack.size())
            return null;
        return activityStack.get(index);
    }
}
