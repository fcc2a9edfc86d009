/*
 * Shows the multimedia elements of one fixed list and opens each by its kind. onCreateView
 * inflates the layout, finds the RecyclerView, then loads the elements and attaches an adapter
 * with the fragment as its click listener. When the lookup returns null, an alert is shown and no
 * adapter is attached. A click follows the same order as the adapter's labels: audio opens an
 * external viewer, images open the gallery, video replaces the screen with a video fragment, and
 * otherwise an alert appears.
 */
package pl.wm.goryopawskie.multimedia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.modules.gallery.GalleryActivity;
import pl.wm.coreguide.modules.video.VideoFragement;
import pl.wm.coreguide.utils.AlertDialogManager;
import pl.wm.database.lists_elements;
import pl.wm.database.lists_elements_images;
import pl.wm.goryopawskie.PGOActivity;
import pl.wm.goryopawskie.R;
import pl.wm.mobilneapi.data.DataHelpers;
import pl.wm.mobilneapi.data.MObjects;

public class MultimediaFragment extends DrawerBaseFragment implements OnItemClickListener<lists_elements> {

    public static final String TAG = "MultimediaFragment";
    private RecyclerView recyclerView;

    private MultimediaAdapter adapter;

    public static MultimediaFragment newInstance() {

        Bundle args = new Bundle();

        MultimediaFragment fragment = new MultimediaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multimedia, container, false);
        bind(view);
        setupViews();
        return view;
    }

    public void bind(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
    }

    public void setupViews() {
        // Only null triggers the alert; an empty list still gets an adapter and simply shows no
        // rows.
        List<lists_elements> lists = MObjects.getListElements(406L);
        if (lists == null) {
            AlertDialogManager.get().show(getContext(), getString(R.string.type_empty));
        } else {
            adapter = new MultimediaAdapter(this);
            adapter.setData(lists);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.multimedia);
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }

    @Override
    public void onItemClick(lists_elements item) {
        // The image lookup runs before the context check and the audio check, even when audio
        // wins.
        List<lists_elements_images> lists_elements_imagesList = MObjects.getListElementsImages_Images(item.getId());
        // Without an attached context and activity, nothing is started and the host is not cast.
        if (getContext() != null && getActivity() != null) {
            if (item.getAudio() != null && item.getAudio().length() > 0) {
                // The audio field is appended to a fixed media base URL to form the link.
                onAudioClick("https://guide.example/media/" + item.getAudio());
            } else if (lists_elements_imagesList != null && !lists_elements_imagesList.isEmpty()) {
                GalleryActivity.start(getActivity(), item.getName(), getImageUrlList(lists_elements_imagesList));
            } else {
                lists_elements_imagesList = MObjects.getListElementsImages_Video(item.getId());
                // Only the first video entry's image value is passed on, and the cast requires the
                // host activity to be a PGOActivity.
                if (lists_elements_imagesList != null && !lists_elements_imagesList.isEmpty()) {
                    ((PGOActivity) getActivity()).attachFragment(VideoFragement.newInstance(lists_elements_imagesList.get(0).getImage(), true), "VideoFragement", true);
                } else {
                    AlertDialogManager.get().show(getContext(), getString(R.string.type_empty));
                }
            }
        }
    }

    public void onAudioClick(String link) {
        // Null or empty links are ignored; ACTION_VIEW leaves the choice of handler to the system.
        if (link != null && link.length() >= 1) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(webIntent);
        }
    }

    /**
     * Builds full image URLs for the gallery in the list's order, one for each entry.
     */
    private ArrayList<String> getImageUrlList(List<lists_elements_images> lists_elements_imagesList) {

        ArrayList<String> imageList = new ArrayList<>();

        for (lists_elements_images single : lists_elements_imagesList) {
            imageList.add(DataHelpers.imageUrl(single.getImage()));
        }

        return imageList;
    }
}
