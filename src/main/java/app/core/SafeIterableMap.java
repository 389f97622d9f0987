/*
 * Keeps key-value pairs in a doubly linked list in insertion order, with linear key lookup, so
 * that entries can be removed while iterators are walking the list. Every iterator returned by
 * iterator() is registered in a weak-keyed map. remove() notifies each registered iterator of the
 * removed entry before unlinking it, so an iterator can step past that entry. Equality, hashing
 * and toString are built on this ascending iteration, and entries cannot be modified once added.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V>
  implements Iterable<Map.Entry<K, V>>
{
  /**
   * start and end are the first and last entries. Both are null when the map is empty, and
   * addEntry and remove keep them in step.
   */
  public Entry<K, V> end;
  public Entry<K, V> start;
  /**
   * Registered live iterators. Keys are held weakly, so an iterator the caller drops can be
   * collected without being unregistered; only the keys matter.
   */
  public WeakHashMap<SupportRemove<K, V>, Boolean> iterators = new WeakHashMap();
  public int size = 0;
  
  /**
   * Walks from start and compares with equals, so lookup costs time linear in size and returns
   * null when the key is absent. Stored keys must be non-null because each one is the receiver of
   * equals.
   */
  protected Entry<K, V> findEntry(K key)
  {
    Entry entry;
    for (entry = start; (entry != null) && (!entry.key.equals(key)); entry = entry.next) {}
    return entry;
  }
  
  /**
   * When the key is present, returns its current value and leaves it unchanged; otherwise appends
   * a new entry and returns null. A null return therefore cannot tell an absent key from a stored
   * null value.
   */
  public V putIfAbsent(K key, V value)
  {
    Entry<K, V> entry = findEntry(key);
    if (entry != null) {
      return entry.value;
    }
    addEntry(key, value);
    return null;
  }
  
  /**
   * Appends at the tail, and the first entry added becomes both start and end. Iterators created
   * earlier keep their own end bound, so they do not visit entries added after they were created.
   */
  protected final Entry<K, V> addEntry(K key, V value)
  {
    Entry<K, V> entry = new Entry<>(key, value);
    size += 1;
    Entry<K, V> last = end;
    if (last == null)
    {
      start = entry;
      end = entry;
      return entry;
    }
    last.next = entry;
    entry.previous = end;
    end = entry;
    return entry;
  }
  
  public V remove(K key)
  {
    Entry<K, V> entry = findEntry(key);
    if (entry == null) {
      return null;
    }
    size -= 1;
    // Iterators are notified before the links change, because they step to neighbours through
    // entry.next and entry.previous, which are cleared below.
    if (!iterators.isEmpty())
    {
      Iterator liveIterators = iterators.keySet().iterator();
      while (liveIterators.hasNext()) {
        ((SupportRemove)liveIterators.next()).onEntryRemoved(entry);
      }
    }
    if (entry.previous != null)
    {
      entry.previous.next = entry.next;
    }
    else
    {
      start = entry.next;
    }
    if (entry.next != null)
    {
      entry.next.previous = entry.previous;
    }
    else
    {
      end = entry.previous;
    }
    entry.next = null;
    entry.previous = null;
    return entry.value;
  }
  
  @Override
  public Iterator<Map.Entry<K, V>> iterator()
  {
    // The iterator snapshots the current bounds: it walks from start up to the entry that was end
    // at this moment.
    AscendingIterator ascendingIterator = new AscendingIterator<>(start, end);
    iterators.put(ascendingIterator, Boolean.FALSE);
    return ascendingIterator;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof SafeIterableMap)) {
      return false;
    }
    SafeIterableMap otherMap = (SafeIterableMap)other;
    if (size != otherMap.size) {
      return false;
    }
    // Sizes are compared first, then entries pairwise in list order. Two maps holding the same
    // pairs in a different insertion order are therefore unequal.
    Iterator<Map.Entry<K, V>> thisIterator = iterator();
    Iterator otherIterator = otherMap.iterator();
    while ((thisIterator.hasNext()) && (otherIterator.hasNext()))
    {
      Map.Entry<K, V> entry = thisIterator.next();
      Object otherEntry = otherIterator.next();
      if (((entry == null) && (otherEntry != null)) || ((entry != null) && (!entry.equals(otherEntry)))) {
        return false;
      }
    }
    return (!thisIterator.hasNext()) && (!otherIterator.hasNext());
  }
  
  @Override
  public int hashCode()
  {
    // Summing entry hashes makes the result independent of order; for example, entries hashing to
    // 3 and 5 give 8 in either order.
    int hash = 0;
    for (Map.Entry<K, V> entry : this) {
      hash += entry.hashCode();
    }
    return hash;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("[");
    Iterator<Map.Entry<K, V>> entries = iterator();
    while (entries.hasNext())
    {
      builder.append(entries.next().toString());
      if (entries.hasNext()) {
        builder.append(", ");
      }
    }
    builder.append("]");
    return builder.toString();
  }
  
  static final class AscendingIterator<K, V>
    extends ListIteratorBase<K, V>
  {
    AscendingIterator(Entry<K, V> first, Entry<K, V> last)
    {
      super(first, last);
    }
    
    @Override
    final Entry<K, V> forward(Entry<K, V> entry)
    {
      return entry.next;
    }
    
    @Override
    final Entry<K, V> backward(Entry<K, V> entry)
    {
      return entry.previous;
    }
  }
  
  /**
   * Immutable key-value node in which only the links change. equals and hashCode call methods on
   * both key and value, so neither may be null.
   */
  public static final class Entry<K, V>
    implements Map.Entry<K, V>
  {
    final K key;
    final V value;
    public Entry<K, V> previous;
    Entry<K, V> next;
    
    Entry(K key, V value)
    {
      this.key = key;
      this.value = value;
    }
    
    @Override
    public final K getKey()
    {
      return key;
    }
    
    @Override
    public final V getValue()
    {
      return value;
    }
    
    @Override
    public final V setValue(V newValue)
    {
      throw new UnsupportedOperationException("An entry modification is not supported");
    }
    
    @Override
    public final String toString()
    {
      StringBuilder builder = new StringBuilder();
      builder.append(key);
      builder.append("=");
      builder.append(value);
      return builder.toString();
    }
    
    @Override
    public final boolean equals(Object other)
    {
      if (other == this) {
        return true;
      }
      if (!(other instanceof Entry)) {
        return false;
      }
      Entry otherEntry = (Entry)other;
      return (key.equals(otherEntry.key)) && (value.equals(otherEntry.value));
    }
    
    @Override
    public final int hashCode()
    {
      return key.hashCode() ^ value.hashCode();
    }
  }
  
  /**
   * Walks from the given first entry toward the given last one along previous links. To cover the
   * whole list it must be built with end as first and start as last.
   */
  public static final class DescendingIterator<K, V>
    extends ListIteratorBase<K, V>
  {
    public DescendingIterator(Entry<K, V> first, Entry<K, V> last)
    {
      super(first, last);
    }
    
    @Override
    final Entry<K, V> forward(Entry<K, V> entry)
    {
      return entry.previous;
    }
    
    @Override
    final Entry<K, V> backward(Entry<K, V> entry)
    {
      return entry.next;
    }
  }
  
  interface SupportRemove<K, V>
  {
    void onEntryRemoved(SafeIterableMap.Entry<K, V> entry);
  }
  
  /**
   * Shared walk for both directions. forward steps toward expectedEnd; backward steps the other
   * way and is used only to pull expectedEnd back when that entry is removed.
   */
  abstract static class ListIteratorBase<K, V>
    implements Iterator, SafeIterableMap.SupportRemove<K, V>
  {
    private SafeIterableMap.Entry<K, V> expectedEnd;
    private SafeIterableMap.Entry<K, V> nextEntry;
    
    ListIteratorBase(SafeIterableMap.Entry<K, V> first, SafeIterableMap.Entry<K, V> last)
    {
      expectedEnd = last;
      nextEntry = first;
    }
    
    @Override
    public boolean hasNext()
    {
      return nextEntry != null;
    }
    
    @Override
    public final void onEntryRemoved(SafeIterableMap.Entry<K, V> entry)
    {
      // The entry removed is both the pending one and the bound, so nothing is left to visit and
      // the iterator is exhausted.
      if ((expectedEnd == entry) && (entry == nextEntry))
      {
        nextEntry = null;
        expectedEnd = null;
      }
      // When the bound entry is removed, the bound moves one step back so the walk still stops at
      // an entry that is still in the list.
      if (expectedEnd == entry) {
        expectedEnd = backward(expectedEnd);
      }
      // When the pending entry is removed, the iterator moves on to its successor, or finishes if
      // that entry was the bound. Example: in A,B,C with A returned and B pending, removing B
      // makes C pending.
      if (nextEntry == entry)
      {
        if ((nextEntry != expectedEnd) && (expectedEnd != null)) {
          nextEntry = forward(nextEntry);
        } else {
          nextEntry = null;
        }
      }
    }
    
    @Override
    public Object next()
    {
      SafeIterableMap.Entry<K, V> result = nextEntry;
      // Once the bound entry has been returned, or the bound is gone, nextEntry becomes null.
      // Calling next after hasNext is false returns null rather than throwing.
      if ((result != expectedEnd) && (expectedEnd != null)) {
        nextEntry = forward(result);
      } else {
        nextEntry = null;
      }
      return result;
    }
    
    abstract SafeIterableMap.Entry<K, V> backward(SafeIterableMap.Entry<K, V> entry);
    
    abstract SafeIterableMap.Entry<K, V> forward(SafeIterableMap.Entry<K, V> entry);
  }
  
  /**
   * Follows the live list rather than a snapshot, reading the outer map's start, so it also
   * reaches entries appended after it was created. It receives onEntryRemoved only if it has been
   * put into iterators.
   */
  public final class SupportRemoveIterator
    implements Iterator, SafeIterableMap.SupportRemove<K, V>
  {
    private SafeIterableMap.Entry<K, V> current;
    private boolean beforeStart = true;
    
    @Override
    public final void onEntryRemoved(SafeIterableMap.Entry<K, V> entry)
    {
      if (entry != current) {
        return;
      }
      // When the current entry is removed, the iterator steps back to its predecessor so the next
      // call moves to the removed entry's successor. Removing the first entry returns it to the
      // before-start state, where next() reads the new start.
      current = current.previous;
      beforeStart = (current == null);
    }
    
    @Override
    public final boolean hasNext()
    {
      boolean result = false;
      if (beforeStart)
      {
        if (start != null) {
          result = true;
        }
        return result;
      }
      SafeIterableMap.Entry<K, V> entry = current;
      if ((entry != null) && (entry.next != null)) {
        result = true;
      }
      return result;
    }
    
    @Override
    public final Object next()
    {
      if (beforeStart)
      {
        beforeStart = false;
        current = start;
      }
      else
      {
        SafeIterableMap.Entry<K, V> entry = current;
        if (entry != null) {
          entry = entry.next;
        } else {
          entry = null;
        }
        current = entry;
      }
      return current;
    }
  }
}
