/*
 * Runs within searches on one named table. The constructor resolves the table and its default
 * geometry column through a short repository session. Each searchWithin call converts the stored
 * geometry blob into a feature geometry, filters for table features within it, and selects only
 * the stage field names.
 */
package com.g1.component.spatial;

import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.feature.util.FeatureUtilities;
import com.mapinfo.midev.geometry.GeometryUtilities;
import com.mapinfo.midev.geometry.serial.GeometryBLOB;
import com.mapinfo.midev.language.filter.FilterSearch;
import com.mapinfo.midev.language.filter.GeometryFilter;
import com.mapinfo.midev.language.filter.IFilter;
import com.mapinfo.midev.language.filter.SelectList;
import com.pb.spectrum.spatial.component.manager.IRepository;
import com.pb.spectrum.spatial.component.manager.ISession;

import java.util.ArrayList;

public class SearchWithinBean {


	private final ITable m_table;


	private final String m_spatialColumn;

	private final Field[] m_stageFields;

	private final GeometryBLOB m_geometryBLOB;

	private final String m_namedTable;

	

	public SearchWithinBean(final IRepository repo, final String namedTable,
			final Field[] stageFields, final GeometryBLOB geometryBLOB) {
		m_namedTable = namedTable; 
		ISession session = null;
		try {
			session = repo.login();
			m_table = (ITable)session.getResource(m_namedTable, null);
		} finally {
			if (session != null) {
				session.logout();
			}
		}
	
		m_stageFields = stageFields;
		m_geometryBLOB = geometryBLOB;
	
		
		m_spatialColumn = FeatureUtilities.getDefaultGeometryName(m_table.getMetadata().getAttributeDefinitions());
	}


	public ICursor searchWithin() {
		IFilter filter = GeometryFilter.withinFilter(m_spatialColumn,
				GeometryUtilities.convertToFeatureGeometry(m_geometryBLOB.toGeometry()));
		SelectList selectList = new SelectList(getFieldNames(m_stageFields));
		FilterSearch filterSearch = new FilterSearch(selectList,filter,null);
		return m_table.search(filterSearch);
	}
	
	

	public Field[] getAllStageFields() {
		return m_stageFields;
	}

	public String getNamedTable() {
		return m_namedTable;
	}
	
	private String[] getFieldNames(final Field[] fields) {
		ArrayList<String> list = new ArrayList<String>();
		for(final Field field : fields) {
			list.add(field.getName());
		}
		return list.toArray(new String[list.size()]);
	}


}
