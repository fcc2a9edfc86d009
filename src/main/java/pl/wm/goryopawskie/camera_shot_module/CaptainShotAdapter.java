/*
 * Shows a strip of square icons, one per entry in icons, and a tap puts the image at the same
 * index of images into the shared photoImageView. Both arrays are read by one position, so images
 * must be at least as long as icons, which alone sets the count.
 */
package pl.wm.goryopawskie.camera_shot_module;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One overlay icon per row; a tap shows that row's full image in photoImageView.
 */
public class CaptainShotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int[] icons;
    private final int[] images;
    private final ImageView photoImageView;

    public CaptainShotAdapter(int[] icons, int[] images, ImageView photoImageView) {
        this.icons = icons;
        this.images = images;
        this.photoImageView = photoImageView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell is 64 dp square, turned into pixels with the screen density; at density 2.0
        // that is 128 px.
        int size = Math.round(64 * parent.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the holder is made, because
                // a holder is reused for other rows.
                photoImageView.setImageResource(images[holder.getAdapterPosition()]);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(icons[position]);
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }
}
