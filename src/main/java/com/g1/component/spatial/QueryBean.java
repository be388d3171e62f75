/*
 * Wraps one MI SQL query for a stage. The constructor turns ${...} parameters into bound names and
 * parses the query. It then opens every table in the from clause into a TableDepot through a
 * repository session. validate resolves the query against that depot's metadata to derive the
 * output fields, and reports any failure as a ValidationInfo instead of throwing. resolveQuery
 * narrows the select list to the given stage fields, expanding any wildcard first, and reparses.
 * search then runs whichever parse m_parser holds last, binding values taken from a data map.
 */
package com.g1.component.spatial;

import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.data.engine.MISqlUtilities;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.impl.AllType;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.language.misql.ColumnSpecification;
import com.mapinfo.midev.language.misql.FeatureAttributeExpression;
import com.mapinfo.midev.language.misql.FeatureKeyExpression;
import com.mapinfo.midev.language.misql.IExpression;
import com.mapinfo.midev.language.misql.MISqlSearch;
import com.mapinfo.midev.language.misql.TableSpecification;
import com.mapinfo.midev.language.misql.TableSpecificationList;
import com.mapinfo.midev.language.misql.parser.MISqlParser;
import com.mapinfo.midev.tabledepot.QueryResolver;
import com.mapinfo.midev.tabledepot.TableDepot;
import com.mapinfo.midev.util.AbstractMapInfoRuntimeException;
import com.pb.spectrum.spatial.component.manager.IRepository;
import com.pb.spectrum.spatial.component.manager.ISession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryBean {
	private static final Logger LOG = LoggerFactory.getLogger(QueryBean.class);

	// the select list's wildcard: an asterisk followed by a comma or the from keyword
	private static final Pattern WILDCARD = Pattern.compile("\\*(?=\\s*(,|from\\b))", Pattern.CASE_INSENSITIVE);

	/**
	 * Matches from only as a whole word in any case, so column names such as fromDate do not count
	 * as the from clause.
	 */
	private static final Pattern FROM = Pattern.compile("\\bfrom\\b", Pattern.CASE_INSENSITIVE);

	private final IRepository m_repo;
	
	/**
	 * Filled by BeanUtility.matchParameters together with the mappings below, and later used to
	 * bind values in search and to size the bound parameter lists.
	 */
	private final List<String> m_parameterFields = new ArrayList<String>();
	
	/**
	 * Maps each parameter key to the name it has in the resolved query. resolveQuery uses it
	 * backwards to turn a resolved name into ${key} again.
	 */
	private final Map<String,String> m_parameterFieldsMappings = new HashMap<String,String>();
	
	/**
	 * Not final: resolveQuery replaces it, and search always runs the latest parse.
	 */
	private MISqlParser m_parser;
	
	private final TableDepot m_depot;

	private final CoordSys m_returnCoordSys;

	private final int m_batchSize;

	private Field[] m_stageFields;

	/**
	 * Null until validate succeeds; getQueryFields fills it on first use.
	 */
	private Field[] m_queryFields;

	private String m_originalQuery;

	private String m_resolvedQuery;
	
	/**
	 * The order matters here: m_repo must be set before openTables logs in through it, and
	 * parameters must be matched before parsing, because the parser needs the resolved query text.
	 */
	public QueryBean(IRepository repo, String query, CoordSys returnCoordSys, 
			int batchSize, Field[] stageFields) {
		m_repo = repo;
		m_returnCoordSys = returnCoordSys;
		m_batchSize = batchSize;
		m_stageFields = stageFields;
		
		m_originalQuery = query;
		m_resolvedQuery = BeanUtility.matchParameters(m_originalQuery, m_parameterFields, m_parameterFieldsMappings);
		if (LOG.isDebugEnabled()) {
			LOG.debug("Executing query: " + m_resolvedQuery);
		}
		
		m_parser = MISqlParser.parseQuery(m_resolvedQuery);
		m_depot = openTables(m_parser.getFromClause());

	}

	public CoordSys getReturnCoordSys() {
		return m_returnCoordSys;
	}

	public int getBatchSize() {
		return m_batchSize;
	}

	public Field[] getStageFields() {
		return m_stageFields;
	}

	/**
	 * Resolution needs a declaration for every parameter, so each mapped name is bound as an
	 * AllType placeholder; without parameters null is passed. Failures are captured rather than
	 * thrown, so callers must check isValid.
	 */
	public ValidationInfo validate() {
		// Save the query fields for later
		
		final List<BoundParameter> boundParameters;
	    if (!m_parameterFields.isEmpty()) {
			boundParameters = new ArrayList<BoundParameter>(m_parameterFields.size());
			
			for (String param : m_parameterFieldsMappings.values()) {
				boundParameters.add(new BoundParameter(param, new AllType()));
			}
	    } else {
	    	boundParameters = null;
	    }
	  
	    String errorMessage = null;
    	String errorKey = null;
    	Object[] errorArgs = null;
		try {
			MISqlSearch search = new QueryResolver(m_depot.createTableMetadatas()).resolve(m_parser.getSearch(), m_parser.getFromClause(), boundParameters);		
			m_queryFields = buildFields(search.getSelectList());		
			
		} catch (AbstractMapInfoRuntimeException e) {
			// May just invalidate column and let the error be reported at runtime
        	errorMessage = e.getMessage();
        	errorKey = e.getCode();
        	errorArgs = e.getArgs();   	
		} catch(Exception e) {
			// May just invalidate column and let the error be reported at runtime
			errorMessage = Objects.toString(e.getMessage(), e.toString());
		}
		
		// Validity depends only on a non-null message, which is why the generic branch falls back
		// to toString when the exception carries no message.
		return new ValidationInfo(errorMessage, errorKey, errorArgs);
	}

	/**
	 * Validates lazily on first call; it still returns null if validation failed.
	 */
	public Field[] getQueryFields() {
		if(m_queryFields == null) {
			validate();
		}
		
		return m_queryFields;
	}

	
	/**
	 * Returns null and leaves m_parser as it was when stageFields is null. Otherwise it builds a
	 * query that keeps only the select columns matching a stage field, in the query's own column
	 * order, then matches parameters and reparses it into m_parser.
	 */
	public String resolveQuery(Field[] stageFields) {
		String query = null;
		
		if (stageFields!=null) {
			//convert the star to fields name
			StringBuilder wildcards = new StringBuilder();
			if (MISqlUtilities.hasWildcards(m_parser.getSelectClause())) {
				final List<BoundParameter> boundParameters;
		    	
			    if (!m_parameterFields.isEmpty()) {
					boundParameters = new ArrayList<BoundParameter>(m_parameterFields.size());
					
					for (String param : m_parameterFieldsMappings.values()) {
						boundParameters.add(new BoundParameter(param, new AllType()));
					}
			    } else {
			    	boundParameters = null;
			    }
			    // Resolving a bare select * over the same from clause yields every column of the
			    // tables, and their names replace the star below.
			    String selectAllQuery = "select * " + m_resolvedQuery.substring(indexOfFrom(m_resolvedQuery));
				m_parser = MISqlParser.parseQuery(selectAllQuery);
			    final MISqlSearch search = new QueryResolver(m_depot.createTableMetadatas()).resolve(
			    		m_parser.getSearch(),
			    		m_parser.getFromClause(),
			    		boundParameters);
			    final List<ColumnSpecification> selectList = search.getSelectList();
			    for (ColumnSpecification columnSpecification : selectList) {
					IExpression exp = columnSpecification.getExpression();
					FieldType type = convert(exp.getValueType());
					// Columns whose type convert cannot map are left out of the expansion, just as
					// buildFields drops them.
					if (type != null) {
						String name = columnSpecification.getAlias();
						if (name == null) {
							if (exp instanceof FeatureAttributeExpression) {
								FeatureAttributeExpression fae = (FeatureAttributeExpression) exp;	
								name = fae.getAttributeDefinition().getName();
							} else if (exp instanceof FeatureKeyExpression) {
								name = "MI_KEY";
							} else {
								throw new IllegalStateException();
							}
						}
						wildcards.append(name).append(",");
					}
			    }			
			}
			
			// replace star with the list of fields using comma
			String newQuery = m_originalQuery;
			if (!wildcards.toString().isEmpty()) {
				wildcards = wildcards.deleteCharAt(wildcards.length()-1); // remove the last comma
				// The expansion goes into the original text, so ${...} placeholders survive; for
				// example, columns ID and Name turn "select *, x from T" into "select ID,Name, x
				// from T".
				newQuery = WILDCARD.matcher(newQuery).replaceAll(Matcher.quoteReplacement(wildcards.toString()));
			}

			
			//map the current fields to the column names
			String selectQuery = newQuery.substring(newQuery.toLowerCase().indexOf("select")+6, indexOfFrom(newQuery));
			// Splits only on commas that are not inside parentheses: "a, f(b, c), d" gives "a", "
			// f(b, c)" and " d".
			String[] columns = selectQuery.split(",(?![^(]*\\))");
			StringBuilder sb = new StringBuilder();
			sb.append("select ");
			
			for (String column : columns) {
				for (Field field : stageFields) {
					// replace only the "as" keyword, otherwise words like "cast" won't work anymore
					String modified = Pattern.compile(" as ", Pattern.CASE_INSENSITIVE).matcher(column).replaceAll(" as ");
					// The lookahead stops a split on an as inside parentheses: "cast(x as Float)
					// as total" gives "cast(x as Float)" and "total".
					String[] columnAndAlias = modified.split(" as (?![^(]*\\))");
					
					// the fields names may contain some parameter (e.g. edge@arg15)
					// we need to bind them back before comparing
					String fieldName = field.getName();
					if (fieldName.contains("@arg")) {
						for(String key : m_parameterFieldsMappings.keySet()) {
							if (fieldName.contains(m_parameterFieldsMappings.get(key))) {
								fieldName = fieldName.replace(m_parameterFieldsMappings.get(key), "${" + key + "}");
								break;
							}
						}
					}
					
					// An unaliased column matches case-insensitively with an optional table prefix
					// and quotes, so field Name matches Cities."NAME". An aliased column must
					// match its expression or its unquoted alias exactly, case included.
					if (columnAndAlias.length == 1) {
						String columnName = columnAndAlias[0].trim();
						// the column as written: maybe qualified by its table, quoted or in another case
						if (columnName.matches("(?i)(.*\\.)?\"?" + Pattern.quote(fieldName) + "\"?")) {
							sb.append(columnName).append(",");
							break;
						}
					} else {
						String columnName = columnAndAlias[0].trim();
						String columnAlias = columnAndAlias[1].trim();
						String strippedColumnAlias = StringUtils.strip(columnAlias,"\"");
						if (columnName.equals(fieldName) || strippedColumnAlias.equals(fieldName)) {
							sb.append(columnName).append(" as ").append(columnAlias).append(",");
							break;
						}
					}
				}
			}

			sb = sb.deleteCharAt(sb.length()-1); // remove the last comma
			// Everything from the from keyword onward is kept unchanged, including where and order
			// clauses.
			sb.append(" ").append(newQuery.substring(indexOfFrom(newQuery)));
			query = sb.toString();
			
			// The rebuilt text still holds ${...} placeholders, so they are resolved again before
			// parsing.
			String matchedParameters = BeanUtility.matchParameters(query, m_parameterFields, m_parameterFieldsMappings);
			// parse back the query
			m_parser = MISqlParser.parseQuery(matchedParameters);
		}
		return query;
	}

	/**
	 * Returns the start of the first whole-word from in any case, or -1 when there is none.
	 */
	private static int indexOfFrom(String query) {
		Matcher matcher = FROM.matcher(query);
		return matcher.find() ? matcher.start() : -1;
	}
	
	
	
	/**
	 * Values for the parameters are taken from dataMap, and the query that runs is the last one
	 * parsed, by the constructor or by resolveQuery.
	 */
	public ICursor search(final Map dataMap) {
		List<BoundParameter> params = createBoundParameters(dataMap);

		return m_depot.search(m_parser, params, null);
	}

	public List<BoundParameter> createBoundParameters(final Map dataMap) {
		return BoundParameterUtility.createBoundParameters(dataMap, m_parameterFields, m_parameterFieldsMappings);
	}
	
	/**
	 * Repository paths are made absolute by prefixing a slash when missing, while the depot
	 * registers each table under the name exactly as written in the query. The session is logged
	 * out even when a lookup fails.
	 */
	private TableDepot openTables(final TableSpecificationList tableSpecList) {
		final TableDepot result = new TableDepot();
		
		final ISession session = m_repo.login();
		try {
			for (TableSpecification tableSpec : tableSpecList) {
				final String dataSource;
				if (tableSpec.getTable().charAt(0) != '/') {
					dataSource = '/' + tableSpec.getTable();
				} else {
					dataSource = tableSpec.getTable();
				}
				result.add(
						tableSpec.getTable(),
						(ITable)session.getResource(dataSource, null));
			}
		} finally {
			session.logout();
		}
		
		return result;
	}
	
	/**
	 * Columns of unmappable type are skipped. The name is the alias, else the attribute name, else
	 * MI_KEY for a key expression; any other unaliased expression throws IllegalStateException,
	 * which validate turns into an error.
	 */
	private Field[] buildFields(final List<ColumnSpecification> selectList) {
		final List<Field> result = new ArrayList<Field>(selectList.size());
		for (ColumnSpecification columnSpec : selectList) {
			final IExpression exp = columnSpec.getExpression();
			FieldType type = convert(exp.getValueType());
			if (type != null) {
				String name = columnSpec.getAlias();
				if (name == null) {
					if (exp instanceof FeatureAttributeExpression) {
						FeatureAttributeExpression fae = (FeatureAttributeExpression) exp;	
						name = fae.getAttributeDefinition().getName();
					} else if (exp instanceof FeatureKeyExpression) {
						name = "MI_KEY";
					} else {
						throw new IllegalStateException();
					}
				}
				result.add(new Field(name, null, type, true, false));
			}
		}
		
		return result.toArray(new Field[result.size()]);
	}
	
	/**
	 * Returns null for any attribute type not listed, which callers treat as "omit this column";
	 * DATE_TIME_ZONE values are carried as strings.
	 */
	static FieldType convert(final AttributeType type) {
		switch (type) {
		case DOUBLE:
		case DBASE_DECIMAL:
			return FieldType.DOUBLE;
		case FLOAT:
			return FieldType.FLOAT;
		case BYTE:
		case SHORT_INTEGER:
		case INTEGER:
			return FieldType.INTEGER;
		case LONG_INTEGER:
			return FieldType.LONG;
		case BOOLEAN:
			return FieldType.BOOLEAN;
		case DATE:
			return FieldType.DATE;
		case DATE_TIME:
			return FieldType.DATETIME;
		case TIME:
			return FieldType.TIME;
		case TIMESPAN:
			return FieldType.TIMESPAN;
		case CHAR:
		case STRING:
		case DATE_TIME_ZONE:
			return FieldType.STRING;
		case FEATURE_GEOMETRY:
			return FieldType.GEOMETRY;
		case BINARY:
			return FieldType.BYTEARRAY;
		default:
			return null;
		}
	}

	/**
	 * Holds the outcome of validate for XML binding; the error args have no XmlElement annotation
	 * of their own.
	 */
	@XmlType(name="ValidationInfo")
	public static class ValidationInfo implements Serializable {
		private final String m_errorMessage;
		private final String m_errorKey;
		private final Object[] errorArgs;
		
		public ValidationInfo(final String errorMessage, final String errorKey, final Object[] errorArgs) {
			m_errorMessage = errorMessage;
			m_errorKey = errorKey;
			
			this.errorArgs = errorArgs;
		}
		
		@XmlElement(name="ErrorMessage")
		public String getErrorMessage() {
			return m_errorMessage;
		}

		@XmlElement(name="ErrorKey")
		public String getErrorKey() {
			return m_errorKey;
		}

		public Object[] getErrorArgs() {
			return errorArgs;
		}

		@XmlElement(name="IsValid")
		public boolean isValid() {
			return m_errorMessage == null;
		}
	}
	
}
