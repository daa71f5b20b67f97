/*
 * Service that receives push events as start intents and dispatches on the intent action. Only the
 * message-arrival action does work: it shows the "payload" extra as a notification through a
 * lazily created PushNotifier, then reports the message as received to PushManager. The other
 * recognised actions are accepted and ignored.
 */
package com.evrovan.baby.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.evrovan.udp.push.PushManager;

public class PushReceiveService extends Service {

	//************ Fields *************//

    private PushNotifier pushNotifier = null;

	//************ Methods **************//

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; the service is used only through start intents.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A START_STICKY restart can deliver a null intent, which is skipped.
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
                // Created on the first action with a non-empty name and kept for the life of the
                // service.
                if(pushNotifier == null) {
                    pushNotifier = new PushNotifier(this);
                }
				if (action.equals("com.evrovan.pushservice.action.message.RECEIVE")) { // 消息达到应用
					//显示通知
					String msg = intent.getStringExtra("payload");
					pushNotifier.showNotification(msg);

					//回发已接收消息
					String appid = intent.getStringExtra("app_id");
					String msgid = intent.getStringExtra("message_id");
					try {
						// The receipt is sent even when the notifier filtered the message out. A
						// reporting failure is logged and does not affect the notification already
						// posted.
						PushManager.reportMessageReceived(this, appid, msgid);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (action.equals("com.evrovan.pushservice.action.bind.RECEIVE")) { // clientid
					String clientid = intent.getStringExtra("clientid");
					if (!TextUtils.isEmpty(clientid)) {

					}
				} else if (action.equals("com.evrovan.pushservice.action.notification.SHOW_ACK")) { // 通过 action返回状态

				} else if (action.equals("com.evrovan.pushservice.action.message.CLICK")) { // 点击通知

				} else if (action.equals("com.evrovan.pushservice.action.pushstate.unconn")) { // 未连接

				} else if (action.equals("com.evrovan.pushservice.action.pushstate.conn")) { // 连接成功

				}
			}
		}
		// Asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}


}
