/*
 * Persisted metadata record holding a version string and named groups of string settings; every
 * instance carries the fixed id KEY, and no setter changes it.
 */
package com.pb.spectrum.spatial.component.acl;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;
import com.pb.spectrum.api.persistence.Property;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@NodeEntity(name = "LIMMetadata")
public final class LIMMetadata implements Serializable {

	public static final String KEY = "LIMComponentMetadata";

	@Id
	private String key = KEY;

	/**
	 * A new record reports "Unknown" until a version is set.
	 */
	@Property
	private String version = "Unknown";

	@Property
	private Map<String, Map<String, String>> settings = new HashMap<>();

	public LIMMetadata() {

	}

	public LIMMetadata(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Map<String, String> getSettings(String name) {
		// An unknown name yields an immutable empty map, so callers must not add to it.
		return settings.containsKey(name) ? settings.get(name) : Collections.emptyMap();
	}

	/**
	 * Replaces the whole group stored under that name instead of merging the new values into it.
	 */
	public void setSettings(String name, Map<String, String> settings) {
		this.settings.put(name, settings);
	}

	/**
	 * Returns the live key set, so removing a name from it also removes that group.
	 */
	public Set<String> listSettingNames() {
		return settings.keySet();
	}
}
