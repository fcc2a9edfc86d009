/*
 * Offers four ways to start a postcard photo: a new camera shot or a gallery pick, each with or
 * without an animal. The choice is handed to the host activity. onCreateView inflates the layout,
 * binds the six views and only then wires them, because setupViews dereferences the bound fields.
 * Each button gets a listener from showCameraShoot that passes the screen title and two flags to
 * PGOActivity.showCameraShoot, and the two pictures forward their clicks to buttons. The title is
 * read in onCreate, so it is set before any view exists or any click arrives.
 */
package pl.wm.goryopawskie.camera_shot_module.photo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.goryopawskie.PGOActivity;
import pl.wm.goryopawskie.R;

public class PostcardModeFragment extends DrawerBaseFragment {
    public static final String TAG = "PostcardModeFragment";

    public static final String TITLE = "PostcardModeFragment.TITLE";
    private String title;

    private Button newPhotoFromPark;
    private Button newPhotoWithAnimal;
    private Button chooseFromGallery;
    private Button chooseFromGalleryWithAnimal;

    private ImageView pictureAnimal;
    private ImageView pictureFrame;

    public static PostcardModeFragment newInstance() {
        PostcardModeFragment result = new PostcardModeFragment();
        Bundle bundle = new Bundle(0);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and used twice: as the toolbar title from getTitle and as the first
        // argument of every camera request.
        title = getString(R.string.fab_menu_photo);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items left in the shared menu by the activity or earlier screens,
        // so they don't show on this one.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_postcard_mode, container, false);

        bindViews(view);
        setupViews();

        return view;
    }

    protected void bindViews(View rootView) {
        newPhotoFromPark = rootView.findViewById(R.id.new_photo_from_park);
        newPhotoWithAnimal = rootView.findViewById(R.id.photo_with_animal);
        chooseFromGallery = rootView.findViewById(R.id.choose_from_gallery);
        chooseFromGalleryWithAnimal = rootView.findViewById(R.id.choose_from_gallery_with_animal);

        pictureAnimal = rootView.findViewById(R.id.picture_animal);
        pictureFrame = rootView.findViewById(R.id.picture_frame);
    }

    protected void setupViews() {
        // The flag pairs are (withAnimal, fromGallery): camera without animal, camera with animal,
        // gallery without, gallery with.
        newPhotoFromPark.setOnClickListener(showCameraShoot(false, false));
        newPhotoWithAnimal.setOnClickListener(showCameraShoot(true, false));
        chooseFromGallery.setOnClickListener(showCameraShoot(false, true));
        chooseFromGalleryWithAnimal.setOnClickListener(showCameraShoot(true, true));

        pictureAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs the button's own listener, so tapping the animal picture
                // starts the same request as the with-animal camera button. The frame picture maps
                // to the plain camera button the same way.
                newPhotoWithAnimal.performClick();
            }
        });

        pictureFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPhotoFromPark.performClick();
            }
        });
    }

    /**
     * Each listener captures its own flags, while title is read from the field at click time. The
     * cast means the fragment only works inside a PGOActivity.
     */
    private View.OnClickListener showCameraShoot(final boolean withAnimal, final boolean fromGallery) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PGOActivity) getActivity()).showCameraShoot(title, withAnimal, fromGallery);
            }
        };
    }

    @Override
    public String getTitle() {
        return title;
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
