package oracle.sysman.util.jdk;

import java.text.CollationKey;

/**
 * Sorts items by collation keys, for lists shown in the user's language.
 */
public class SortVector {

	/** Sorts the keys, moving each item along with its key (quicksort, in place). */
	public static void quickSortItemsByCollKey(CollationKey[] keys, Object[] items) {
		if (keys != null && keys.length > 1)
			sort(keys, items, 0, keys.length - 1);
	}

	private static void sort(CollationKey[] keys, Object[] items, int lo, int hi) {
		while (lo < hi) {
			CollationKey pivot = keys[(lo + hi) >>> 1];
			int i = lo, j = hi;
			while (i <= j) {
				while (keys[i].compareTo(pivot) < 0)
					i++;
				while (keys[j].compareTo(pivot) > 0)
					j--;
				if (i <= j)
					swap(keys, items, i++, j--);
			}
			if (j - lo < hi - i) {
				sort(keys, items, lo, j);
				lo = i;
			} else {
				sort(keys, items, i, hi);
				hi = j;
			}
		}
	}

	private static void swap(CollationKey[] keys, Object[] items, int a, int b) {
		CollationKey k = keys[a];
		keys[a] = keys[b];
		keys[b] = k;
		Object o = items[a];
		items[a] = items[b];
		items[b] = o;
	}
}
