/*
 * Lets the user compose a forum post for one topic. The topic comes from the launch intent, or is
 * rebuilt from an id and a title. The user types text with an emoji panel, collects pictures in a
 * grid and adds hashtag labels, some picked from a hot-tag list fetched from the server. On
 * submit, any pictures' local paths are uploaded first, and the returned URLs are paired by
 * position with the adapter's pictures to build attachments; only then is the post sent. The
 * submit button is disabled while a submission runs and is re-enabled when it fails or succeeds.
 */
package com.talbenex.xianmao.biz.forum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.consignment.adapters.PictureAdapter;
import com.talbenex.xianmao.biz.forum.widget.ForumChatInputLayout;
import com.talbenex.xianmao.biz.goods.ShowGoodsImageActivity;
import com.talbenex.xianmao.biz.selector.MultiPictureSelectorActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.Attachment;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.framework.model.PostVo;
import com.talbenex.framework.model.SimpleGoods;
import com.talbenex.xianmao.framework.model.SimpleTopic;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.FlowLayout;
import com.talbenex.xianmao.widget.HashTagEditText;
import com.belnevio.freeza.task.BackgroundExecutor;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.util.ImageUtils;
import com.belnevio.freeza.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class PublishActivity extends AdBaseActivity {

    /**
     * Launches the screen with only an id and a title; initTopicFromIntent builds a topic object
     * from these two extras.
     */
    public static void start(Context context, int id, String title) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ID", id);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TITLE", title);
        context.startActivity(intent);
    }

    /**
     * Passes a full topic instead; on success the fragment receives RESULT_OK with a post carrying
     * that topic's id.
     */
    public static void startForResult(Fragment fragment, Context context, SimpleTopic topic, int requestCode) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", topic);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Total picture limit handed to the selector, alongside PICTURE_SELECT_LIMIT as the limit for
     * one selection.
     */
    private static final int MAX_PICTURE_COUNT = 10;
    private static final int PICTURE_SELECT_LIMIT = 9;
    private static final int SINGLE_SELECT_MODE = 1;


    private ForumChatInputLayout chatInputLayout = null;
    private EditText contentEdit = null;
    private GridView pictureGrid = null;
    private PictureAdapter pictureAdapter;
    private SimpleTopic topic = null;
    private FlowLayout hotTagLayout = null;
    private HashTagEditText labelEdit = null;
    private TextView descView;
    private TextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_publish_activity);
        // The topic must exist before initViews, because initTitleBar reads its title and
        // loadHotTags reads its id.
        initTopicFromIntent();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A topic in the intent takes precedence; otherwise the id defaults to 0 when absent and the
     * title may be null, in which case the title bar falls back to the default string.
     */
    private void initTopicFromIntent() {
        topic = (SimpleTopic) getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
        String title = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_TITLE");
        int id = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_ID", 0);
        if(topic == null) {
            topic = new SimpleTopic();
            topic.setTitle(title);
            topic.setTopic_id(id);
        }
    }

    private void initViews() {
        initTitleBar();
        // Must run before the hint is applied further down, since this is where contentEdit gets
        // assigned.
        initChatInput();
        pictureGrid = (GridView) findViewById(R.id.grid_view);
        pictureAdapter = new PictureAdapter(this);
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pictureAdapter.getItemAt(position) != null) {
                    // Tapping the placeholder item opens the multi-picture selector, passing the
                    // adapter count minus one (four items give 3) together with the total and
                    // per-selection limits.
                    if (PictureAdapter.isEmptyPicture(pictureAdapter.getItemAt(position))) {
                        // 选择新图片
                        MultiPictureSelectorActivity.startForResult(PublishActivity.this, pictureAdapter.getCount() - 1, MAX_PICTURE_COUNT, PICTURE_SELECT_LIMIT);
                    } else {
                        // Tapping a real picture opens the full-screen viewer over the valid
                        // pictures, starting at the tapped grid position.
                        ShowGoodsImageActivity.start(PublishActivity.this, (ArrayList) pictureAdapter.getValidPictures(), position);
                    }
                }

            }
        });


        pictureAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag holds the position of the picture to remove.
                int position = (int) v.getTag();
                pictureAdapter.removeItemAt(position);
                pictureAdapter.notifyDataSetChanged();
            }
        });

        hotTagLayout = (FlowLayout) findViewById(R.id.flow_hot_layout);
        labelEdit = (HashTagEditText) findViewById(R.id.label_edit);

        labelEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes the emoji panel on finger-up; returning false lets the label field still
                // take focus and place its cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    chatInputLayout.hideSmileLayout();
                }
                return false;
            }
        });
        descView = (TextView) findViewById(R.id.tv_desc);
        // Hot tags arrive asynchronously, while the hint and bottom tips below are applied at
        // once.
        loadHotTags();
        if (topic != null) {
            if (!TextUtils.isEmpty(topic.getEnter_tip())) {
                contentEdit.setHint(topic.getEnter_tip());
            }
            // Bottom tips show only when non-empty; otherwise the view is removed from the layout.
            if (!TextUtils.isEmpty(topic.getBottom_tips())) {
                descView.setText(topic.getBottom_tips());
                descView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.GONE);
            }
        }
    }

    private void initTitleBar() {
        CommonUtils.setCustomActionBarLayout(R.layout.forum_ab_custom, this);
        findViewById(R.id.title_arrow).setVisibility(View.GONE);
        showDivider();
        String title = topic.getTitle();
        if (!TextUtils.isEmpty(title)) {
            setActionBarTitle(title);
        } else {
            setActionBarTitle(getString(R.string.forum_publish_title));
        }

        submitButton = (TextView) findViewById(R.id.ab_edit);
        submitButton.setText(R.string.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When requireLogin returns false, nothing is submitted.
                if (CommonUtils.requireLogin(PublishActivity.this)) {
                    List<PictureVo> validPictures = pictureAdapter.getValidPictures();
                    submitWithPictures(validPictures);
                }
            }
        });
    }

    private void initChatInput() {
        chatInputLayout = (ForumChatInputLayout) findViewById(R.id.chat_layout);
        contentEdit = (EditText) findViewById(R.id.publish_edit);
        chatInputLayout.setEditText(contentEdit);
        chatInputLayout.attachInput(this, findViewById(R.id.content_view));
        chatInputLayout.setAddViewVisible(View.GONE);
    }

    private void publishTopic(List<String> picturesUrls, List<String> labels, String content) {
        // Reads the session's user id; the submit click has already passed requireLogin before
        // reaching here.
        int user_id = SessionManager.getInstance().getUserInfo().getUser_id();
        final int topicId = topic.getTopic_id();
        List<Attachment> attachments = null;
        final List<PictureVo> validPictures = pictureAdapter.getValidPictures();

        // Attachments are built only when the upload returned exactly one URL per picture; for
        // example three pictures and three URLs give three attachments, URL i paired with picture
        // i's width and height. A mismatch, or the no-picture path with null URLs, sends the post
        // with null attachments.
        if (validPictures != null && validPictures.size() > 0 && picturesUrls.size() == validPictures.size()) {
            attachments = new ArrayList<>(validPictures.size());
            int index = 0;
            for (PictureVo vo : validPictures) {
                Attachment attachment = new Attachment();
                // Each attachment gets type 2 and wraps a goods item holding only the uploaded URL
                // and the local picture's dimensions.
                attachment.setType(2);
                SimpleGoods item = new SimpleGoods();
                item.setPic_url(picturesUrls.get(index++));
                item.setWidth(vo.getWidth());
                item.setHeight(vo.getHeight());
                attachment.setItem(item);
                attachments.add(attachment);
            }
        }
        ApiManager.getInstance().getTopicApi().publishPost(topicId, content, labels, user_id, attachments, new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                // The payload is cast to Void; only the arrival of a response matters.
                handlePublishSuccess((Void) data);
            }

            public void handlePublishSuccess(Void aVoid) {
                dismissLoading();
                ToastUtils.show(PublishActivity.this, R.string.forum_publish_success);
                // The result carries only the topic id, which is all the caller receives about the
                // new post.
                final PostVo postVo = new PostVo();
                postVo.setTopic_id(topicId);
                submitButton.setEnabled(true);
                Intent data = new Intent();
                data.putExtra("com.talbenex.xianmao.BUNDLE_DATA", postVo);
                setResult(RESULT_OK, data);
                // The event bus post goes out 400 ms later, while finish() runs right away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(postVo);
                    }
                },400);

                finish();
            }

            @Override
            public void onException(String error) {
                // Failure clears the loading state and re-enables the button so the user can
                // retry.
                super.onException(error);
                dismissLoading();
                submitButton.setEnabled(true);
            }
        });
    }


    private void submitWithPictures(List<PictureVo> validPictures) {
        // Empty text blocks submission without disabling the button; the error message is
        // formatted with 1.
        if (TextUtils.isEmpty(contentEdit.getText())) {
            ToastUtils.show(this, getString(R.string.forum_publish_error_0, 1));
        } else {
            // Disabled first so a second tap cannot start another submission while requests are
            // running.
            submitButton.setEnabled(false);
            // Labels and content are captured now, so the upload callback publishes what was on
            // screen at the time of the tap.
            final List<String> labels = getLabels();
            String content = contentEdit.getText().toString();
            // With pictures, their local paths are uploaded first under a loading indicator;
            // without pictures, the post goes out directly with null URLs.
            if (validPictures != null && validPictures.size() > 0) {
                List<String> pictures = new ArrayList<>(validPictures.size());
                for (PictureVo vo : validPictures) {
                    pictures.add(vo.getPic_url());
                }
                showLoadingDefault();
                ApiManager.getInstance().getProductApi().uploadPictures(pictures, new WeakContextCallback(this) {

                    @Override
                    public void onDataReceived(Object data) {
                        List<String> pictures = (List<String>) data;
                        handleUploadedUrls(pictures);
                    }


                    public void handleUploadedUrls(List<String> pictures) {
                        // A null or empty URL list ends the attempt without publishing and
                        // re-enables the button.
                        if (pictures != null && pictures.size() > 0) {
                            publishTopic(pictures, labels, content);
                        } else {
                            dismissLoading();
                            submitButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onException(String error) {
                        super.onException(error);
                        dismissLoading();
                        submitButton.setEnabled(true);
                    }
                });
            } else {
                publishTopic(null, labels, content);
            }
        }
    }


    /**
     * Holds a single-picture result URI only while it is compressed, then it is set back to null.
     */
    protected Uri imageUri;

    /**
     * Starts one compression task per URL, plus a waiter task that blocks on a latch counted down
     * once per task. The waiter then posts to the main handler, so the adapter is changed only on
     * the main thread, and pictures are added in URL order with failed slots skipped. For example
     * three URLs where the second fails give a latch of 3, slots [a, null, c], and two pictures
     * added.
     */
    private void loadPictures(final String[] urls) {

        if (urls != null && urls.length > 0) {
            final int length = urls.length;
            final PictureVo[] pictures = new PictureVo[length];
            final CountDownLatch latch = new CountDownLatch(length);
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Occupies a background thread until every compression task has counted
                        // down.
                        latch.await();
                        RequestManager.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                for (PictureVo p : pictures) {
                                    if (p != null) {
                                        pictureAdapter.addItem(p);
                                    }
                                }
                                pictureAdapter.notifyDataSetChanged();
                            }
                        });
                    } catch (InterruptedException ie) {
                        // An interrupted waiter adds none of the pictures.
                        ie.printStackTrace();
                    }
                }
            });
            for (int i = 0; i < length; ++i) {
                final int index = i;
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Compresses the picture at that path with 1280 by 1280 bounds; each task
                        // writes only its own array slot.
                        PictureVo vo = CommonUtils.saveCompressedPicture(PublishActivity.this, urls[index], 1280, 1280);
                        if (vo != null) {
                            pictures[index] = vo;
                        }
                        // Counted down even when compression returns null, so a failed picture
                        // never keeps the waiter blocked.
                        latch.countDown();
                    }
                });
            }
        }
    }


    private void loadHotTags() {
        // Hot tags are requested for the current topic id.
        ApiManager.getInstance().getTopicApi().getHotTags(topic.getTopic_id(), new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                List<String> tags = (List<String>) data;
                showHotTags(tags);
            }

            public void showHotTags(List<String> hotTags) {
                // A null or empty list leaves the tag area as it was.
                if (hotTags != null && hotTags.size() > 0) {
                    // Old tags are cleared; the hint view goes first, then one clickable view per
                    // non-empty tag.
                    hotTagLayout.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(PublishActivity.this);
                    TextView hintView = (TextView) inflater.inflate(R.layout.forum_publish_tag_hint_text_view, hotTagLayout, false);
                    hotTagLayout.addView(hintView);
                    for (String tag : hotTags) {
                        if (!TextUtils.isEmpty(tag)) {
                            final TextView tagView = (TextView) inflater.inflate(R.layout.forum_publish_tag_flow_text_view, hotTagLayout, false);
                            tagView.setText(tag);
                            tagView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping a hot tag appends its text as a tag in the label
                                    // field.
                                    labelEdit.addTag(tagView.getText().toString());
                                }
                            });
                            hotTagLayout.addView(tagView);
                        }
                    }
                }
            }

            @Override
            public void onException(String error) {
                // On failure the hot-tag area simply stays unchanged.
                super.onException(error);
            }
        });
    }

    /**
     * Removes duplicate labels by passing them through a HashSet, which drops their original
     * order; [a, b, a] becomes two entries in unspecified order. The list from getFilterValues is
     * cleared and refilled in place, so it must be modifiable.
     */
    private List<String> getLabels() {
        List<String> labels = labelEdit.getFilterValues();
        Set<String> stringSet = new HashSet<>(labels);
        labels.clear();
        labels.addAll(stringSet);
        return labels;
    }

    /**
     * 按键响应，在这里截取返回按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open emoji panel. If any text, label text or picture is present, it
        // asks before leaving: the negative button finishes the screen, while the positive button
        // only dismisses the dialog and stays.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 如果表情框打开，先关闭表情框
            if (chatInputLayout.getEmojiLayout().isShown()) {
                chatInputLayout.hideSmileLayout();
                return true;
            }

            if (!TextUtils.isEmpty(contentEdit.getText())
                    || !TextUtils.isEmpty(labelEdit.getText())
                    || (pictureAdapter.getValidPictures() != null && pictureAdapter.getValidPictures().size() > 0)) {
                new AlertDialog.Builder(this).setMessage(R.string.publish_exit_dialog_message)
                        .setTitle(R.string.publish_exit_dialog_title)
                        .setPositiveButton(R.string.publish_exit_dialog_sure, null)
                        .setNegativeButton(R.string.publish_exit_dialog_cancel,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();
                return true;
            }
        }
        // With nothing entered, back behaves as usual.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data returns early, even for a successful result.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 10000 carries one image URI. It is compressed into a file at 1280
                // by 720, then passed through the same save step used for multi-selected pictures;
                // a null file or picture adds nothing, though the grid still refreshes.
                case 10000:
                    imageUri = data.getData();
                    if (imageUri != null) {
                        File file = ImageUtils.compressUri(this, imageUri, 1280, 720);
                        imageUri = null;
                        PictureVo pictureVo = file == null ? null : CommonUtils.saveCompressedPicture(this, file.getAbsolutePath(), 1280, 1280);
                        if (pictureVo != null) {
                            pictureAdapter.addItem(pictureVo);
                        }
                        pictureAdapter.notifyDataSetChanged();
                    }

                    break;
                // Request code 10 carries an array of local paths under "bitmapUrls", which
                // loadPictures compresses in the background.
                case 10:
                    loadPictures(data.getStringArrayExtra("bitmapUrls"));
                    break;


                default:
            }
        }
    }
}
