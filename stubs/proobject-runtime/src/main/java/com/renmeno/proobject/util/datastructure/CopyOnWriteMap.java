// Stand-in for the framework runtime's map for many readers and few writers: each write replaces
// the whole map, reads need no lock.
package com.renmeno.proobject.util.datastructure;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CopyOnWriteMap<K, V> extends AbstractMap<K, V> {

	private volatile Map<K, V> map = Collections.emptyMap();

	@Override
	public synchronized V put(K key, V value) {
		Map<K, V> copy = new HashMap<K, V>(map);
		V old = copy.put(key, value);
		map = Collections.unmodifiableMap(copy);
		return old;
	}

	@Override
	public V get(Object key) {
		return map.get(key);
	}

	@Override
	public Set<Entry<K, V>> entrySet() {
		return map.entrySet();
	}
}
