/*
 * Shows one image from a URL in a pinch-zoom view and lets the user save it from a long-press
 * menu. newInstance puts the URL and size into the fragment's arguments. onCreate reads them back
 * together with the screen width, and onCreateView loads the image and sets up the menu.
 */
package com.talbenex.xianmao.biz.goods.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.utils.ImageCacheSaver;
import com.talbenex.xianmao.utils.ImageUtils;
import com.talbenex.xianmao.widget.PinchImageView;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;

/**
 * 展示图像
 * 
 *
 */
public class ShowImageFragment extends Fragment {
	private String imageUrl;

	private PinchImageView imageView;

	private int screenWidth;

	private int width;
	private int height;

	/**
	 * Creates the fragment with its values in the arguments bundle under the keys url, width and
	 * height, which onCreate reads back.
	 */
	public static ShowImageFragment newInstance(String url, int width,
			int height) {
		ShowImageFragment fragment = new ShowImageFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("width", width);
		args.putInt("height", height);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The URL falls back to an empty string when there are no arguments.
		imageUrl = getArguments() != null ? getArguments().getString("url")
				: "";
		width = getArguments().getInt("width");
		height = getArguments().getInt("height");
		// Screen width is taken from the hosting activity's display metrics.
		screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.show_goods_image_item, container,
				false);
		imageView = (PinchImageView) root
				.findViewById(R.id.show_goods_image);
		// Loads the image with center crop into the zoomable view.
		ImageUtils.loadCenterCropImage(imageView, imageUrl);
		// A long press opens a list dialog holding one item, the save-photo entry.
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String[] items = { getString(R.string.menu_save_photo) };
				ListDialogFragment
						.createBuilder(
								getActivity(),
								getActivity().getSupportFragmentManager())
						.setItems(items).show()
						.setItemListener(new DialogItemListener() {
							// Selecting any item saves the image cached for this URL, since the
							// menu holds only the one entry.
							@Override
							public void onListItemSelected(CharSequence text,
									int position, int id) {
								// 保存
								ImageCacheSaver.saveCachedImage(imageUrl,
										getActivity());

							}
						});
				// Returning true consumes the long press, so it does not also count as a click.
				return true;
			}
		});
		return root;
	}

	/**
	 * Does nothing beyond the base class.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


}
