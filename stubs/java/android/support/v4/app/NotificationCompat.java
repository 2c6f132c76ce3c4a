// Stand-in for the support library (android.support.v4.app): served only as an AAR; hands on to the platform Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat
{
	public static class Builder
	{
		private final Notification.Builder gBuilder;

		@SuppressWarnings("deprecation")
		public Builder(Context pContext)
		{
			gBuilder = new Notification.Builder(pContext);
		}

		public Builder setSmallIcon(int pIcon)
		{
			gBuilder.setSmallIcon(pIcon);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setVibrate(long[] pPattern)
		{
			gBuilder.setVibrate(pPattern);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setSound(Uri pSound)
		{
			gBuilder.setSound(pSound);
			return this;
		}

		public Builder setAutoCancel(boolean pAutoCancel)
		{
			gBuilder.setAutoCancel(pAutoCancel);
			return this;
		}

		public Builder setContentTitle(CharSequence pTitle)
		{
			gBuilder.setContentTitle(pTitle);
			return this;
		}

		public Builder setContentText(CharSequence pText)
		{
			gBuilder.setContentText(pText);
			return this;
		}

		public Builder setContentIntent(PendingIntent pIntent)
		{
			gBuilder.setContentIntent(pIntent);
			return this;
		}

		public Notification build()
		{
			return gBuilder.build();
		}
	}
}
