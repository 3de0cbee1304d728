package com.mivorio.dev660614.app698770;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the viewer: the photo, with its title and caption in a sliding panel.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    private ImageLoader imageLoader;
    private SlidingPanel captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsShown, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);

        String path = args.getString(ARG_PATH);
        PhotoView photoView = view.findViewById(R.id.photo);
        registerForContextMenu(photoView);
        // A page restored by the fragment manager after recreation gets no loader handed in.
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
        photoView.setTag(path);
        BitmapDrawable image = imageLoader.load(path, new PhotoViewBitmapCallback(photoView, path));
        if (image != null) {
            photoView.setImageDrawable(image);
            photoView.setTag(null);
        }

        ((TextView) view.findViewById(R.id.caption_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption_text)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.slide(args.getBoolean(ARG_CAPTIONS_SHOWN), false);
        return view;
    }

    /**
     * The state is kept in the arguments too, so a page whose view is not made yet, or is made
     * again, shows it.
     */
    public void setCaptionsVisible(boolean visible, boolean animated) {
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
        if (captionPanel != null) {
            captionPanel.slide(visible, animated);
        }
    }
}
