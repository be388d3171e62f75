/*
 * Builds a SELECT statement as a string from a table name, column list, filter, sort columns and
 * row limit. Only the table name is quoted; everything else is appended exactly as given.
 */
package com.pb.component.spatial;

import com.g1.dcg.stage.sort.SortColumn;

public final class SQLUtilities {

	private SQLUtilities() {

	}


	public static String constructSQL(String datasource, String attributes[],String where_clause,SortColumn[]orderBy,int limit) {
		StringBuilder query = new StringBuilder();
		query.append("select ");
		if (attributes == null || attributes.length == 0) {
			query.append("* ");
		} else {

			for (String attr : attributes) {
				query.append(attr).append(',');
			}
			// Drops the comma left after the last column.
			query.deleteCharAt(query.length() - 1);
		}
		query.append(" from \"").append(datasource).append("\" ");

		if (where_clause != null && where_clause.trim().length() > 0) {
			// The keyword is added only when the clause does not already begin with the word
			// "where" in any case; for example "x>1" becomes " where x>1".
			if(!where_clause.trim().matches("(?is)where\\b.*"))
				query.append(" where ");
			query.append(where_clause);
		}
		if (orderBy != null && orderBy.length > 0) {
		  query.append(" order by ");
		  int index = 0;
		  for(SortColumn col: orderBy) {
		    if(index > 0) {
		      query.append(",");
		    }
		    query.append(col.getName());
		    // sort order 1 is ascending, anything else descending
		    query.append(' ').append(col.getOrder() == 1?"asc ":"desc ");
		    index++;
		  }
		  // Removes the trailing space after the last "asc" or "desc".
		  query.deleteCharAt(query.length() - 1);
		}
		// A limit of zero or less means no limit clause.
		if(limit>0){
		    query.append(" limit "+(limit));
		}
		return query.toString();
	}

}
