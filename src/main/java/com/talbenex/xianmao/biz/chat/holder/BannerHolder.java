/*
 * Shows a banner message: a title and one image sized to the chat width, both read from JSON in
 * the message's "data" attribute. Tapping the banner opens the redirect uri of the first data
 * entry.
 */
package com.talbenex.xianmao.biz.chat.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.chat.ReplyBanner;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;

public class BannerHolder extends BaseMessageHolder {

	/**
	 * Height divided by width for the banner image.
	 */
	private static final float BANNER_RATIO = 0.5640244F;

	private View bannerLayout;
	private TextView titleView;
	private MagicImageView iconView;
	private Gson gson = new Gson();
	private int bannerWidth;
	private int bannerHeight;

	public BannerHolder(View parent, MessageChangeListener listener, Context context, String selfAvatarUrl, String toUserAvatar, String goodsId) {
		super(R.layout.chat_banner_layout, parent, listener, context, selfAvatarUrl, toUserAvatar, goodsId);
	}

	@Override
	public void initViews(View root) {
		timestampView = (TextView) root.findViewById(R.id.timestamp);
		titleView = (TextView) root.findViewById(R.id.banner_title);
		iconView = (MagicImageView) root.findViewById(R.id.banner_icon);
		bannerLayout = root.findViewById(R.id.banner_layout);
		// Example: on a 1080 px screen with 30 px chat margins and 20 px content padding, the
		// width is 1080 - 60 - 40 = 980 px and the height is 980 * 0.5640244, truncated to 552 px.
		// These fields are assigned inside the base constructor, so they carry no initializers
		// that would reset them afterwards.
		bannerWidth = (int) (CommonUtils.getScreenSize(context).x - context.getResources().getDimension(R.dimen.margin_chat_activity) * 2 - context.getResources().getDimension(
				R.dimen.margin_chat_banner_content_padding) * 2);
		bannerHeight = (int) ((bannerWidth) * BANNER_RATIO);
		ViewGroup.LayoutParams params = iconView.getLayoutParams();
		params.width = bannerWidth;
		params.height = bannerHeight;
		iconView.setLayoutParams(params);
	}

	@Override
	protected void bindContent(EMMessage message) {

		try {
			String data = message.getStringAttribute("data");
			final ReplyBanner banner = gson.fromJson(data, new TypeToken<ReplyBanner>() {
			}.getType());
			// The click target is cleared first so a recycled holder never keeps the previous
			// banner's link; it is set again only when there is an image.
			bannerLayout.setOnClickListener(null);
			if (null != banner) {
				if (null != banner.getData() && banner.getData().size() > 0) {
					// Only the first data entry is shown and linked, and later entries are
					// ignored.
					iconView.loadImageWithDefault(CommonUtils.buildResizedImageUrl(banner.getData().get(0).getImage_url(),  bannerWidth, bannerHeight), bannerWidth, bannerHeight);
					bannerLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CommonUtils.openRedirectUri(context, banner.getData().get(0).getRedirect_uri());
						}
					});
				}else{
					iconView.loadImage((String)null);
				}
				
				// When parsing yields null, the title and image keep whatever the view showed
				// before.
				titleView.setText(banner.getTitle());
			}
		} catch (Exception e) {
			// Any failure while reading or parsing leaves the row blank and not clickable.
			e.printStackTrace();
			bannerLayout.setOnClickListener(null);
			iconView.loadImage((String) null);
			titleView.setText("");
		}
	}

}
