/*
 * Keeps one loading dialog in a static field. Every show call first dismisses a dialog that is
 * already showing, and stopLoading dismisses it and clears the field. The static methods are
 * synchronized on the class, so show and stop calls do not interleave.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import app.common.core.R;

import java.lang.ref.WeakReference;

public class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener
{
	public volatile static LoadingDialog instance;
	public                 WeakReference<Context> mContext = new WeakReference<>(null);

	public LoadingDialog(Context context, int theme)
	{
		super(context, theme);
		mContext = new WeakReference<>(context);
		setOnCancelListener(this);
	}

	/**
	 * 弹出载浮动对话框
	 */
	public synchronized static void show(Context context)
	{
		// Shows the dialog as cancelable by default.
		showMessage(context, "");
	}

	/**
	 * show progress
	 *
	 * @param context
	 * @param message
	 */
	public synchronized static void showMessage(Context context, CharSequence message)
	{
		showMessageCancelable(context, message, true);
	}

	/**
	 * 停止视图
	 */
	public synchronized static void stopLoading()
	{
		if (instance != null && instance.isShowing())
		{
			instance.dismiss();
		}
		// The field is cleared even when the dialog was not showing, so the next show starts
		// fresh.
		instance = null;
	}

	/**
	 * show progress
	 */
	public synchronized static void showMessageCancelable(Context context, CharSequence message, boolean cancelable)
	{
		if (instance != null && instance.isShowing())
		{
			instance.dismiss();
		}

		// Only an AppCompatActivity context gets a new dialog; for null or any other context
		// nothing is shown.
		if (context != null && context instanceof AppCompatActivity)
		{
			instance = new LoadingDialog(context, R.style.progress_dialog);
			instance.setContentView(R.layout.dialog);
			instance.setCancelable(cancelable);

			// Skips showing while the activity is finishing, because adding a dialog window to a
			// finishing activity can fail with a bad token error.
			if (instance != null && !instance.isShowing() && !((AppCompatActivity) context).isFinishing())
			{
				instance.show();
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{

	}

}
