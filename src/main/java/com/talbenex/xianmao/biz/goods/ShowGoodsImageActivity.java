/*
 * Full-screen pager for viewing pictures, opened in one of two ways. Given a PictureVo list, it
 * shows the pictures with a dot indicator and jumps to the requested position. Given a
 * conversation id and an image message, it first shows just that image without dots.
 * LoadImagesTask then reads the conversation's image messages off the main thread, swaps them into
 * the adapter and lands on the opened message. With neither input the activity finishes at once.
 */
package com.talbenex.xianmao.biz.goods;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.chat.holder.BaseMessageHolder;
import com.talbenex.xianmao.biz.goods.adapter.ShowImageAdapter;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.log.Logger;
import com.talbenex.xianmao.widget.ImageDotView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class ShowGoodsImageActivity extends AdBaseFragmentActivity {
    private ViewPager viewPager;
    private ImageDotView imageDotView;
    private ShowImageAdapter imageAdapter;

    /**
     * 启动当前页面
     * @param context 启动在当前Context
     * @param urls 显示图片的资源路径
     * @param current 显示图片的位置
     * */
    public static void start(Context context, ArrayList<PictureVo> urls, int current) {
        Intent intent = new Intent(context, ShowGoodsImageActivity.class);
        intent.putParcelableArrayListExtra("urls", urls);
        intent.putExtra("position", current);
        context.startActivity(intent);
    }

    /**
     * Same as above, plus an analytics goods id that is put in the intent only when it is
     * non-empty.
     */
    public static void start(Context context, ArrayList<PictureVo> urls, String goodId, int current) {
        Intent intent = new Intent(context, ShowGoodsImageActivity.class);
        intent.putParcelableArrayListExtra("urls", urls);
        intent.putExtra("position", current);
        if (!TextUtils.isEmpty(goodId)) {
            intent.putExtra(AppConstants.ANALYTICS_GOODS_ID_KEY, goodId);
        }
        context.startActivity(intent);
    }

    /**
     * Chat entry: passes the conversation id and the message as a Parcelable extra with no picture
     * list, which onCreate treats as chat mode.
     */
    public static void start(Context context, String convId, EMMessage msg) {
        Intent intent = new Intent(context, ShowGoodsImageActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ID", convId);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_MSG", msg);
        context.startActivity(intent);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setStatusBarTranslucent(false);
		}
        setContentView(R.layout.show_goods_image);
        ArrayList<PictureVo> pics = getIntent().getParcelableArrayListExtra("urls");
        boolean isDisplayDot = true;
        int pos = getIntent().getIntExtra("position", 0);
        // Without a picture list, chat mode needs both a conversation id and a message, or the
        // screen closes before any view is set up.
        if(pics == null || pics.size() <= 0) {
            final String convId = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_ID");
            EMMessage msg = getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_MSG");
            if (!TextUtils.isEmpty(convId) && msg != null) {
                isDisplayDot = false;
                pics = new ArrayList<>(1);
                // The tapped image is shown at once from its own body while the task loads the
                // rest.
                pics.add(BaseMessageHolder.toPictureVo((EMImageMessageBody)msg.getBody()));
                new LoadImagesTask().execute(convId, msg);
            } else {
                finish();
                return;
            }

        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.show_goods_image_pageview);
        imageAdapter = new ShowImageAdapter(getSupportFragmentManager(), pics);
        viewPager.setAdapter(imageAdapter);
        if (isDisplayDot) {
            imageDotView = (ImageDotView)findViewById(R.id.show_goods_imagedot);
            imageDotView.setImageCount(pics.size());
            imageDotView.setViewPager(viewPager);
        }
        // Position 0 is already the pager's first page, so only other values move it. Chat mode
        // sends no position, so this stays 0 and the task picks the page.
        if(pos != 0 && pics != null && pics.size() > 0) {
            viewPager.setCurrentItem(pos, false);
        }
	}

    /**
     * loadImages runs on a background thread and showImages on the main thread; currentIndex is
     * written by the first and read by the second.
     */
    class LoadImagesTask extends AsyncTask {

        private transient int currentIndex;
        /**
         * Upper bound on the messages fetched from the local database in one search.
         */
        private static final int MAX_MESSAGES = 100000;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadImages(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showImages((List<PictureVo>)result);
        }

        protected List<PictureVo> loadImages(Object[] params) {
            List<PictureVo> fetchers = null;
            EMMessage msg = null;
            // Params must be {conversation id, message}; any other count gives a null result.
            if (params.length == 2) {
                msg = (EMMessage) params[1];
            }
            if (msg != null) {
                // Takes the newest in-memory message as anchor and searches the database upward
                // from its timestamp, keeping only image messages. The opened message's position
                // among the kept images becomes currentIndex, which stays 0 when it is not found.
                EMConversation conv = EMClient.getInstance().chatManager().getConversation((String)params[0], EMConversation.EMConversationType.Chat, true);
                List<EMMessage> messages = conv.getAllMessages();
                if (messages != null && messages.size() > 0) {
                    EMMessage last = messages.get(messages.size() -1);
                    List<EMMessage> allmsgs = conv.searchMsgFromDB(last.getMsgTime(), MAX_MESSAGES, EMConversation.EMSearchDirection.UP);
                    if (allmsgs != null && allmsgs.size() > 0) {
                        fetchers = new ArrayList<>();
                        for (EMMessage item: allmsgs) {
                            if (item.getType() == EMMessage.Type.IMAGE) {
                                PictureVo fetcher = BaseMessageHolder.toPictureVo((EMImageMessageBody) item.getBody());
                                if (fetcher != null) {
                                    if (!TextUtils.isEmpty(msg.getMsgId())) {
                                        if (msg.getMsgId().equals(item.getMsgId())) {
                                            currentIndex = fetchers.size();
                                        }
                                    }
                                    fetchers.add(fetcher);
                                }
                            }
                        }
                        allmsgs.clear();
                        // The newest message is handled after the loop and, when it is an image,
                        // appended last. Example: images A, B (opened) and C from the search plus
                        // an image as the newest message give four pictures with currentIndex 1.
                        if (last.getType() == EMMessage.Type.IMAGE) {
                            fetchers.add(BaseMessageHolder.toPictureVo((EMImageMessageBody) last.getBody()));
                            if (!TextUtils.isEmpty(msg.getMsgId())) {
                                if (msg.getMsgId().equals(last.getMsgId())) {
                                    currentIndex = fetchers.size() - 1;//最后一条
                                }
                            }
                        }
                    }
                }
            }

            return fetchers;
        }

        protected void showImages(List<PictureVo> fetchers) {
            // Replaces the adapter's pictures and jumps to currentIndex without animation; a null
            // or empty result is only logged.
            super.onPostExecute(fetchers);
            if (fetchers != null && fetchers.size() > 0) {
                if (imageAdapter != null) {
                    imageAdapter.setPictures(fetchers);
                    imageAdapter.notifyDataSetChanged();
                }
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentIndex, false);
                }
            } else {
                Logger.printWithoutThrowable("chatActivity see image error");
            }
        }
    }

}
