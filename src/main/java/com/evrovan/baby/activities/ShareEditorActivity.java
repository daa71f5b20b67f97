/*
 * Builds a shareable product card. It fills an edit panel and a preview layout from a product
 * passed in the intent or from action JSON, draws a QR code for the share URL, renders the preview
 * to an image file and then hands the share to WeChat. onCreate binds views, sets up the title bar
 * and listeners, and then loads the intent data. That order matters because loadIntentData and
 * startShareCapture write into views found by the first two steps. For a product launch the rest
 * runs through messageHandler: a delayed MSG_SHARE_REFRESH runs refreshPreview, which captures the
 * preview and queues MSG_SHARE_SEND, and that message broadcasts the result, launches the WeChat
 * share and finishes.
 */
package com.evrovan.baby.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.db.gen.UserInfo;
import com.evrovan.baby.imagecache.ImageCache;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.pojo.ProductInfo;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.AndroidHelper;
import com.evrovan.baby.util.CommonHelper;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.ImageUtils;
import com.evrovan.baby.util.WeChatShareLauncher;
import com.evrovan.baby.view.TitleView;
import com.evrovan.baby.web.ActionData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享编辑页面<br>
 * 两种进入方式：<br>
 *     1、详情页进入<br>
 *     2、js桥点进入<br>
 * 
 */
