/*
 * Shows multimedia list elements as RecyclerView rows with a name, a thumbnail and a type label.
 * setData replaces the whole list and redraws. Each bound row forwards a click on its whole view
 * to the listener given at construction. The label comes from the element: audio if it has a
 * non-empty audio field, otherwise gallery if it has images, video if it has video entries, and
 * empty if none of these apply.
 */
package pl.wm.goryopawskie.multimedia;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.wm.database.lists_elements;
import pl.wm.database.lists_elements_images;
import pl.wm.goryopawskie.R;
import pl.wm.mobilneapi.data.DataHelpers;
import pl.wm.mobilneapi.data.MObjects;

public class MultimediaAdapter extends RecyclerView.Adapter<MultimediaAdapter.ViewHolder> {

    private List<lists_elements> lists_elementsList = new ArrayList<>();
    private OnItemClickListener<lists_elements> onItemClickListener;

    public MultimediaAdapter(OnItemClickListener<lists_elements> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter until setData is called again.
     */
    public void setData(List<lists_elements> lists_elementsList) {
        this.lists_elementsList.clear();
        this.lists_elementsList.addAll(lists_elementsList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_multimedia, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final lists_elements lists_elements = lists_elementsList.get(i);
        viewHolder.setElement(lists_elements);

        // The listener is set on every bind because recycled holders get different elements; it
        // captures this position's element.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(lists_elements);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists_elementsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView name;
        private TextView type;
        private ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            type = itemView.findViewById(R.id.type);
            image = itemView.findViewById(R.id.image);
        }

        private void setElement(lists_elements lists_elements) {
            name.setText(lists_elements.getName());
            // The stored image value becomes a full URL through DataHelpers and is loaded through
            // the shared ImageLoader instance.
            ImageLoader.getInstance().displayImage(DataHelpers.imageUrl(lists_elements.getImage()), image);

            // Audio is checked first and skips the database lookups; the fragment's click handling
            // uses the same order.
            if (lists_elements.getAudio() != null && lists_elements.getAudio().length() > 0) {
                type.setText(type.getContext().getString(R.string.type_audio));
            } else {
                setMultimediaElement(lists_elements);
            }
        }

        /**
         * Images are checked before video, so an element that has both is labelled as a gallery;
         * both lookups run again on every bind.
         */
        public void setMultimediaElement(lists_elements lists_elements) {
            List<lists_elements_images> lists_elements_imagesList = MObjects.getListElementsImages_Images(lists_elements.getId());

            if (lists_elements_imagesList != null && !lists_elements_imagesList.isEmpty()) {
                type.setText(type.getContext().getString(R.string.type_galery));
            } else {
                lists_elements_imagesList = MObjects.getListElementsImages_Video(lists_elements.getId());
                if (lists_elements_imagesList != null && !lists_elements_imagesList.isEmpty()) {
                    type.setText(type.getContext().getString(R.string.type_video));
                } else {
                    type.setText(type.getContext().getString(R.string.type_empty));
                }
            }
        }
    }
}
