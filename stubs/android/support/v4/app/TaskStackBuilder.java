// Stand-in for the support library's TaskStackBuilder: hands each call on to the framework's.
package android.support.v4.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class TaskStackBuilder {

	private final android.app.TaskStackBuilder builder;

	private TaskStackBuilder(android.app.TaskStackBuilder builder) {
		this.builder = builder;
	}

	public static TaskStackBuilder create(Context context) {
		return new TaskStackBuilder(android.app.TaskStackBuilder.create(context));
	}

	public TaskStackBuilder addParentStack(Class<?> sourceActivityClass) {
		builder.addParentStack(sourceActivityClass);
		return this;
	}

	public TaskStackBuilder addNextIntent(Intent nextIntent) {
		builder.addNextIntent(nextIntent);
		return this;
	}

	public PendingIntent getPendingIntent(int requestCode, int flags) {
		return builder.getPendingIntent(requestCode, flags);
	}
}