public class ShareEditorActivity extends BaseActivity {
    /*
     * 1.JS桥点进入
     * 2.详情页进入
     * 
     */
    private int shareMode = 0;
    // 详情页进入时为true
    private static boolean fromJs = false;
    /**
     * Message codes handled by MessageHandler: image reload after a cache fill, a preview refresh,
     * and the final send.
     */
    static final int MSG_UPDATE_IMAGE = 2;
    static final int MSG_SHARE_REFRESH = 3;
    private static final int MSG_SHARE_SEND = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_editor);
        bindViews();

        initTitleAndViews();

        setListeners();

        loadIntentData();

        KvEventTracker.getInstance().trackPageShow("分享编辑页");
        PingReporter.getInstance().reportPageShow("分享编辑页");
    }

    /**
     * Valid only after loadIntentData has assigned actionData.
     */
    private String getShareUrl() {
        return actionData.getUrl();
    }

    /**
     * 更新界面
     */
    private void refreshPreview() {
        // The comment is copied only when the reason is non-empty; otherwise the preview keeps its
        // current text.
        if (reasonEdit.getText().toString().length() > 0) {
            userCommentText.setText(reasonEdit.getText().toString());
        }

        // When the user is not logged in, the preview avatar is left untouched.
        if (LoginManager.getInstance().isLoggedIn()) {
            String icon = LoginManager.getInstance().getUserInfo().getHeadimgurl();
            if (icon != null) {
                userIconView.setImageURI(Uri.parse(icon));
            } else {
                userIconView.setImageResource(R.drawable.avatar_for_phone_user);
            }
        }

        // 昵称、标题
        userNickText.setText(editUserNicknameText.getText().length() > 0 ? editUserNicknameText.getText() : "我给大家推荐一个好东西");
        // Copies the edit panel's title, which holds the summary with all whitespace removed.
        titleText.setText(editProductNameText.getText());
        // capture
        captureShareImage();
    }

    /**
     * 生成二维码图片
     */
    final Bitmap createQrCodeBitmap(final String url) {
        // Returns null when ZXing throws WriterException, so the caller's setImageBitmap then
        // clears the QR view.
        Bitmap bitmap = null;
        try {
            Map<EncodeHintType, Integer> hints = new HashMap<EncodeHintType, Integer>();
            // Narrows the quiet zone around the code to one module so that more of the 350-pixel
            // square is used by the code itself.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE,
                    350, 350, hints);
            bitmap = matrixToBitmap(matrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 解析二维码矩阵，转换为bitmap
     */
    private Bitmap matrixToBitmap(BitMatrix matrix) {
        // With the size requested above, these are 350 by 350.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int pixels[] = new int[w * h];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Fills the array row by row: with w = 350, module (x = 2, y = 1) lands at index 1
                // * 350 + 2 = 352. Unset modules stay transparent so the layout background shows
                // through.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.TRANSPARENT;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Offset 0 and stride w match the row-by-row layout of the array filled above.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 加载intent数据
     */
    private void loadIntentData() {
        ActionData actionData = null;

        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra("productInfo")) {
                // 详情页（首页）传过来的productInfo
                fromJs = true;
                shareMode = 2;
                ProductInfo productInfo = (ProductInfo) intent.getSerializableExtra("productInfo");

                actionData = new ActionData();
                actionData.setUrl(productInfo.getWapUrl());
                actionData.setImage(productInfo.getPicurl());
                actionData.setType("share");
                // The title and the whole-image flag are fixed for product launches; the summary
                // carries the product title.
                actionData.setTitle("亲妈粉");
                actionData.setIswholeimage("1");
                actionData.setSummary(productInfo.getTitle());

                // 推荐语
                startShareCapture(productInfo.getRecommendReason());

            } else if (intent.hasExtra("fromJS")) {
                // JS桥点进入
                shareMode = 1;
            }
        }

        // The product path has already called startShareCapture. Its refresh message is delayed
        // and handled on this thread only after onCreate returns, so the fields filled below are
        // in place when refreshPreview reads them.
        if (null == actionData) {
            if (intent.hasExtra("web_action_json")) {
                // JS桥点进入
                String actionJson = intent.getStringExtra("web_action_json");

                // Gson returns null for an empty string, and the isOK check below turns that into
                // finish and a toast.
                actionData = new Gson().fromJson(actionJson, ActionData.class);
            }
        }

        if (null != actionData && actionData.isOK()) {
            this.actionData = actionData;
            final String shareUrl = getShareUrl();
            // QR generation is handed to BabyApplication's post instead of running inline.
            BabyApplication.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    Bitmap qrCodeImg = createQrCodeBitmap(shareUrl);
                    qrCodeImage.setImageBitmap(qrCodeImg);
                }
            });

            // 大图
            String bigImgUrl = actionData.getImage();
            if (!TextUtils.isEmpty(bigImgUrl)) {
                // A network URL is looked up in the image cache; any other non-empty value is
                // treated as a local file path.
                if (URLUtil.isNetworkUrl(bigImgUrl)) {
                    editBigPicView.setImageURI(Uri.parse(bigImgUrl));
                    Bitmap bitmap = ImageCache.getInstance().loadBitmap(bigImgUrl);
                    if (null == bitmap) {
                        // On a cache miss the load runs with a callback holding this activity;
                        // MSG_UPDATE_IMAGE later reads the bitmap back from the cache by its URL.
                        ImageCache.getInstance().loadImage(bigImgUrl, new ShareEditorCallback(this));
                    } else {
                        // 图片已加载，立即刷新
                        bigPicImage.setImageBitmap(bitmap);
                    }
                } else {
                    Uri uri = Uri.fromFile(new File(bigImgUrl));
                    editBigPicView.setImageURI(uri);
                    bigPicImage.setImageURI(uri);
                }

            }

            String productName = actionData.getSummary();
            if (productName != null) {
                // Removes every whitespace character, for example "Baby  bottle 200ml" becomes
                // "Babybottle200ml".
                String newProductName = productName.replaceAll("\\s", "");
                if (editProductNameText != null) {
                    editProductNameText.setText(newProductName);
                }
            }

            // 用户昵称
            if (LoginManager.getInstance().isLoggedIn()) {
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                // avatar
                String icon = userInfo.getHeadimgurl();
                if (icon != null) {
                    editUserIconView.setImageURI(Uri.parse(icon));
                } else {
                    editUserIconView.setImageResource(R.drawable.avatar_for_phone_user);
                }
                // nick
                editUserNicknameText.setText(userInfo.getNickname());
            } else {
                // A blank nickname makes refreshPreview show its fallback recommendation line
                // instead.
                editUserNicknameText.setText("");
            }
        } else {
            // Reached when no intent source produced data passing isOK.
            finish();
            Toast.makeText(this, "该商品参数错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the capture region, the QR view and the preview views that refreshPreview fills.
     */
    private void bindViews() {
        captureLayout = (RelativeLayout) findViewById(R.id.share_capture);
        qrCodeImage = (ImageView) findViewById(R.id.qr_code);

        // 预览
        mainLayout = (RelativeLayout) findViewById(R.id.share_main);
        userCommentText = (TextView) findViewById(R.id.userComment);
        userNickText = (TextView) findViewById(R.id.usernick);
        userIconView = (SimpleDraweeView) findViewById(R.id.user_icon);

        titleText = (TextView)findViewById(R.id.title);
        bigPicImage = (ImageView) findViewById(R.id.big_pic);
    }

    /**
     * 标题栏、其它控件
     */
    private void initTitleAndViews() {
        titleBar = (TitleView) findViewById(R.id.title_bar);

        // The right-hand title text reads "发送" and is made visible; its clicks go to the title
        // listener set in setListeners.
        titleBar.setRightText("发送");
        titleBar.setRightVisible(true);

        // edit
        editBigPicView = (SimpleDraweeView) findViewById(R.id.share_edit_big_pic);
        editProductNameText = (TextView) findViewById(R.id.share_edit_product_name);
        editUserIconView = (SimpleDraweeView) findViewById(R.id.share_edit_user_icon);
        editUserNicknameText = (TextView) findViewById(R.id.share_edit_user_nickname);
        reasonEdit = (EditText) findViewById(R.id.share_reason_edit);
        remindText = (TextView) findViewById(R.id.share_edit_text_remind);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Hidden until startShareCapture shows it, and hidden again when MSG_SHARE_SEND is
        // handled.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // Both listeners are constructed with this activity.
        titleBar.setOnTitleClickListener(new ShareEditorTitleListener(this));
        reasonEdit.addTextChangedListener(new ShareEditorTextWatcher(this));
    }

    private TextView titleText;
    private TextView userCommentText;
    private TextView userNickText;
    // 预览界面
    private RelativeLayout mainLayout;
    private SimpleDraweeView userIconView;

    // 标题栏
    private TitleView titleBar;
    private SimpleDraweeView editBigPicView;
    private TextView editProductNameText;
    private SimpleDraweeView editUserIconView;
    private TextView editUserNicknameText;
    /**
     * The region that captureShareImage draws into the saved image.
     */
    RelativeLayout captureLayout;
    /**
     * Non-null only after the data has passed isOK; MSG_SHARE_SEND does nothing while it is null.
     */
    ActionData actionData;
    private EditText reasonEdit;

    // 大图
    private ImageView bigPicImage;
    // 二维码
    ImageView qrCodeImage;

    TextView remindText;

    ProgressBar progressBar;

    /**
     * Being static and holding only a WeakReference, the handler does not keep the activity alive
     * while delayed messages wait. Messages that arrive after the activity is collected are
     * ignored.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<ShareEditorActivity> activityRef;
    	
    	public MessageHandler(ShareEditorActivity activity) {
    		activityRef = new WeakReference<ShareEditorActivity>(activity);
		}

    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if (msg != null) {
    		    ShareEditorActivity activity = activityRef.get();
    		    
    		    if(activity != null) {
    		        switch (msg.what) {
                    case MSG_SHARE_SEND:
                        // If actionData is null, the message is dropped and the activity stays
                        // open with the progress bar still visible.
                        if (activity.actionData != null) {
                            // The send is tracked here because this class's sendShareResult does
                            // not track it.
                            KvEventTracker.getInstance().trackClick("分享->发送");
                            UmengTracker.getInstance().trackClick("分享->发送");
                            
                            activity.sendShareResult(activity, activity.actionData.getUrl());
                            
                            activity.progressBar.setVisibility(View.GONE);
                            // The summary is passed twice, and the static fromJs flag goes last.
                            WeChatShareLauncher.shareToWeChatWithRecommend(activity, activity.actionData.getUrl(), 
                            		activity.actionData.getImage(), activity.actionData.getSummary(), 
                            		activity.actionData.getSummary(), true, true, fromJs);
                            
                            activity.finish();
                        } 
                        break;
                    case MSG_UPDATE_IMAGE:
                        // msg.obj must hold the image URL string; the bitmap is set only if the
                        // cache now returns one.
                        String imageUrl = (String) msg.obj;
                        Bitmap bitmap = ImageCache.getInstance().loadBitmap(imageUrl);
                        if (bitmap != null) {
                            activity.bigPicImage.setImageBitmap(bitmap);
                        }
                        break;
                    case MSG_SHARE_REFRESH:
                        activity.refreshPreview();
                        break;
                        default:
                            break;
    		        }
    		    }
    		}
    	}
	}
    /**
     * Created while the activity is being constructed on the main thread, so it is bound to the
     * main looper and every delayed step below runs there.
     */
    Handler messageHandler = new MessageHandler(this);

    private void startShareCapture(String recommendReason) {
      
        // The reason must be set before the refresh, because refreshPreview copies it into the
        // preview comment.
        reasonEdit.setText(recommendReason);
        progressBar.setVisibility(View.VISIBLE);
        // hide up keyboard
        CommonUtils.hideKeyboard(ShareEditorActivity.this, captureLayout);
        // delay for refresh UI and keyboard
        Message msg = Message.obtain();
        // The 300 ms delay lets the keyboard hide and the layout settle before the preview is
        // refreshed and captured.
        msg.what = MSG_SHARE_REFRESH;
        // delay 0.3 second
        messageHandler.sendMessageDelayed(msg, 300);
    }

    private void captureShareImage() {
        BabyApplication.getInstance().post(new Runnable() {

            @Override
            public void run() {
                // captureLayout must already be laid out with a nonzero size, because
                // Bitmap.createBitmap rejects zero dimensions.
                Bitmap bitmap = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                captureLayout.draw(canvas);
                // The image is written under a fixed file name, and the bitmap is recycled right
                // after saving.
                ImageUtils.savePngToFile(bitmap, "share_capture.jpg");
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
                // Queues the send step 100 ms after the capture.
                messageHandler.sendEmptyMessageDelayed(MSG_SHARE_SEND,100);
            }
        });
    }

    /**
     * 发送分享结果广播
     */
    private void sendShareResult(final Context context, final String shareUrl) {
        // Nothing is broadcast for an empty URL.
        if (!TextUtils.isEmpty(shareUrl)) {
            Intent intent = new Intent();
            intent.setAction("action_share_result");
            intent.putExtra("share_pid", CommonHelper.extractPid(shareUrl));
            intent.putExtra("share_result", "0");
            intent.putExtra("share_key", CommonHelper.extractKey(shareUrl));
            intent.putExtra("data_source", AppConfigPreferences.getDataSource()); // 分享数据来源
            // Only JS-bridge launches (shareMode 1) add the "fromJS" key; product launches (2) and
            // unknown launches (0) do not.
            switch (shareMode) {
            case 1:
                intent.putExtra("fromJS", "");
                break;
            default:
                break;
            }
            AndroidHelper.sendAppBroadcast(context, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Any exception from the base back handling or from tracking is printed and swallowed.
        try {
            super.onBackPressed();
            KvEventTracker.getInstance().trackClick("分享->back键");
            UmengTracker.getInstance().trackClick("分享->back键");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the same page name that onResume starts, keeping the tracker's page timing paired.
        UmengTracker.getInstance().onPageEnd("分享编辑页");
        UmengTracker.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("分享编辑页");
        UmengTracker.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Calls release on the shared ImageCache instance before the base teardown.
        ImageCache.getInstance().release();
        super.onDestroy();
    }
}
