/*
 * Passes the last stored item, if there is one, to Failures.raise and then throws a
 * NullPointerException; an empty list does nothing.
 */
package app.ids;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import unnamed.Failures;

final class PendingList {

	private final ArrayList items = new ArrayList();

	public PendingList() {
	}

	public final void processFirst() {
		int last = CollectionsKt.getLastIndex(items);

		if (0 <= last) {
			Failures.raise(items.get(last));
			throw null;
		}

	}
}
