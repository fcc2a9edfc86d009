/*
 * Single-method callback that passes a clicked item of type T from a list adapter to its owner.
 */
package pl.wm.goryopawskie.multimedia;

public interface OnItemClickListener<T> {
    void onItemClick(T item);
}
