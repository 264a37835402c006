package com.valdetra.theme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list that also records what was added, removed and modified since those records were last
 * cleared. Elements are matched with equals. add, remove and update ignore null, which is what a
 * package lookup gives once the package is gone. clear and updateData reset the list without
 * recording anything.
 */
public class AppList<T> {
	List<T> mData = new ArrayList<T>();
	List<T> mAdded = new ArrayList<T>();
	List<T> mRemoved = new ArrayList<T>();
	List<T> mModified = new ArrayList<T>();

	/**
	 * An element that is already in the list is recorded as modified instead.
	 */
	public synchronized void add(T t) {
		if (t == null) {
			return;
		}
		int index = mData.indexOf(t);
		if (index >= 0) {
			// The new instance replaces the equal one, since equal elements may differ in other
			// fields.
			mData.set(index, t);
			record(mModified, t);
		} else {
			mData.add(t);
			// An element removed and added again is recorded only as added.
			mRemoved.remove(t);
			record(mAdded, t);
		}
	}

	/**
	 * Only an element that is in the list is recorded as removed; it also leaves the added and
	 * modified records.
	 */
	public synchronized void remove(T t) {
		if (t == null) {
			return;
		}
		if (mData.remove(t)) {
			// An element added and then removed since the last clear is recorded only as removed.
			mAdded.remove(t);
			mModified.remove(t);
			record(mRemoved, t);
		}
	}

	/**
	 * Replaces the equal element; an element not yet in the list is added.
	 */
	public synchronized void update(T t) {
		if (t == null) {
			return;
		}
		int index = mData.indexOf(t);
		if (index < 0) {
			add(t);
		} else {
			mData.set(index, t);
			// An element still recorded as added stays added, with the latest instance, instead of
			// being recorded as modified.
			if (mAdded.contains(t)) {
				record(mAdded, t);
			} else {
				record(mModified, t);
			}
		}
	}

	public synchronized void clear() {
		mData.clear();
		mAdded.clear();
		mRemoved.clear();
		mModified.clear();
	}

	/**
	 * Null and duplicate elements are dropped; of equal elements the first is kept.
	 */
	public synchronized void updateData(List<T> data) {
		mData.clear();
		if (data != null) {
			for (T t : data) {
				if (t != null && !mData.contains(t)) {
					mData.add(t);
				}
			}
		}
	}

	/**
	 * Returns the backing list itself, as the record getters below do.
	 */
	public synchronized List<T> getData() {
		return mData;
	}

	public synchronized Collection<T> getAdded() {
		return mAdded;
	}

	public synchronized Collection<T> getRemoved() {
		return mRemoved;
	}

	public synchronized Collection<T> getModified() {
		return mModified;
	}

	public synchronized void clearAdded() {
		mAdded.clear();
	}

	public synchronized void clearRemove() {
		mRemoved.clear();
	}

	public synchronized void clearModify() {
		mModified.clear();
	}

	// keeps one entry per element, the latest one
	private void record(List<T> list, T t) {
		// Matched with equals, so an equal newer instance replaces the older entry.
		int index = list.indexOf(t);
		if (index >= 0) {
			list.set(index, t);
		} else {
			list.add(t);
		}
	}
}
