/*
 * Click callback for list rows, given the bound item and its adapter position.
 */
package app.common;

public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
}
