/*
 * Runs nearest-feature searches against one named table for a stage. The constructor resolves the
 * table and its default geometry column through a short repository session, and parses the unit
 * names. It also derives the full output field list, which adds distance and closest-point columns
 * to the stage fields. findNearest builds a NearestFilter from these defaults, applying any
 * per-call overrides, and returns a cursor selecting only the stage field names. When a feature
 * count field is set, it counts the results before returning them. The last geometry, filter and
 * count stay readable through getters.
 */
package com.g1.component.spatial;

import com.mapinfo.midev.data.CursorProperties;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.feature.util.FeatureUtilities;
import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.language.filter.FilterSearch;
import com.mapinfo.midev.language.filter.NearestFilter;
import com.mapinfo.midev.language.filter.NearestFilterBuilder;
import com.mapinfo.midev.unit.Length;
import com.mapinfo.midev.unit.LinearUnit;
import com.pb.spectrum.spatial.component.manager.IRepository;
import com.pb.spectrum.spatial.component.manager.ISession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchNearestBean {


	private final ITable m_table;


	private final String m_spatialColumn;

	/**
	 * Null whenever no distance unit was configured, even if a maximum distance was given.
	 */
	private Length m_maxDistance  = null;

	/**
	 * Used when findNearest receives no candidate limit of its own.
	 */
	private final Integer m_maxCandidates;

	private final String m_distanceColumn;

	private final int m_batchSize;

	private final Field[] m_stageFields;


	private final Field[] m_allStageFields;

	private IFeatureGeometry m_geometry;


	private final LinearUnit m_distanceUnit;

	private final LinearUnit m_nearestResultDistanceUnit;



	private final String m_edgeDistanceField;


	private final String m_featureCountField;

	/**
	 * Set during construction only when an edge distance field is configured: it holds the first
	 * stage field of type GEOMETRY.
	 */
	private Field m_geometryField;

	private boolean m_excludeGeometryField = false;


	/**
	 * Only the stage field names, so the distance and closest-point columns in m_allStageFields
	 * come from the filter rather than from this select list.
	 */
	private String[] m_attributeNames;


	private NearestFilter m_nearestFilter;

	/**
	 * Stays -1 until a search runs with a feature count field configured.
	 */
	private int m_featureCount = -1;

	private final String m_closestInputPointField;

	private final String m_closestPOIPointField;



	/**
	 * getAllStageFields reads the edge distance and closest-point field names, so it must run
	 * after they are assigned. Unit names are upper-cased before LinearUnit.valueOf, so "miles"
	 * and "MILES" are treated the same.
	 */
	public SearchNearestBean(final IRepository repo, final String namedTable,
			final String distanceColumn, final String distanceUnit,
			final Double maxDistance, final Integer maxCandidates,
			final Field[] stageFields, final String nearestResultDistanceUnit,
			final String edgeDistanceField, final String featureCountField, 
			final boolean excludeGeomField, final int batchSize,
			final String closestInputPointField, final String closestPOIPointField) {
		ISession session = null;
		try {
			session = repo.login();
			m_table = (ITable)session.getResource(namedTable, null);
		} finally {
			if (session != null) {
				session.logout();
			}
		}
	
		m_stageFields = stageFields;
		m_batchSize = batchSize;
		m_distanceColumn = distanceColumn;
		m_maxCandidates = maxCandidates;
		m_edgeDistanceField = edgeDistanceField;
		m_featureCountField = featureCountField;
		m_excludeGeometryField = excludeGeomField;
		m_closestInputPointField = closestInputPointField;
		m_closestPOIPointField = closestPOIPointField;
		
		
		m_allStageFields = getAllStageFields(stageFields, distanceColumn);
		
		m_attributeNames = getAttributeNames(stageFields);
		m_spatialColumn = FeatureUtilities
				.getDefaultGeometryName(m_table.getMetadata().getAttributeDefinitions());
		

		if (StringUtils.isNoneEmpty(distanceUnit)) {
			m_distanceUnit = LinearUnit.valueOf(distanceUnit.toUpperCase());
			m_maxDistance = new Length(maxDistance, m_distanceUnit);
		} else {
			m_distanceUnit = null;
			m_maxDistance = null;
		}
		

		if (StringUtils.isNoneEmpty(nearestResultDistanceUnit)) {
			m_nearestResultDistanceUnit = LinearUnit.valueOf(nearestResultDistanceUnit.toUpperCase());
		} else {
			m_nearestResultDistanceUnit = null;
		}

	}

	/**
	 * Adds the distance column as BIGDECIMAL and each configured closest-point column as GEOMETRY,
	 * after the stage fields. As a side effect it records the geometry field that
	 * getGeometryFieldAliasOrName reads.
	 */
	private final Field[] getAllStageFields(final Field[] fields, final String distanceColumn) {
		List<Field> list = new ArrayList<Field>(Arrays.asList(fields));  
		if (StringUtils.isNoneEmpty(distanceColumn)) {
			list.add(new Field (distanceColumn, distanceColumn, FieldType.BIGDECIMAL));
		}
		
		if(StringUtils.isNoneEmpty(getEdgeDistanceField())) {
			// find the field name of the geometry
			for (Field field : fields) {
				if (field.getFieldType() == FieldType.GEOMETRY) {
					m_geometryField = field;
					break;
				}
			}
		}

		if (StringUtils.isNoneEmpty(m_closestInputPointField)) {
			list.add(new Field(m_closestInputPointField, m_closestInputPointField,
					FieldType.GEOMETRY));
		}
		if (StringUtils.isNoneEmpty(m_closestPOIPointField)) {
			list.add(new Field(m_closestPOIPointField, m_closestPOIPointField,
					FieldType.GEOMETRY));
		}
		
		return list.toArray(new Field[list.size()]);
	}

	private final String[] getAttributeNames(final Field[] fields) {
		final List<String> stageFieldNames = new ArrayList<String>(fields.length);
		for(final Field field : fields) {
			stageFieldNames.add(field.getName());
		}
		return stageFieldNames.toArray(new String[stageFieldNames.size()]);
	}

	/**
	 * Override the max distance and max candidates if provided 
	 * @param geometry
	 * @param maxDistance
	 * @param maxCandidates
	 * @param maxDistanceUnit Not all the stage expose this - if provided, it will override the m_distanceUnit ie. the one from the properties 
	 * @return the cursor over the nearest features
	 */
	public ICursor findNearest(final IFeatureGeometry geometry, final Double maxDistance,
			final Integer maxCandidates, final LinearUnit maxDistanceUnit) {
		m_geometry = geometry;
		NearestFilterBuilder builder = NearestFilter.newBuilder(m_spatialColumn,
				m_geometry);
		
		if (maxCandidates != null) {
			builder.maxCandidates(maxCandidates);
		} else {
			builder.maxCandidates(m_maxCandidates);
		}
		
		
		// A per-call distance takes the per-call unit first, then the configured unit. With
		// neither unit present, the value is ignored and the configured Length is kept; for
		// example, 5 with a null argument unit and a configured MILES unit becomes 5 miles.
		Length newDistance = m_maxDistance;
		if(maxDistance != null) {
			if(maxDistanceUnit != null) {
				newDistance = new Length(maxDistance, maxDistanceUnit);
			} else if(m_distanceUnit != null) {
				newDistance = new Length(maxDistance, m_distanceUnit);
			}
		}		
		if(newDistance != null) {
			builder.maxDistance(newDistance);
		}
		
		
		// The distance column is requested only when a result unit is configured, since the filter
		// needs both.
		if (m_nearestResultDistanceUnit != null) {
			builder.distanceColumn(m_distanceColumn).distanceUnit(m_nearestResultDistanceUnit);
		}
		
		if (StringUtils.isNoneEmpty(m_closestInputPointField)) {
			builder.geometryPointColumn(m_closestInputPointField);
		}
		if (StringUtils.isNoneEmpty(m_closestPOIPointField)) {
			builder.tablePointColumn(m_closestPOIPointField);
		}

		this.m_nearestFilter = builder.build();

		final FilterSearch filterSearch = new FilterSearch(m_attributeNames, this.m_nearestFilter, null);

		final ICursor cursor;
		// Counting walks the whole result, so the cursor is made scrollable and rewound before it
		// is returned. Without a count field, m_featureCount keeps its previous value.
		if (StringUtils.isNotEmpty(m_featureCountField)) {
			cursor = m_table.search(filterSearch, Collections.singletonMap(
					CursorProperties.SCROLLABLE, Boolean.TRUE));

			m_featureCount = 0;
			while (cursor.hasNext()) {
				cursor.next();
				m_featureCount++;
			}
			cursor.rewind();
		} else {
			cursor = m_table.search(filterSearch);
		}
		return cursor;
	}
	
	public int getBatchSize() {
		return m_batchSize;
	}

	public Field[] getStageFields() {
		return m_stageFields;
	}

	public IFeatureGeometry getGeometry() {
		return m_geometry;
	}

	
	public String getEdgeDistanceField() {
		return m_edgeDistanceField;
	}

	public LinearUnit getNearestResultDistanceUnit() {
		return m_nearestResultDistanceUnit;
	}

	public NearestFilter getNearestFilter() {
		return m_nearestFilter;
	}

	public ITable getTable() {
		return m_table;
	}

	public String getFeatureCountField() {
		return m_featureCountField;
	}

	public int getFeatureCount() {
		return m_featureCount;
	}

	public Field[] getAllStageFields() {
		return m_allStageFields;
	}


	public boolean isExcludeGeometryField() {
		return m_excludeGeometryField;
	}
	
	/**
	 * Returns null when no edge distance field was configured or no stage field has GEOMETRY type.
	 */
	public String getGeometryFieldAliasOrName() {
		if (m_geometryField != null) {
			if (StringUtils.isNoneEmpty(m_geometryField.getAlias())) {
				return m_geometryField.getAlias(); // take the alias first, since if the field is included, its alias will be used for data
			} else {
				return m_geometryField.getName();
			}
		} else {
			return null;
		}
	}

}
