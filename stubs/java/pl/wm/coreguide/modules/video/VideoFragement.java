package pl.wm.coreguide.modules.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.mobilneapi.data.DataHelpers;

/**
 * Stand-in for the maker's core library: plays a video from its media address.
 */
public class VideoFragement extends DrawerBaseFragment {
    private static final String VIDEO = "VideoFragement.VIDEO";
    private static final String AUTOPLAY = "VideoFragement.AUTOPLAY";

    public static VideoFragement newInstance(String video, boolean autoplay) {
        Bundle args = new Bundle();
        args.putString(VIDEO, video);
        args.putBoolean(AUTOPLAY, autoplay);
        VideoFragement fragment = new VideoFragement();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VideoView videoView = new VideoView(getContext());
        videoView.setVideoURI(Uri.parse(DataHelpers.imageUrl(getArguments().getString(VIDEO))));
        if (getArguments().getBoolean(AUTOPLAY)) {
            videoView.start();
        }
        return videoView;
    }

    @Override
    public String getTitle() {
        return getArguments().getString(VIDEO);
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }
}
