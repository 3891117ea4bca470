/*
 * Declares the editing operations of a list: clearing, adding, inserting, removing, replacing and
 * updating items, singly or in batches, with IndexedItem pairing a value with its target position
 * for the indexed batch methods.
 */
package data.list;

import java.util.List;

public interface ListEditor<T> {

    void clear();

    void removeAt(int position);

    void insert(T item, int insertIndex);

    void addAll(List<T> list);

    void insertAll(List<T> list,int index);

    boolean remove(T item);

    void add(T item) ;



    void setAt(T item, int index);

    void addIndexedItems(List<IndexedItem<T>> list);

    void update(T item);

    void updateAll(List<T> list);

    void addFirst(T item);

    void addFirstIndexedItems(List<IndexedItem<T>> list);

    void replaceAll(List<T> list);

    class IndexedItem<T>{
        public T value;
        public int index;

    }
}
