/*
 * Keeps a process-wide stack of activities behind a lazily created singleton: push adds an
 * activity, and finishActivity finishes one and removes it from the stack. The stack is static, so
 * every instance shares it.
 */
package app.activity;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack
{

	public static Stack<Activity> activityStack = new Stack<>();
	public static ActivityStack   instance;

	public static ActivityStack getInstance()
	{
		if (instance == null)
		{
			synchronized (ActivityStack.class)
			{
				if (instance == null)
					instance = new ActivityStack();
			}
		}
		return instance;
	}

	public void push(Activity activity)
	{
		// The static field is public and can be reassigned, so push recreates the stack if it has
		// been set to null.
		if (activityStack == null)
		{
			activityStack = new Stack<>();
		}
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity)
	{
		if (activity != null)
		{
			activity.finish();
			// The activity is finished before it is removed from the stack; a null activity is
			// ignored.
			activityStack.remove(activity);
		}
	}
}
