/*
 * Shows one media item full-screen in a zoomable image view, with a button that hands videos to an
 * external player. The item travels from newInstance through the argument bundle to onViewCreated,
 * which wires the button, the tap handler and the image load. The host is held as a Releasable
 * from onAttach to onDetach, and a single tap asks it to release the preview.
 */
package app.preview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.lifecycle.Releasable;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import entity.MediaItem;
import entity.MediaManager;

import resources.DrawableIds;
import resources.ItemIds;
import resources.MenuIds;

import util.ImageUtils;

public class MediaPreviewFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached.
     */
    public Releasable listener;

    private void openVideoExternally(MediaItem item, View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(item.uri, "video/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(getContext(), MenuIds.noVideoPlayer, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The null check covers a tap that arrives after onDetach has cleared the host.
     */
    private void dismissPreview() {
        if (listener != null) {
            listener.release();
        }
    }

    /**
     * Stores the item under "args_item", the key onViewCreated reads, so the fragment must be
     * built here to show anything.
     */
    public static MediaPreviewFragment newInstance(MediaItem item) {
        MediaPreviewFragment fragment = new MediaPreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable("args_item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final MediaItem item = getArguments().getParcelable("args_item");
        // With no item, the inflated view is left as is: no button wiring and no image load.
        if (item == null) {
            return;
        }
        View downloadBtn = view.findViewById(DrawableIds.videoPlayButton);
        if (item.isVideo()) {
            downloadBtn.setVisibility(View.VISIBLE);
            downloadBtn.setOnClickListener(v -> openVideoExternally(item, v));
        } else {
            downloadBtn.setVisibility(View.GONE);
        }
        ImageViewTouch imageView = view.findViewById(DrawableIds.imageView);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.setSingleTapListener(this::dismissPreview);
        // Target size from ImageUtils.scaledSize for the item's path, passed to whichever load
        // call runs below.
        Point size = ImageUtils.scaledSize(item.getPath(), getActivity());
        // GIFs go through loadImageSized so they play; every other type is loaded as a static image.
        if (item.isGif()) {
            MediaManager.getInstance().loader.loadImageSized(getContext(),
                    size.x, size.y, imageView, item.getPath());
        } else {
            MediaManager.getInstance().loader.loadImage(getContext(),
                    size.x, size.y, imageView, item.getPath());
        }
    }

    /**
     * Does nothing before the view exists or after it is gone.
     */
    public void resetZoom() {
        if (getView() != null) {
            ((ImageViewTouch) getView().findViewById(DrawableIds.imageView)).resetMatrix();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any host that is not a Releasable makes attaching throw.
        if (context instanceof Releasable) {
            listener = (Releasable) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(ItemIds.fragmentPreviewItem, container, false);
    }
}
