/*
 * Timer task that, on each run, works out which package is in the foreground. When that package is
 * the system settings app and this app's input method is enabled, it opens AnimeStartHomeActivity
 * in a fresh task and cancels itself, so no further runs happen. Finding the package falls back
 * step by step, and a total failure is treated as settings being in front.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.TimerTask;

public class ForegroundAppWatcher extends TimerTask
{
    Context context;
    ActivityManager activityManager;
    /**
     * Matches by text: true if the string form of the enabled input method list contains this
     * app's package name anywhere.
     */
    private boolean isInputMethodEnabled(Context context)
    {
        InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.getEnabledInputMethodList().toString().contains(context.getPackageName()))
            return true;
        else
            return false;
    }
	public ForegroundAppWatcher(Context context, boolean isActivatedFirst)
	{
        this.context=context;
        activityManager=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }
	
	@SuppressWarnings("deprecation")
  @Override
  public void run()
  {
    String currentPackage;
    try {
        List< ActivityManager.RunningTaskInfo > task = activityManager.getRunningTasks(1);
        if (!task.isEmpty())
        {
            ComponentName componentInfo = task.get(0).topActivity;
            componentInfo.getPackageName().equals(context.getPackageName());
        }
        // Above KitKat Watch the first running process name is used; otherwise the package of the
        // top activity of the newest task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
        {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            currentPackage = processes.get(0).processName;
        }
        else
        {
            List<ActivityManager.RunningTaskInfo> processes = activityManager.getRunningTasks(1);
            currentPackage = processes.get(0).topActivity.getPackageName();
        }
    }
    catch(Exception iex)
    {
        try
        {
            List<ActivityManager.RunningTaskInfo> processes = activityManager.getRunningTasks(1);
            currentPackage = processes.get(0).topActivity.getPackageName();
        }
        catch (Exception ex)
        {
            // Defaulting to settings means that if both lookups fail, the launch still happens
            // whenever the input method is enabled.
            currentPackage = "com.android.settings";
        }
    }
    if(currentPackage.equals("com.android.settings") && isInputMethodEnabled(context))
    {
        Intent intent = new Intent(context, AnimeStartHomeActivity.class);
        // The new-task flag is needed because context need not be an activity; clear-task drops
        // whatever that task already holds.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        cancel();
    }
  }
}
