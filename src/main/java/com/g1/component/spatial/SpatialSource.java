/*
 * Declares the operations a spatial data source offers. These are nearest-feature lookup, field
 * and coordinate-system metadata, read-only and geometry-kind checks returned as MVL, primary key
 * checks, and batched writes over SerializableMap buffers, either directly or driven by an
 * UpdateBean or DeleteBean with a DataMap.
 */
package com.g1.component.spatial;

import com.g1.dcg.stage.DataMap;
import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.geometry.IGeometry;
import com.mapinfo.midev.type.MVL;
import com.mapinfo.midev.unit.LinearUnit;
import com.pb.component.spatial.SerializableMap;

public interface SpatialSource {

	ICursor findNearest(String[] fieldsNames, IGeometry location, int maxCount, double maxDistance, LinearUnit distanceUnit);

	Field[] getFields();


	boolean isReadOnly();


	MVL containsPolygonsOnly();
	MVL containsPointsOnly();

	void insert(SerializableMap[] buffer, final int batchCount, final boolean deleteRecords);
	int update(SerializableMap[] buffer, int batchCount);
	int delete(SerializableMap[] buffer, int batchCount);

	int updateBySQL(SerializableMap[] buffer, UpdateBean updateBean, DataMap dataMap, int batchCount);
	int deleteBySQL(SerializableMap[] buffer, DeleteBean deleteBean, DataMap dataMap, int batchCount);

	CoordSys getCoordSys();
	
	int validatePrimaryKey();

	boolean hasPrimaryKey();
	

}
