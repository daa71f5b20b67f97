/*
 * Lets the user publish a recommendation for a product, with a written reason and an optional
 * WeChat share afterwards. onCreate takes a product URL from the "url" extra or from a serialized
 * ActionData, and fetchProduct queues an HTTP job for the product details. The job callbacks
 * onSuccess and onFailure tell the two requests apart by their stored ids and post numbered
 * messages to RecommendHandler, which fills the screen or handles the publish result. Publishing
 * starts in onClick, goes through submitRecommend, and ends in the handler's 102 branch, which
 * picks the upload, the navigation and the share. Static fields such as localImagePath,
 * imageSource and locationX/Y are read here, and this class changes them only by clearing them.
 */
package com.evrovan.baby.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flowlayout.TagFlowLayout;
import com.google.gson.Gson;
import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.camera.PhotoThumbnailActivity;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.imagecache.ImageCache;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.pojo.DataInfo;
import com.evrovan.baby.pojo.ProductInfo;
import com.evrovan.baby.pojo.RecommendResult;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.services.UploadPicService;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.CommonHelper;
import com.evrovan.baby.util.WeChatShareLauncher;
import com.evrovan.baby.web.ActionData;

import java.io.File;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = RecommendActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate; used as the Toast context by the offline checks.
     */
    Context context;

    /**
     * 选中的图片　本地位置
     */
    public static String localImagePath;

    /**
     * Remote picture URL taken from the product; showProduct fills it only when the image is not
     * loaded from the local file.
     */
    String picUrl;

    /**
     * Product parsed from the product response; it stays null until a 100 message whose ret is
     * "200" arrives.
     */
    ProductInfo product;
    TagFlowLayout tagLayout;
    List<String> tagNames;
    String query;
    String productUrl;

    String productKey;
    String requestSource;
    EditText reasonInput;
    private LinearLayout infoLayout;
    private LinearLayout tagsContainer;
    private TextView monthLabel;
    private SimpleDraweeView productImage;

    private ProgressBar loadingView;
    private ImageView backButton;
    private TextView titleText;
    private ImageView tagIcon;
    private TextView publishButton;
    private ImageView shareButton;
    /**
     * Id returned by HttpClientManager for the product job; onSuccess and onFailure compare job
     * ids against it and against publishRequestId to pick the message code.
     */
    long productRequestId;

    long publishRequestId;

    String productTitle;
    TextView countText;
    String reason;
    private TextView titleView;

    /**
     * 为 1 时图片来自本地文件 localImagePath
     */
    public static int imageSource;

    /**
     * 为 "1" 时发布成功后上传本地图片
     */
    String uploadFlag = "";

    /**
     * Coordinates sent with the publish request; publishItem calls toString on both, so they must
     * be non-null when that path runs.
     */
    public static Float locationX;
    public static Float locationY;

    /**
     * 打开本页的来源
     */
    String fromWhere;


    /**
     * Either the ActionData from the "recommend_data" extra or one created lazily in the
     * publish-success branch, then filled with the share fields.
     */
    ActionData shareData;

    RecommendHandler handler;

    /**
     * Static nested handler holding the activity only through a WeakReference, so pending messages
     * do not keep a destroyed activity alive; a collected activity makes handleMessage return
     * early.
     */
    public static class RecommendHandler extends Handler {
        private WeakReference<RecommendActivity> activityRef;

        RecommendHandler(RecommendActivity activity) {
            this.activityRef = new WeakReference<RecommendActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecommendActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Codes 100 and 101 are the product request's success and failure; 102 and 103 are the
            // same for the publish request, matching what onSuccess and onFailure send.
            switch (msg.what) {
                // 商品信息请求成功
                case 100:
                    DataInfo<ProductInfo> productInfo = (DataInfo<ProductInfo>) msg.obj;
                    // Only a ret of exactly "200" counts as success; any other value shows the
                    // same toast as a network failure.
                    if (productInfo.getRet().equals("200")) {
                        activity.showProduct(productInfo);
                    } else {
                        Toast.makeText(activity, R.string.recommend_product_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 商品信息请求失败
                case 101:
                    Toast.makeText(activity, R.string.recommend_product_fail, Toast.LENGTH_SHORT).show();
                    break;
                // 发布请求成功
                case 102:
                    DataInfo<RecommendResult> result = (DataInfo<RecommendResult>) msg.obj;
                    if (result.getRet().equals("200")) {
                        // uploadFlag is "1" only when submitRecommend saw a local image from
                        // "search_result", so only then is the local file uploaded after
                        // publishing.
                        if ("1".equals(activity.uploadFlag)) {
                            activity.uploadPic();
                        }
                        KvEventTracker.getInstance().trackEvent("", "");
                        Toast.makeText(activity, R.string.recommend_publish_sucess, Toast.LENGTH_SHORT).show();
                        // A local image from "search_result" goes through publishItem, which
                        // broadcasts the new item; every other case calls backToStaff, which
                        // broadcasts with no item.
                        if ("search_result".equals(activity.fromWhere)) {
                            if (imageSource == 1) {
                                activity.publishItem();
                            } else {
                                activity.backToStaff();
                            }
                        } else {
                            activity.backToStaff();
                        }
                        // The share button's tag starts as "1" in bindViews and onClick toggles it
                        // between "1" and "0". "1" means share after publishing; otherwise
                        // MainActivity is opened instead.
                        if (activity.shareButton.getTag().equals("1")) {

                            // With a null product nothing is shared, but the publish is still
                            // tracked as shared.
                            if (activity.product != null) {
                                if ("search_result".equals(activity.fromWhere) && imageSource == 1) {
                                    // 如果是本地商品,则图片路径替换为本地
                                    activity.product.setPicurl(localImagePath);
                                }
                                if (activity.shareData == null)
                                    activity.shareData = new ActionData();

                                RecommendResult recommendResult = result.getData();
                                activity.product.setRecommendReason(activity.reasonInput.getText().toString());
                                activity.product.setWapUrl(activity.productUrl);

                                activity.shareData.setImage(activity.product.getPicurl());
                                activity.shareData.setType("share");
                                activity.shareData.setTitle("");
                                activity.shareData.setIswholeimage("0");
                                // When the response has no data, the share falls back to the
                                // product's own wap URL and its title as the summary.
                                if (recommendResult != null) {
                                    activity.shareData.setUrl(recommendResult.getShareUrl());
                                    activity.shareData.setSummary(recommendResult.getShareSummary());

                                } else {
                                    activity.shareData.setUrl(activity.product.getWapUrl());
                                    activity.shareData.setSummary(activity.product.getTitle());
                                }
                                WeChatShareLauncher.shareToWeChatWithRecommend(activity, activity.shareData.getUrl(),
                                        activity.shareData.getImage(), activity.shareData.getSummary(), activity.shareData.getSummary(), true, false, true);

                            }
                            KvEventTracker.getInstance().trackRecommendPublish(true);
                        } else {
                            activity.openMainActivity();
                            KvEventTracker.getInstance().trackRecommendPublish(false);
                        }
                    } else if ("199".equals(result.getRet())) {
                        KvEventTracker.getInstance().trackEvent("", "");
                        Intent loginIntent = new Intent();
                        loginIntent.putExtra("tokenError", "");
                        loginIntent.setClass(activity, LoginActivity.class);
                        activity.startActivity(loginIntent);
                    } else if ("411".equals(result.getRet())) {
                        KvEventTracker.getInstance().trackEvent("", "");
                        Toast.makeText(activity, R.string.recommend_forbidden, Toast.LENGTH_SHORT).show();
                    } else if ("409".equals(result.getRet())) {
                        KvEventTracker.getInstance().trackEvent("", "");
                        Toast.makeText(activity, R.string.recommend_repet, Toast.LENGTH_SHORT).show();
                    } else {
                        KvEventTracker.getInstance().trackEvent("", "");
                        Toast.makeText(activity, R.string.recommend_publish_fail, Toast.LENGTH_SHORT).show();
                    }

                    break;
                // 发布请求失败
                case 103:
                    KvEventTracker.getInstance().trackEvent("", "");
                    Toast.makeText(activity, R.string.recommend_publish_fail, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Runs after every message, including codes that match no case, so the spinner shown
            // by submitRecommend is always hidden once a result arrives.
            activity.hideLoading();
        }
    }

    /**
     * Asks CommonHelper to return to the previous fragment without finishing, then sends a
     * "back_to_staff" broadcast with no extras.
     */
    private void backToStaff() {
        CommonHelper.backToFragmentNoFinish(RecommendActivity.this, true, 0, true);
        Intent intent = new Intent();
        intent.setAction("back_to_staff");
        sendBroadcast(intent);
    }

    /**
     * Builds a local Item from the product and the user's input, with type "8", zeroed counters
     * and the author fields from LoginManager. It sends the item as the "add_item" extra of the
     * "back_to_staff" broadcast. Nothing happens when product is null.
     */
    private void publishItem() {
        if (product != null) {
            Item item = new Item();
            item.setTitle(product.getTitle());

            // The local image path is stored in place of a remote picture URL, because this path
            // runs only for local-image recommendations.
            item.setRecommendPhoto(localImagePath);

            ArrayList<String> productTags = product.getTags();
            if (productTags != null && productTags.size() >= 0) {
                item.setTags(productTags.toArray(new String[productTags.size()]));
            }
            item.setType("8");
            item.setQuery(query);
            item.setQueryx(locationX.toString());
            item.setQueryy(locationY.toString());
            // The reason is set only when the field has text, so an empty input leaves the item's
            // reason unset.
            if (reasonInput != null) {
                if (!TextUtils.isEmpty(reasonInput.getText())) {
                    item.setReason(reasonInput.getText().toString());
                }
            }

            item.setCollectCount("0");
            item.setUserid(LoginManager.getInstance().getAccount());
            item.setIsAgree("0");
            item.setIsCollect("0");
            item.setShareCount("0");
            item.setOpenWithShareBtn("0");
            item.setSpecialTitle("");
            item.setUsername(LoginManager.getInstance().getDisplayName());
            item.setShareSummary("");
            item.setAgreeCount("0");
            item.setAuthorid("");
            item.setShowBackOrClose("0");
            item.setSharePicUrl("");
            item.setCommentCount("0");
            item.setUserpic(LoginManager.getInstance().getHeadImageUrl());
            item.setPrice(product.getPrice());
            try {
                // The decoded URL is written back into productUrl, so the share data built later
                // uses the decoded form. UTF-8 is always supported, so the catch is not expected
                // to run.
                productUrl = URLDecoder.decode(productUrl, "UTF-8");
                item.setUrl(productUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            CommonHelper.backToFragmentNoFinish(RecommendActivity.this, true, 0, true);
            Intent intent = new Intent();
            intent.setAction("back_to_staff");
            intent.putExtra("add_item", item.toString());
            sendBroadcast(intent);
        }
    }

    /**
     * Registers the share-result receiver first (onDestroy unregisters it) and loads the tag names
     * before bindViews, because bindViews hands them to the tag adapter. The handler is also
     * created before any fetchProduct call, since the callbacks post to it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_recommend);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_share_wx_result");
        registerReceiver(shareResultReceiver, filter);

        KvEventTracker.getInstance().trackPageShow("");
        PingReporter.getInstance().reportPageShow("");


        context = this;
        handler = new RecommendHandler(this);
        String[] strings = this.getResources().getStringArray(R.array.flowlayout);
        tagNames = Arrays.asList(strings);
        bindViews();

        Intent intent = getIntent();
        if (intent != null) {
            // The "url" extra wins over "recommend_data". With neither extra no request is made
            // and the page stays unfilled.
            if (intent.hasExtra("url")) {
                productUrl = intent.getStringExtra("url");
                fromWhere = intent.getStringExtra("from_where");
                fetchProduct();
            } else if (intent.hasExtra("recommend_data")) {
                shareData = (ActionData) intent.getSerializableExtra("recommend_data");
                fromWhere = intent.getStringExtra("from_where");
                // The product URL and search query come from the passed ActionData, which is also
                // kept as shareData for reuse when sharing.
                productUrl = shareData.getRecommendUrl();
                query = shareData.getQuery();
                fetchProduct();
            }
            if ("product_detail".equals(fromWhere)) {
                KvEventTracker.getInstance().trackPageShowWithRef(BabyApplication.getAppString(R.string.recommend), "");
            } else if ("push".equals(fromWhere)) {
                KvEventTracker.getInstance().trackPageShowWithRef(BabyApplication.getAppString(R.string.recommend), "");
            } else if ("quick_list".equals(fromWhere)) {
                KvEventTracker.getInstance().trackPageShowWithRef(BabyApplication.getAppString(R.string.recommend), "");
            } else if ("search_result".equals(fromWhere)) {
                KvEventTracker.getInstance().trackPageShowWithRef(BabyApplication.getAppString(R.string.recommend), "");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("");
        UmengTracker.getInstance().onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd("");
        UmengTracker.getInstance().onPause(this);
    }

    final void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Copies the key, reason and title from the parsed product, joins the tags with three spaces
     * each, and picks the image source. For example, tags ["a","b"] display as "a   b   ", and an
     * empty or null list hides the tag row.
     */
    private void showProduct(DataInfo<ProductInfo> productResult) {
        product = productResult.getData();
        productKey = product.getK();
        reason = product.getReason();
        productTitle = product.getTitle();
        titleView.setText(productTitle);
        StringBuilder buf = new StringBuilder();

        ArrayList<String> tags = product.getTags();
        if (tags != null && tags.size() > 0) {
            for (String tag : tags) {
                buf.append(tag);
                buf.append("   ");
            }
            tagsContainer.setVisibility(View.VISIBLE);
            monthLabel.setText(buf.toString());
        } else {
            tagsContainer.setVisibility(View.GONE);
        }

        // Only a "search_result" recommendation with imageSource 1 shows the local file; all other
        // cases parse the product's remote picture URL.
        if ("search_result".equals(fromWhere)) {
            if (imageSource == 1) {
                // 本地图片
                final Uri imageUrl = Uri.fromFile(new File(localImagePath));
                productImage.setImageURI(imageUrl);
            } else {
                // 线上图片搜索结果的推荐
                picUrl = product.getPicurl();
                final Uri imageUrl = Uri.parse(picUrl);
                productImage.setImageURI(imageUrl);
            }
        } else {
            picUrl = product.getPicurl();
            final Uri imageUrl = Uri.parse(picUrl);
            productImage.setImageURI(imageUrl);
        }
        // The remote picture is also loaded into ImageCache, even when the local file is the one
        // being shown.
        ImageCache.getInstance().loadImage(product.getPicurl(), null);
    }

    /**
     * Built at construction time, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver shareResultReceiver = new RecommendShareReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(shareResultReceiver);
    }


    /**
     * When offline it only shows a toast and queues no job, so productRequestId keeps its previous
     * value.
     */
    private void fetchProduct() {
        if (!NetStatusReceiver.isConnected()) {
            Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            HttpJob httpJob = new HttpJob(ApiRequestFactory.buildProductRequest(productUrl), this);
            productRequestId = HttpClientManager.getInstance().addJob(httpJob);
        }
    }

    /**
     * Looks up every view and wires the listeners. The share tag is set to "1" here, so sharing
     * after publish is on by default.
     */
    private void bindViews() {
        tagLayout = (TagFlowLayout) findViewById(R.id.flowlayout);
        infoLayout = (LinearLayout) findViewById(R.id.ll_info);
        tagsContainer = (LinearLayout) findViewById(R.id.ll_recommend_tags);
        loadingView = (ProgressBar) findViewById(R.id.loading);
        titleText = (TextView) findViewById(R.id.title_text);
        titleView = (TextView) findViewById(R.id.rl_title_fragment_list);
        backButton = (ImageView) findViewById(R.id.back);
        tagIcon = (ImageView) findViewById(R.id.iv_tag);
        publishButton = (TextView) findViewById(R.id.tv_publish);
        productImage = (SimpleDraweeView) findViewById(R.id.iv_product);
        monthLabel = (TextView) findViewById(R.id.tv_recommend_month_label);
        reasonInput = (EditText) findViewById(R.id.tv_content);
        reasonInput.addTextChangedListener(new RecommendTextWatcher(this));
        reasonInput.setOnTouchListener(new RecommendTouchListener(this));
        countText = (TextView) findViewById(R.id.tv_count);
        shareButton = (ImageView) findViewById(R.id.iv_share);

        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shareButton.setTag("1");

        LayoutInflater inflater = LayoutInflater.from(this);
        tagLayout.setAdapter(new RecommendTagAdapter(this, tagNames, inflater));
        tagLayout.setOnTagClickListener(new RecommendTagClickListener(this));
    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * After the base handling and tracking, "product_detail" and "push" sources finish the
     * activity; every other source starts PhotoThumbnailActivity with FLAG_ACTIVITY_CLEAR_TOP,
     * which clears activities above an existing instance in the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KvEventTracker.getInstance().trackClick("");
        UmengTracker.getInstance().trackClick("");
        KvEventTracker.getInstance().trackRecommendBack(fromWhere);
        if ("product_detail".equals(fromWhere) || "push".equals(fromWhere)) {
            finish();
        } else {
            Intent intent = new Intent(this, PhotoThumbnailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_publish:
                // A user who is not logged in goes to LoginActivity. A reason that is empty after
                // trimming shows a toast and sends nothing.
                if (LoginManager.getInstance().isLoggedIn()) {
                    KvEventTracker.getInstance().trackClick("");
                    UmengTracker.getInstance().trackClick("");
                    if (TextUtils.isEmpty(reasonInput.getText().toString().trim())) {
                        Toast.makeText(RecommendActivity.this, R.string.recommend_reason_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        submitRecommend();
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.iv_share:
                // The tag string, not the drawable, is the state the publish handler reads, so
                // both must change together.
                if (shareButton.getTag().equals("1")) {
                    shareButton.setBackgroundResource(R.drawable.button_off);
                    shareButton.setTag("0");
                } else {
                    shareButton.setBackgroundResource(R.drawable.button_on);
                    shareButton.setTag("1");
                }
                break;
        }
    }

    /**
     * 启动服务上传本地图片
     */
    public void uploadPic() {
        // Hands the local file path and the product key, as the "infok" extra, to
        // UploadPicService.
        final Intent intent = new Intent(this, UploadPicService.class);
        intent.putExtra("filePath", localImagePath);
        intent.putExtra("infok", productKey);
        startService(intent);
    }

    /**
     * Shows the spinner and sends the publish request. The query, coordinates, local path and
     * request source are kept only for a "search_result" recommendation with a local image;
     * otherwise they are nulled before the request, and the static ones stay null for later
     * readers.
     */
    private void submitRecommend() {
        if (!NetStatusReceiver.isConnected()) {
            Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            // 用户的搜索词　图片从哪儿来的坐标　点击时候的点击位置
            if ("search_result".equals(fromWhere)) {
                if (imageSource == 1) {
                    // uploadFlag is only ever set to "1" in this class and is sent with the
                    // request, so the server and the 102 branch both see the upload mode.
                    uploadFlag = "1";
                } else {
                    query = null;
                    locationX = null;
                    locationY = null;
                    localImagePath = null;
                    requestSource = null;
                }

            } else {
                query = null;
                locationX = null;
                locationY = null;
                localImagePath = null;
                requestSource = null;
            }

            // This trimmed local variable shadows the reason field, so the text loaded from the
            // product is not what gets sent.
            String reason = reasonInput.getText().toString().trim();
            HttpJob httpJob = new HttpJob(ApiRequestFactory.buildPublishRequest(
                    productUrl,
                    reason,
                    productKey, requestSource, uploadFlag, query, locationX,
                    locationY), this);
            publishRequestId = HttpClientManager.getInstance().addJob(httpJob);
        }
    }

    /**
     * Parses the response with Gson, using a type token chosen by which stored id the job matches,
     * and posts the parsed DataInfo to the handler. A job matching neither id posts nothing.
     */
    @Override
    public void onSuccess(HttpJob job, Reader reader) {
        Message msg = Message.obtain();
        if (job.getHttpId() == productRequestId) {
            Gson gson = new Gson();
            Type type = new ProductInfoTypeToken(this).getType();
            DataInfo<ProductInfo> dataInfo = gson.fromJson(reader, type);
            msg.what = 100;
            msg.obj = dataInfo;
            handler.sendMessage(msg);
        } else if (job.getHttpId() == publishRequestId) {
            Gson gson = new Gson();
            Type type = new RecommendResultTypeToken(this).getType();
            DataInfo<RecommendResult> dataInfo = gson.fromJson(reader, type);
            msg.what = 102;
            msg.obj = dataInfo;
            handler.sendMessage(msg);

        }
    }

    /**
     * Posts 101 or 103 with no payload; the handler shows the matching failure toast and hides the
     * spinner.
     */
    @Override
    public void onFailure(HttpJob job) {
        Message msg = Message.obtain();
        if (job.getHttpId() == productRequestId) {
            msg.what = 101;
            handler.sendMessage(msg);
        } else if (job.getHttpId() == publishRequestId) {
            msg.what = 103;
            handler.sendMessage(msg);
        }
    }

    /**
     * Adds nothing to the base class's cancellation handling, so a cancelled job posts no message
     * and leaves the spinner as it is.
     */
    @Override
    public void onJobCancelled(HttpJob job) {
        super.onJobCancelled(job);
    }
}
