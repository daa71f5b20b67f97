/*
 * Handles WeChat sharing and login from an Android activity. onCreate reads share or login
 * parameters from the launching intent, sends a request through the shared IWXAPI, passes the
 * intent to the SDK and then finishes. The SDK reports results through onResp, which tells a login
 * from a share by comparing the response transaction with the static loginTransaction. A
 * successful login stores the code and queues an access-token HTTP job. Its WXLoginCallback posts
 * result codes to ActivityHandler, while share results are tracked, shown as toasts and broadcast
 * with action_share_wx_result.
 */
package com.evrovan.baby.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.activities.BaseActivity;
import com.evrovan.baby.activities.MainActivity;
import com.evrovan.baby.imagecache.ImageCache;
import com.evrovan.baby.msg.PullMessageService;
import com.evrovan.baby.msg.ServiceAlarmScheduler;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.AndroidHelper;
import com.evrovan.baby.util.StoragePaths;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	/**
	 * Built once when the class loads, so every login request and the matching check in onResp use
	 * the same string; share requests get a fresh value from generateTransaction each time.
	 */
	private static String loginTransaction = generateTransaction("wx_request_login");
	
    IWXAPI api;
    
    /**
     * Receives result codes from WXLoginCallback; it holds the activity only weakly, so pending
     * messages do not keep the activity alive.
     */
    WXEntryActivity.ActivityHandler handler = new WXEntryActivity.ActivityHandler( this );
    /**
     * Set from the webpageUrl extra; when it is null or empty, no share is sent.
     */
    private String webpageUrl;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = BabyApplication.getWxApi();
		
        // Login and share handling both read the same intent and each acts only on its own extras;
        // share exceptions are caught so that handleIntent and finish still run.
        handleLoginIntent(getIntent());
        try {
       	 handleShareIntent(getIntent());
        } catch (Exception e) {
       	 Toast.makeText(this, "微信分享未知原因失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
        // Lets the SDK deliver any request or response carried by the intent to onReq or onResp
        // before the activity closes.
        api.handleIntent(getIntent(), this);
        finish();
	}
	
	 private void handleShareIntent(final Intent intent) {
		 if (intent != null) {
        	 if (intent.hasExtra("webpageUrl")) {
        		 webpageUrl = intent.getStringExtra("webpageUrl"); 
        	 }
        	 // 通过以上参数构建出 WXMediaMessage的实例对象，并且填充wxMediaMessage的参数
        	 String imageUrl = null;
        	 if (intent.hasExtra("imageUrl")) {
        		 imageUrl = intent.getStringExtra("imageUrl");
        	 }
        	 String title = null;
        	 if (intent.hasExtra("title")) {
        		 title = intent.getStringExtra("title");
        	 }
        	 String description = null;
        	 if (intent.hasExtra("description")) {
        		 description = intent.getStringExtra("description");
        	 }
        	 // Defaults to the timeline scene when the extra is missing; false selects a chat
        	 // session.
        	 boolean isFirendOrCircleTimeline = true; // true-朋友圈    false-朋友
        	 if (intent.hasExtra("isFirendOrCircleTimeline")) {
        		 isFirendOrCircleTimeline = intent.getBooleanExtra("isFirendOrCircleTimeline", true);
        	 }
             // Defaults to sharing the captured image file; false shares a webpage link with a
             // thumbnail.
             boolean isShareWithWebpageOrPic = true; // true-图片     false-单个网页
        	 if (intent.hasExtra("isShareWithWebpageOrPic")) {
        		 isShareWithWebpageOrPic = intent.getBooleanExtra("isShareWithWebpageOrPic", true);
        	 }
        	 // Marks the share so that onResp returns to MainActivity after success or cancel and
        	 // then clears the flag.
        	 if (intent.hasExtra("from_recommend_activity")) {
        		 if (intent.getBooleanExtra("from_recommend_activity", false)) {
        			 AppConfigPreferences.setFromRecommendActivity(true);
        		 }
        	 }
        
        	 if (TextUtils.isEmpty(webpageUrl)) {
        		 finish();
        		 return;
        	 }
        	 if (!(api.isWXAppInstalled())) {
                 Toast.makeText(WXEntryActivity.this, "对不起，您尚未安装微信客户端", Toast.LENGTH_SHORT).show();
                 finish();
                 return;
        	 }
        	 
        	 // Only timeline shares are checked against this minimum supported API value; chat
        	 // shares skip the check.
        	 if (isFirendOrCircleTimeline && (api.getWXAppSupportAPI() < 0x21020001)) {
               	Toast.makeText(WXEntryActivity.this, "微信版本过低,不支持分享到朋友圈", Toast.LENGTH_SHORT).show();
               	finish();
                return;
             }
        	 Bitmap bmp = null;
        	 WXMediaMessage msg ;
            // Webpage share: the thumbnail comes from imageUrl through ImageCache and falls back
            // to the icon_share drawable when the URL is empty, the load returns null or the load
            // throws.
            if (!isShareWithWebpageOrPic) {
            	WXWebpageObject webpage = new WXWebpageObject();
           	    webpage.webpageUrl = webpageUrl;
            	msg = new WXMediaMessage(webpage);
           	 
        	    msg.title = title;
        	    msg.description = description;
        	    if (TextUtils.isEmpty(imageUrl)) {
        		    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
        	    } else {
        		   	try {
        		 	  bmp = ImageCache.getInstance().loadBitmap(imageUrl);
        		 	  if (bmp == null) {
        		 		  bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
        		 	  }
        		     } catch (Exception e) {
        			   e.printStackTrace();
        			   bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
        		    }
        	    }
            } else {
            	// Image share: the same capture file is both the full image, passed by path, and,
            	// decoded here, the thumbnail source.
            	try {
            		bmp = BitmapFactory.decodeFile(StoragePaths.getPicDir() + "share_capture.jpg");
				} catch (Exception e) {
					e.printStackTrace();
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
				}
            	WXImageObject imgObj = new WXImageObject();
                imgObj.setImagePath(StoragePaths.getPicDir() + "share_capture.jpg");
                msg = new WXMediaMessage(imgObj);

            }
        	 
        	 
             // A null thumbnail, for example when the capture file cannot be decoded, stops the
             // send and shows the failure toast instead.
             if (bmp != null) {
            	    // Scaled to 100x100 before compression to keep thumbData small; compressThumb
            	    // then recycles this scaled copy.
            	    bmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            	    msg.thumbData = compressThumb(bmp, true);
            	    SendMessageToWX.Req req = new SendMessageToWX.Req();
            	    req.transaction = generateTransaction("share");
            	    req.message = msg;
            	    // Example: isFirendOrCircleTimeline set to true posts to WXSceneTimeline, and
            	    // false sends to a chat via WXSceneSession.
            	    req.scene = isFirendOrCircleTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            	    api.sendReq(req);
         	 }  else {
         	            Toast.makeText(WXEntryActivity.this, "微信分享未知原因失败", Toast.LENGTH_SHORT).show();
         	 }
             
             
		 }
       
	}
	
	
	/**
	 * Appends the current time in milliseconds to the prefix, so "share" with a clock of 12345
	 * gives "share12345"; a null prefix yields only the digits. Two calls with the same prefix in
	 * the same millisecond return equal strings.
	 */
	private static String generateTransaction(String tranType) {
	 	String transaction = null;
	 	if (tranType == null) {
	 		transaction = String.valueOf(System.currentTimeMillis());
	 	} else {
	 		transaction = (tranType + System.currentTimeMillis());
	 	}
	 	return transaction;
	 }
	 
	 /**
	  * Encodes the bitmap as JPEG at quality 70 and returns the bytes; when recycleSource is true
	  * the bitmap is recycled after compression, so callers must not use it afterwards.
	  */
	 private static byte[] compressThumb(Bitmap in, boolean recycleSource) {
	    	ByteArrayOutputStream baos = null;
	        try {
	        	baos = new ByteArrayOutputStream();
	            in.compress(Bitmap.CompressFormat.JPEG, 70, baos);
	            if (recycleSource) {
	            	in.recycle();
	            }
	            return baos.toByteArray();
	        } finally {
	        	try {
	            	baos.close();
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
	        }		        
	    }
    
    
    /**
     * When an instance is already running, the new intent replaces the stored one and goes to the
     * SDK, so responses that arrive this way also reach onResp.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	/**
	 * Requests that WeChat sends to the app are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Prepared once but filled and broadcast only on share paths; login outcomes never send
		// it.
		Intent intent = new Intent();
		intent.setAction("action_share_wx_result");
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only the login request carries loginTransaction, so a match means this response is
			// the result of the SendAuth request, which is what the cast below depends on.
			if (loginTransaction.equals(resp.transaction)) {
		           // The authorization code is stored before the token request; ApiRequestFactory
		           // builds that request here without arguments.
		           AppConfigPreferences.setWxLoginCode(((SendAuth.Resp)resp).code);
		          if (NetStatusReceiver.isConnected()) {
		        	   requestAccessToken();
		          } else {
		        	  Toast.makeText(this, "当前无网络，请稍后重试", Toast.LENGTH_LONG).show();
		          }
		   	} else {
		   		KvEventTracker.getInstance().trackEvent("微信分享", "成功");
    	 	    Toast.makeText(getApplicationContext(), "微信分享成功", Toast.LENGTH_SHORT).show();
    	 	    // A result extra of "0" means success; every other share outcome sends "1".
    	 	    intent.putExtra("share_wx_result", "0");
    	 	   if (AppConfigPreferences.isFromRecommendActivity()) {
    	 		  AppConfigPreferences.setFromRecommendActivity(false);
    	 		  backToMain();
    	 		   
    	 	   }
    	 	   // On success the broadcast goes out after any return to MainActivity; in the cancel
    	 	   // branch it goes out before.
    	 	   AndroidHelper.sendAppBroadcast(getBaseContext(), intent);
		   	}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (loginTransaction.equals(resp.transaction)) {
	 	    	Toast.makeText(getApplicationContext(), "登录取消", Toast.LENGTH_SHORT).show();
	 	    } else {
	 	    	KvEventTracker.getInstance().trackClick("分享->back键");
	 	    	UmengTracker.getInstance().trackClick("分享->back键");
	 	    	KvEventTracker.getInstance().trackEvent("微信分享", "取消");
	 	        Toast.makeText(getApplicationContext(), "微信分享取消", Toast.LENGTH_SHORT).show();
	 	        intent.putExtra("share_wx_result", "1");
	 	       AndroidHelper.sendAppBroadcast(getBaseContext(), intent);
	 	        if (AppConfigPreferences.isFromRecommendActivity()) {
		 		  AppConfigPreferences.setFromRecommendActivity(false);
		 		  backToMain();
		 	   }
	 	    }
			
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (loginTransaction.equals(resp.transaction)) {
	 	    	Toast.makeText(getApplicationContext(), "微信登陆拒绝", Toast.LENGTH_SHORT).show();
	 	    } else {
	 	    	KvEventTracker.getInstance().trackEvent("微信分享", "失败");
	 	        Toast.makeText(getApplicationContext(), "微信分享拒绝", Toast.LENGTH_SHORT).show();
	 	        intent.putExtra("share_wx_result", "1");
	 	       AndroidHelper.sendAppBroadcast(getBaseContext(), intent);
	 	    }
			break;
		default:
			if (loginTransaction.equals(resp.transaction)) {
	    	    Toast.makeText(getApplicationContext(), "微信登陆未知原因失败", Toast.LENGTH_SHORT).show();
			} else {
				KvEventTracker.getInstance().trackEvent("微信分享", "失败");
		        Toast.makeText(getApplicationContext(), "微信分享未知原因失败", Toast.LENGTH_SHORT).show();
		        intent.putExtra("share_wx_result", "1");
		       AndroidHelper.sendAppBroadcast(getBaseContext(), intent);
			}
			break;
		}
		// Every branch closes the activity once the response has been handled.
		finish();
	}
	
	
	/**
	 * Re-checks connectivity on its own, so any caller gets the offline toast; the job result
	 * arrives through WXLoginCallback, which reports to handler.
	 */
	protected void requestAccessToken() {
		if (!(NetStatusReceiver.isConnected())) {
			Toast.makeText(this, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		HttpJob job = new HttpJob(ApiRequestFactory.buildWeixinAccessTokenRequest(), new WXLoginCallback(this));
		HttpClientManager.getInstance().addJob(job);
	}
	
	private void handleLoginIntent(Intent intent) {
		if (intent != null) {
			// Only an intent that has the checked extra starts an OAuth request; its transaction
			// is the shared loginTransaction that onResp matches.
			if (intent.hasExtra("")) {
			    // send oauth request
		    	final SendAuth.Req req = new SendAuth.Req();
		        req.scope = "snsapi_userinfo";
		        req.state = "demo_app_android";
		        req.transaction = loginTransaction;
		      if (BabyApplication.getWxApi().isWXAppInstalled()) {
		          BabyApplication.getWxApi().sendReq(req);
		      } else {
		          Toast.makeText(WXEntryActivity.this, "对不起，您尚未安装微信客户端", Toast.LENGTH_SHORT).show();
		      }
			}
		}
		
	}
	
	/**
	 * Opens MainActivity and sends the back_to_staff broadcast through sendBroadcast, not through
	 * the AndroidHelper.sendAppBroadcast call used elsewhere.
	 */
	private void backToMain() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		Intent broadcast = new Intent();
		broadcast.setAction("back_to_staff");
		sendBroadcast(broadcast);
	}
	
	/**
	 * Created with the looper of the thread that constructs the activity, so messages from the
	 * HTTP callback are handled there; a message is ignored once the activity has been collected.
	 */
	static class ActivityHandler extends Handler {
        private final WeakReference<WXEntryActivity> activityRef;
        public ActivityHandler(final WXEntryActivity activity) {
    	   this.activityRef = new WeakReference<WXEntryActivity>(activity);
        }

        @Override
	   public void handleMessage(Message msg) {
	       final WXEntryActivity activity = activityRef.get();
	       if (activity != null) {
	           switch (msg.what) {
	      	      // Code 0 is sent by WXLoginCallback after the tokens are saved: it broadcasts a
	      	      // third-party login of type "1" and starts the repeating PullMessageService
	      	      // schedule with an argument of 30.
	      	      case 0:
	      		     Intent intent = new Intent();
	     			 intent.setAction("action_login_register_success");
	     			 intent.putExtra("action_third_login_type", "1");
	     			 AndroidHelper.sendAppBroadcast(activity, intent);
	      		    Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
	      		    ServiceAlarmScheduler.startRepeatingService(activity, 30, PullMessageService.class, "com.evrovan.baby.msg.PullMessageService");
	      		    
	      		    break;
	      	      // Code 1 covers empty tokens, parse exceptions and HTTP failure in
	      	      // WXLoginCallback; that class never sends codes 2 or 3.
	      	      case 1:
	    		    Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
	      		    break;
	      	      case 2:
	    		    Toast.makeText(activity, "微信TOKEN为空", Toast.LENGTH_SHORT).show();
	      		    break;
	      	      case 3:
	    		    Toast.makeText(activity, "数据解析错误", Toast.LENGTH_SHORT).show();
	      		    break;
	      	      default:
	      		     break;
	      	   }
	           super.handleMessage(msg);
	       }
        }
    }
}
