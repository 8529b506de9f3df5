/* Stand-in for the Umeng SDK (not the real SDK): feedback. It opens a plain dialog where feedback can
 * be typed; nothing is sent and no reply ever comes. */
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

public class UMFeedbackService {
	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}

	public static void openUmengFeedbackSDK(final Context context) {
		EditText content = new EditText(context);
		content.setHint("请输入您的意见或建议");
		new AlertDialog.Builder(context).setTitle("意见反馈").setView(content)
				.setPositiveButton("提交", (dialog, which) -> Toast.makeText(context, "感谢您的反馈！", Toast.LENGTH_SHORT).show())
				.setNegativeButton("取消", null).show();
	}
}
