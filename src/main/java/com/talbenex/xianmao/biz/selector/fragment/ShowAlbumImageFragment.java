/*
 * Shows one picture in a touch image view, taking the image url from the fragment's arguments.
 * newInstance stores the url under the "url" key, and onCreate reads it back. onCreateView then
 * loads the url and attaches the click listener if one was set before the view was created.
 */
package com.talbenex.xianmao.biz.selector.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.belnevio.freeza.widget.TouchImageView;

public class ShowAlbumImageFragment extends Fragment {

    private String url;
    private View.OnClickListener clickListener;

    public static ShowAlbumImageFragment newInstance(String url) {
        ShowAlbumImageFragment fragment = new ShowAlbumImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, the url falls back to an empty string.
        url = getArguments() != null ? getArguments().getString("url"):"";
    }

    @Override  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.show_album_image_item, container, false);
        TouchImageView imageView = (TouchImageView)v.findViewById(R.id.show_goods_image);
        imageView.loadImage(url);
        // The listener is applied only here, so setClickListener has to run before the view is
        // created to take effect.
        if(clickListener!=null){
            imageView.setOnClickListener(clickListener);
        }
        return v;
    }

    /**
     * The listener is kept only in this field, not in the arguments bundle.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
