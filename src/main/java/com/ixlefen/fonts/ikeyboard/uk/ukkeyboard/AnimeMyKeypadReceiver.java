package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Reacts to any delivered broadcast by opening AnimeStartBootKeypadActivity with "boot" = true.
 * NEW_TASK is required to start an activity from a receiver context.
 */
public class AnimeMyKeypadReceiver extends BroadcastReceiver {
	Context context;

	@Override
	public void onReceive(Context context,Intent intent) {
		this.context=context;
		Intent myIntent = new Intent(this.context, AnimeStartBootKeypadActivity.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.putExtra("boot", true);
		context.startActivity(myIntent);
		initImageLoader(this.context);
	}
	@SuppressWarnings("deprecation")
	public static void initImageLoader(Context context) {
		@SuppressWarnings("deprecation")
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
	}
}
