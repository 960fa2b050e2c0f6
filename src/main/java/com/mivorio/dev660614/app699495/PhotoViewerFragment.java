/*
 * Builds one viewer page from its arguments: asset path, title, caption and whether captions are
 * shown. onCreateView starts the image load and sets the photo at once on a cache hit; otherwise
 * PhotoViewDrawableCallback receives it later. The caption panel starts in the stored state,
 * without animation. setCaptionsVisible writes the new state back into the arguments, so the state
 * survives the view being rebuilt.
 */
package com.mivorio.dev660614.app699495;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the viewer: the photo, and its title and caption in a SlidingPanel.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Set directly by newInstance and not saved, so it is null in a fragment the system recreates
     * from its arguments alone.
     */
    private AdHelper imageLoader;
    private SlidingPanel panel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, AdHelper imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String path = args.getString(PATH);

        PhotoView photo = (PhotoView) view.findViewById(R.id.photo);
        // A fragment that the pager restores after recreation is made without a loader.
        if (imageLoader == null) {
            imageLoader = AdHelper.getInstance(getActivity());
        }
        // The tag records the path this view waits for. It is cleared on a cache hit because no
        // result is pending.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.loadDrawable(path, new PhotoViewDrawableCallback(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // Registers the photo for the hosting activity's context menu.
        getActivity().registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        panel = (SlidingPanel) view.findViewById(R.id.caption_panel);
        panel.setBackgroundDrawable(GradientDrawableCache.createGradientDrawable());
        // No animation when the page is first built.
        panel.setPanelShown(args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    /**
     * Kept in the arguments, so a page whose view is made later starts in the same state.
     */
    public void setCaptionsVisible(boolean show, boolean smooth) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, show);
        // Before onCreateView the panel is null, so only the argument changes, and the view picks
        // it up when it is created.
        if (panel != null) {
            panel.setPanelShown(show, smooth);
        }
    }
}
