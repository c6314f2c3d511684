/*
 * Builds share requests and sends them to a clipboard copy or to a social platform through the
 * Umeng ShareAction API. A caller gets a ShareBuilder from createBuilder, sets its fields, then
 * either calls show() to pick a target from a SocialShareDialog or share() with a known target.
 * Both routes end in shareTo, which copies text, saves pictures in the background, or posts a web
 * link. A successful platform share toasts and calls reportShare, which may notify the server and
 * analytics from the builder's ids. The static currentBuilder and each builder's helper are the
 * state shared between these calls.
 */
package com.talbenex.xianmao.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talbenex.widget.units.CachedImageSaver;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.analytics.AnalyticsHelper;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.utils.StringUtils;
import com.talbenex.xianmao.widget.bottomSheet.SocialShareDialog;
import com.talbenex.xianmao.widget.share.ShareTarget;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class ShareHelper {
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    /**
     * The PLATFORM_* labels and *_CODE numbers are paired up in reportShare: the label goes to the
     * server report, the code to analytics.
     */
    private static final int FRIEND_CODE = 2000;
    private static final String PLATFORM_FRIEND = "friend";
    private static final String PLATFORM_QQ = "qq";
    private static final String PLATFORM_QZONE = "qzone";
    private static final String PLATFORM_SMS = "duanxin";
    private static final String PLATFORM_WEIBO = "weibo";
    private static final String PLATFORM_WEIXIN = "weixin";
    private static final int QQ_CODE = 4000;
    private static final int QZONE_CODE = 5000;
    private static final int SMS_CODE = 6000;
    private static final int WEIBO_CODE = 3000;
    private static final int WEIXIN_CODE = 1000;
    /**
     * Replaced by every createBuilder call, so it holds only the most recently created builder.
     */
    private static ShareBuilder currentBuilder;

    /**
     * Carries the share content and report ids read by shareTo and reportShare, plus the helper
     * that performs the share; setters return the builder so calls chain.
     */
    public static class ShareBuilder {
        public static final int TYPE_0 = 0;
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;
        public static final int TYPE_5 = 5;
        private Activity activity;
        private String description;
        /**
         * Stays null until newHelper, show or share runs; the success callback of
         * createItemClickListener dereferences it, so one of those must run first.
         */
        private ShareHelper helper = null;
        /**
         * Defaults to the app icon when setIconRes is never called.
         */
        private int iconRes = R.drawable.app_icon;
        private String itemId;
        private List<PictureVo> pictures = null;
        private String goodsId;
        private int sourceId;
        private int targetId;
        private String targetType;
        private String thumbUrl;
        private String title;
        private String url;

        public ShareBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * share() and the click listener call helper, which newHelper or show sets; share() makes
         * one when neither has run.
         */
        public ShareHelper newHelper(Activity activity) {
            this.helper = new ShareHelper(activity);
            return this.helper;
        }

        /**
         * Makes a fresh helper on every call, replacing any earlier one, before opening the
         * dialog.
         */
        public void show() {
            newHelper(this.activity);
            // The copy-image option is offered only for a non-null, non-empty picture list,
            // matching the check shareTo makes before saving pictures.
            new SocialShareDialog.SocialShareDialogBuilder(this.activity).setContext(this.activity).setShowCopyImage(this.pictures != null && this.pictures.size() > 0).setListener(new SocialShareDialog.ShareTargetListener() {
                @Override
                public void onShareTargetSelected(int index, ShareTarget target) {
                    // Shares with this builder.
                    ShareBuilder.this.helper.shareTo(ShareBuilder.this.activity, ShareBuilder.this, target);
                }
            }).show();
        }

        public void share(ShareTarget target) {
            // Unlike show(), reuses an existing helper instead of replacing it.
            if (this.helper == null) newHelper(this.activity);
            this.helper.shareTo(this.activity, this, target);
        }

        public ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareBuilder setDescription(String d) {
            this.description = d;
            return this;
        }

        public ShareBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public ShareBuilder setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
            return this;
        }

        public ShareBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ShareBuilder setTargetId(int targetId) {
            this.targetId = targetId;
            return this;
        }

        public ShareBuilder setItemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public ShareBuilder setTargetType(String targetType) {
            this.targetType = targetType;
            return this;
        }

        public ShareBuilder setPictures(List<PictureVo> pictures) {
            this.pictures = pictures;
            return this;
        }

        public ShareBuilder setGoodsId(String goodsId) {
            this.goodsId = goodsId;
            return this;
        }

        public ShareBuilder setSourceId(int sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        /**
         * Shares a fixed app link rather than this builder's title, url or thumbnail; only the
         * success report reads the builder.
         */
        public AdapterView.OnItemClickListener createItemClickListener() {
            return new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                    // Positions 0 to 5 choose a platform; any other position keeps the WEIXIN
                    // default set above.
                    switch (position) {
                        case 0:
                            platform = SHARE_MEDIA.WEIXIN;
                            break;
                        case 1:
                            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                            break;
                        case 2:
                            platform = SHARE_MEDIA.QQ;
                            break;
                        case 3:
                            platform = SHARE_MEDIA.SINA;
                            break;
                        case 4:
                            platform = SHARE_MEDIA.SMS;
                            break;
                        case 5:
                            platform = SHARE_MEDIA.QZONE;
                            break;
                    }
                    // The link comes from the stored "SHARE_APP" preference, while title,
                    // description and thumbnail are constants.
                    UMWeb web = new UMWeb(SharedPrefs.getString("SHARE_APP"));
                    web.setTitle("给您看个买卖奢侈品的APP，很不错噢~");
                    web.setDescription("权威鉴定、快速出货、奢品顾问、超值特卖。示例商城·会买奢侈品·Just take it");
                    web.setThumb(new UMImage(ShareBuilder.this.activity, "https://static.shop.example/java/image/png/boss_1573617458692.png"));
                    new ShareAction(ShareBuilder.this.activity).withMedia(web).setPlatform(platform).setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            Toast.makeText(ShareBuilder.this.activity, platform + " 分享成功", Toast.LENGTH_SHORT).show();
                            // Reports against this builder, so the server and analytics calls
                            // depend on its targetId, targetType and sourceId.
                            ShareBuilder.this.helper.reportShare(platform, 200, ShareBuilder.this, ShareBuilder.this.activity);
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable throwable) {
                            Toast.makeText(ShareBuilder.this.activity, platform + " 分享失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                        }
                    }).share();
                }
            };
        }
    }

    /**
     * Saves each picture of a list to the device in the background while a cancelable progress
     * dialog is shown.
     */
    private class SaveImagesTask extends AsyncTask<List<PictureVo>, Void, Void> {
        private Context context;
        private ProgressDialog progressDialog;

        class DismissOnCancelListener implements DialogInterface.OnCancelListener {
            DismissOnCancelListener() {
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling only closes the dialog and clears the field; the saving loop in
                // doInBackground keeps running.
                if (SaveImagesTask.this.progressDialog != null && SaveImagesTask.this.progressDialog.isShowing()) {
                    SaveImagesTask.this.progressDialog.dismiss();
                    SaveImagesTask.this.progressDialog = null;
                }
            }
        }

        public SaveImagesTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and cancelable, with the listener above handling the
            // cancel.
            this.progressDialog = ProgressDialog.show(this.context, null, this.context.getString(R.string.saving), true, true, new DismissOnCancelListener());
        }

        @Override
        protected Void doInBackground(List<PictureVo>... params) {
            saveImages(params);
            return null;
        }

        protected Void saveImages(List<PictureVo>... pictures) {
            // Only the first list passed to execute is read; shareTo always passes exactly one.
            for (PictureVo pictureVo : pictures[0]) {
                CachedImageSaver.saveImage(pictureVo.getPic_url(), this.context);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onSaved(aVoid);
        }

        protected void onSaved(Void aVoid) {
            // The null and isShowing checks stop a second dismiss when the user already cancelled
            // the dialog.
            super.onPostExecute(aVoid);
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        }
    }

    /**
     * The activity is not kept; the helper holds no state of its own.
     */
    public ShareHelper(Activity activity) {
    }

    public static ShareBuilder createBuilder(Activity activity) {
        currentBuilder = new ShareBuilder(activity);
        return currentBuilder;
    }

    /**
     * A null target does nothing. COPY_TXT copies only the url; COPY_TXT_IMG also saves pictures;
     * every other target goes through toSharePlatform.
     */
    protected void shareTo(Activity activity, ShareBuilder builder, ShareTarget target) {
        if (target == null) {
            return;
        }
        if (target == ShareTarget.COPY_TXT) {
            CommonUtils.copyTextToClipboard(activity, builder.url);
        } else if (target == ShareTarget.COPY_TXT_IMG) {
            // Title and description are joined with no separator and a space comes before the url:
            // title "A", description "B", url "u" gives "AB u".
            CommonUtils.copyTextToClipboard(activity, new StringBuilder().append(builder.title).append(builder.description).append(" ").append(builder.url).toString());
            if (builder.pictures != null && builder.pictures.size() > 0) {
                new SaveImagesTask(activity).execute(new List[]{builder.pictures});
            }
        } else {
            SHARE_MEDIA media = toSharePlatform(target);
            // Targets without a platform mapping leave media null, so nothing is shared and no
            // callback fires.
            if (media != null) {
                UMWeb web = new UMWeb(builder.url);
                web.setTitle(builder.title);
                web.setDescription(builder.description);
                // An empty or missing thumbUrl falls back to the fixed default thumbnail.
                if (StringUtils.isEmpty(builder.thumbUrl)) {
                    web.setThumb(new UMImage(activity, "https://static.shop.example/java/image/png/boss_1573617458692.png"));
                } else {
                    web.setThumb(new UMImage(activity, builder.thumbUrl));
                }
                new ShareAction(activity).withMedia(web).setPlatform(media).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(activity, platform + " 分享成功", Toast.LENGTH_SHORT).show();
                        // Only success reports the share; errors just toast and cancels do
                        // nothing.
                        ShareHelper.this.reportShare(platform, 200, builder, activity);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable throwable) {
                        Toast.makeText(activity, platform + " 分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                }).share();
            }
        }
    }

    /**
     * Maps four targets to Umeng platforms and returns null for every other target, the copy
     * targets included; shareTo's null check runs before this switch is reached.
     */
    protected SHARE_MEDIA toSharePlatform(ShareTarget target) {
        SHARE_MEDIA platform = null;
        switch (target) {
            case WECHAT:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case FRIENDS:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case WEIBO:
                platform = SHARE_MEDIA.SINA;
                break;
            case QQ:
                platform = SHARE_MEDIA.QQ;
                break;
        }
        return platform;
    }

    /**
     * Acts only when status is 200, the value both success callbacks pass.
     */
    protected void reportShare(SHARE_MEDIA platform, int status, ShareBuilder builder, Activity activity) {
        if (status == 200) {
            String source = null;
            int code = 0;
            // Platforms outside these six leave source null and code 0, which are still passed on
            // if the conditions below hold.
            switch (platform) {
                case WEIXIN:
                    source = PLATFORM_WEIXIN;
                    // These literals equal WEIXIN_CODE and FRIEND_CODE.
                    code = 1000;
                    break;
                case WEIXIN_CIRCLE:
                    source = PLATFORM_FRIEND;
                    code = 2000;
                    break;
                case QQ:
                    source = PLATFORM_QQ;
                    code = QQ_CODE;
                    break;
                case SINA:
                    source = PLATFORM_WEIBO;
                    code = WEIBO_CODE;
                    break;
                case QZONE:
                    source = PLATFORM_QZONE;
                    code = QZONE_CODE;
                    break;
                case SMS:
                    source = PLATFORM_SMS;
                    code = SMS_CODE;
                    break;
            }
            // The server report needs both a positive targetId and a non-empty targetType, while
            // analytics needs only a positive sourceId; the two checks are independent, so either,
            // both or neither may run.
            if (builder.targetId > 0 && !TextUtils.isEmpty(builder.targetType)) {
                // The weak-context callback ignores the response, so a failed report has no
                // visible effect.
                ApiManager.getInstance().getLaunchApi().reportShare(builder.targetId, builder.targetType, source, new WeakContextCallback<Void>(activity) {
                    @Override
                    public void onDataReceived(Void aVoid) {
                    }
                });
            }
            if (builder.sourceId > 0) {
                AnalyticsHelper.trackShare(code, builder.url, builder.sourceId);
            }
        }
    }
}
