package com.pb.spectrum.spatial.component.mapping;

/**
 * Administration of MappingService.
 */
public interface IMappingAdministration {
	/**
	 * Get full path of the image cache directory
	 * 
	 * @return image cache directory path
	 */
	String getImageCacheDirectory();
}
