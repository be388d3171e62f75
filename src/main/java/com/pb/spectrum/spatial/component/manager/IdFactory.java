package com.pb.spectrum.spatial.component.manager;

public class IdFactory {

	public IdFactory() {
		this(1);
	}
	protected IdFactory(int seed) {
		id = seed;
	}

	/**
	 * The last id handed out. It is only incremented, never reset;
	 * next() skips 0 when the counter wraps around.
	 */
    private int id = 1;
 
	/**
	 * Synchronized so that concurrent callers never get the same value until the counter wraps. A
	 * default factory's first id is 2.
	 */
	public synchronized int next() {
		++id;
		if (id == 0) {
			++id;
		}
		return id;
	}

}
