/* Stand-in for the Umeng SDK (not the real SDK): how new feedback replies are shown. */
package com.umeng.fb;

public enum NotificationType {
	AlertDialog, NotificationBar
}
