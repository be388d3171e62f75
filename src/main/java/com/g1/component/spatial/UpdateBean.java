/*
 * Holds one parsed update statement together with the parameter fields it uses, so the statement
 * can be checked against a table and then filled per row. The constructor rewrites the query
 * through BeanUtility.matchParameters and parses the result. validate opens a repository session,
 * resolves the parsed update against the target table's attribute and primary key metadata, and
 * reports any error as a ValidationInfo instead of throwing. createBoundParameters turns a DataMap
 * row into bound values from the same field list and mapping. Commit interval and authentication
 * are only stored for callers.
 */
package com.g1.component.spatial;

import com.g1.dcg.stage.DataMap;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.data.engine.MISqlUtilities;
import com.mapinfo.midev.feature.impl.AllType;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.language.misql.parser.MISqlParser;
import com.mapinfo.midev.language.update.MISqlUpdate;
import com.mapinfo.midev.tabledepot.TableDepot;
import com.mapinfo.midev.util.AbstractMapInfoRuntimeException;
import com.pb.spectrum.spatial.component.manager.IRepository;
import com.pb.spectrum.spatial.component.manager.ISession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.springframework.security.core.Authentication;

public class UpdateBean {
  
  private final IRepository m_repo;
  private final Authentication m_authentication;
  private final List<String> m_parameterFields = new ArrayList<String>();
  private final HashMap<String,String> m_parameterFieldsMappings = new HashMap<String,String>();
  private final MISqlUpdate m_update;
  private final String m_query;
  private final int m_commitInterval;
  
  public UpdateBean(IRepository repo, String query,  int commitInterval,Authentication authentication) {
    m_repo = repo;
    m_authentication = authentication;
    m_commitInterval = commitInterval;
    // This must run before parsing, because m_update is parsed from the rewritten query and not
    // the raw one; the list and map go in empty here and are read later by validate and
    // createBoundParameters.
    m_query = BeanUtility.matchParameters(query, m_parameterFields, m_parameterFieldsMappings);
    m_update = MISqlParser.getUpdate(m_query);
  }
  
  public int getCommitInterval() {
    return m_commitInterval;
  }
  
  public Authentication getAuthentication() {
    return m_authentication;
  }
  
  public QueryBean.ValidationInfo validate() {
    List<BoundParameter> boundParameters = null;
    // With no parameter fields, null is passed to the resolver rather than an empty list.
    if(!m_parameterFields.isEmpty()){
      boundParameters = new ArrayList(m_parameterFields.size());
      // One BoundParameter per mapped name, each given an AllType type.
      for(String param:m_parameterFieldsMappings.values()) {
        boundParameters.add(new BoundParameter(param, new AllType()));
      }
    }
    String errorMessage = null;
    String errorKey = null;
    Object []errorArgs = null;    
    ISession session = m_repo.login();
    try {
      // The table is looked up from the update's own table specification, and resolution uses its
      // base table's metadata.
      ITable table = (ITable) session.getResource(m_update.getTableSpecification(), new TableDepot());
      MISqlUtilities.resolveUpdate(table.getBaseTable().getMetadata().getAttributeDefinitions(), table.getBaseTable().getMetadata().getPrimaryKeyMetadata(),m_update, boundParameters);
    } catch (AbstractMapInfoRuntimeException e) {
      errorMessage = e.getMessage();
      errorKey = e.getCode();
      errorArgs = e.getArgs();
    }
    catch (Exception e) {
      errorMessage = Objects.toString(e.getMessage(), e.toString());
    }finally {
      // Logging out in finally releases the session whether resolution succeeds or fails.
      session.logout();
    }
    return new QueryBean.ValidationInfo(errorMessage, errorKey, errorArgs);
  }
  
  public String updateQuery() {
    return m_query;
  }

  public List createBoundParameters(DataMap data) {
    return BoundParameterUtility.createBoundParameters(data, m_parameterFields, m_parameterFieldsMappings);
  }
  
  /**
   * Returns the internal map itself, so changes made by a caller also change what
   * createBoundParameters uses.
   */
  public HashMap<String,String> getBoundParameters() {
    return m_parameterFieldsMappings;
  }
  
}
