/*
 * Holds the Application for the SDK and tracks which activity is on top. init must run first: it
 * stores the Application, registers the tracker for lifecycle callbacks, and then starts server
 * config and crash handling. getApplication and getTopActivity throw until init has run. The
 * tracker keeps a list ordered by the latest create, start or resume, treats its last element as
 * the top, and falls back to reading the framework's internal activity table by reflection when
 * the list is empty.
 */
package com.brivania.core.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.CrashHandler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.Map;

/**
 * Singleton entry point of the SDK; obtain it through getInstance.
 */
public class FYAPP {

	public static final String VERSION = "3.3.84";

	public static final String INTERNAL_VERSION = "10335";

	public static final String NAME = "FYCore";

	private static FYAPP instance;

	/**
	 * Registered for lifecycle callbacks in init; it is created with the singleton, so only one
	 * tracker exists.
	 */
	private ActivityTracker activityTracker = new ActivityTracker();
	private Application application;

	private FYAPP() {
	}

	/**
	 * 获取单例
	 */
	public static FYAPP getInstance() {
		if (instance == null) {
			instance = new FYAPP();
		}
		return instance;
	}

	/**
	 * Reads through the static instance rather than this; both are the same object when obtained
	 * through getInstance. It throws IllegalArgumentException when init has not run.
	 */
	public Application getApplication() {
		if (instance.application == null) {
			throw new IllegalArgumentException("FYApplication not init");
		}
		return instance.application;
	}

	/**
	 * Same init guard as getApplication; the result can be null when neither the list nor
	 * reflection yields an activity.
	 */
	public Activity getTopActivity() {
		if (instance.application == null) {
			throw new IllegalArgumentException("FYApplication not init");
		}
		return instance.activityTracker.getTopActivity();
	}

	/**
	 * SDK初始化,此为SDK入口,
	 */
	public void init(Application application) {
		// The order matters: the application is stored before CrashHandler.init, which receives
		// getApplication() and would otherwise hit the not-init exception. Activities created
		// before registration are not in the list, and the reflection fallback covers that case.
		if (application == null) {
			throw new IllegalArgumentException("application null");
		}
		this.application = application;
		application.registerActivityLifecycleCallbacks(this.activityTracker);

		FYServerConfigManager.getInstance().doInit();

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(FYAPP.getInstance().getApplication());

	}

    /**
     * 获取SDK名称
     *
     */
    public String name() {
        return NAME;
    }

    /**
     * 获取SDK版本号
     *
     */
    public String version() {
        return VERSION;
    }

	/**
	 * Keeps each activity once, in order of its last create, start or resume, and treats the last
	 * element as the top. The paused and stopped callbacks do nothing, so a paused activity stays
	 * on top until another one resumes or it is destroyed.
	 */
	private class ActivityTracker implements Application.ActivityLifecycleCallbacks {

		final LinkedList<Activity> activityList = new LinkedList<>();

		/**
		 * Moves an existing activity to the end or appends a new one; for example, [A, B] with A
		 * resumed becomes [B, A].
		 */
		private void setTopActivity(Activity activity) {
			if (activityList.contains(activity)) {
				if (!activityList.getLast().equals(activity)) {
					activityList.remove(activity);
					activityList.addLast(activity);
				}
			} else {
				activityList.addLast(activity);
			}
		}

		/**
		 * Reads ActivityThread's private mActivities map and returns the first record whose paused
		 * flag is false; when several records are unpaused, the map's iteration order decides
		 * which one is returned. A listed reflection failure is printed and yields null.
		 */
		private Activity getTopActivityByReflect() {
			try {

				Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
				Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
				Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
				activitiesField.setAccessible(true);
				Map activities = (Map) activitiesField.get(activityThread);
				if (activities == null)
					return null;

				for (Object activityRecord : activities.values()) {

					Class<?> activityRecordClass = activityRecord.getClass();
					Field pausedField = activityRecordClass.getDeclaredField("paused");
					pausedField.setAccessible(true);
					if (!pausedField.getBoolean(activityRecord)) {
						Field activityField = activityRecordClass.getDeclaredField("activity");
						activityField.setAccessible(true);
						return (Activity) activityField.get(activityRecord);
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Prefers the tracked list and reflects only when the list is empty; a found activity is
		 * added to the list so later calls skip reflection.
		 */
		Activity getTopActivity() {

			if (!activityList.isEmpty()) {
				Activity topActivity = activityList.getLast();
				if (topActivity != null) {
					return topActivity;
				}
			}
			Activity topActivityByReflect = getTopActivityByReflect();
			if (topActivityByReflect != null) {
				this.setTopActivity(topActivityByReflect);
			}
			return topActivityByReflect;
		}

		@Override
		public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
			setTopActivity(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
			setTopActivity(activity);
		}

		@Override
		public void onActivityResumed(Activity activity) {
			setTopActivity(activity);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// Removal on destroy keeps finished activities out of the top slot.
			activityList.remove(activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		}
	};

	/**
	 * Uses the same ordering rules and reflection fallback as ActivityTracker, with its own list
	 * mActivityList.
	 */
	private class FYActivityLifecycle implements Application.ActivityLifecycleCallbacks {
		final LinkedList<Activity> mActivityList = new LinkedList<>();

		Activity getTopActivity() {
			if (!mActivityList.isEmpty()) {
				final Activity topActivity = mActivityList.getLast();
				if (topActivity != null) {
					return topActivity;
				}
			}
			Activity topActivityByReflect = getTopActivityByReflect();
			if (topActivityByReflect != null) {
				this.setTopActivity(topActivityByReflect);
			}
			return topActivityByReflect;
		}

		@Override
		public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
			setTopActivity(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
			setTopActivity(activity);
		}

		@Override
		public void onActivityResumed(Activity activity) {
			setTopActivity(activity);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			mActivityList.remove(activity);
		}

		private void setTopActivity(final Activity activity) {
			if (mActivityList.contains(activity)) {
				if (!mActivityList.getLast().equals(activity)) {
					mActivityList.remove(activity);
					mActivityList.addLast(activity);
				}
			} else {
				mActivityList.addLast(activity);
			}
		}

		/**
		 * Performs the same reflective lookup as ActivityTracker.getTopActivityByReflect, with the
		 * same null result on failure.
		 */
		private Activity getTopActivityByReflect() {
			try {

				Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
				Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
				Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
				activitiesField.setAccessible(true);
				Map activities = (Map) activitiesField.get(activityThread);
				if (activities == null)
					return null;

				for (Object activityRecord : activities.values()) {

					Class<?> activityRecordClass = activityRecord.getClass();
					Field pausedField = activityRecordClass.getDeclaredField("paused");
					pausedField.setAccessible(true);
					if (!pausedField.getBoolean(activityRecord)) {
						Field activityField = activityRecordClass.getDeclaredField("activity");
						activityField.setAccessible(true);
						return (Activity) activityField.get(activityRecord);

					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		}
	}
}
