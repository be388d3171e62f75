package com.g1.component.spatial;

import com.g1.dcg.stage.DataMap;
import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.data.engine.MISqlUtilities;
import com.mapinfo.midev.feature.impl.AllType;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.language.delete.MISqlDelete;
import com.mapinfo.midev.language.misql.parser.MISqlParser;
import com.mapinfo.midev.tabledepot.TableDepot;
import com.mapinfo.midev.util.AbstractMapInfoRuntimeException;
import com.pb.spectrum.spatial.component.manager.IRepository;
import com.pb.spectrum.spatial.component.manager.ISession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.springframework.security.core.Authentication;

/**
 * Provides parameterized MI SQL DELETE query processing but does not actually execute a query.
 * <p>
 * Examples: {@code "DELETE FROM &quot;cities&quot; WHERE &quot;cities&quot;.&quot;position&quot; WITHIN mipolygon(...)"}, or {@code "DELETE FROM &quot;myTable&quot; WHERE &quot;myTable&quot;.&quot;date&quot; > @arg1 AND &quot;myTable&quot;.&quot;geom&quot; WITHIN @arg2"}
 * <p>
 * Parameterization supports mapping parameter names to MI SQL bound parameters. It also allows named argument references in the query string
 * such as {@code ${someParamName}} to be replaced with an MI SQL bound parameter name of the form {@code @arg[num]} where [num] is a 1-based reference
 * to the one or more input parameters being supplied.
 * <p>
 * For example, if you wanted to allow a column name to be replaced with a parameter, you would pass in a query such as {@code "DELETE FROM "cities" WHERE ${someLongField} > 5"}.<br/>
 * Named argument references in the query string must follow the following rules:
 * <ul>
 * <li>The name of the referenced parameter must be enclosed in curly braces and prefixed by a dollar sign.
 * <li>Parameter names cannot contain a closing curly brace.
 * </ul>
 * <p>
 * When loading one or more parameters from a {@link DataMap} the same parameter name may be referenced multiple times such as
 * {@code "DELETE FROM "cities" WHERE "${someLongField}" BETWEEN ${someParam} AND ${someParam}"} loads {@code someParam} only once from the DataMap.
 *
 */
public final class DeleteBean
{
    private final List<String> m_parameterFields = new ArrayList<String>();
    private final HashMap<String, String> m_parameterFieldsMappings = new HashMap<String, String>();
    private final String m_query;
    private final IRepository m_repo;
    private final Authentication m_authentication;
    private final int m_commitInterval;

    public DeleteBean (IRepository repo, String query, int commitInterval, Authentication authentication)
    {
        m_repo = repo;
        m_authentication = authentication;
        m_commitInterval = commitInterval;
        m_query = BeanUtility.matchParameters (query, m_parameterFields, m_parameterFieldsMappings);
    }

    public int getCommitInterval()
    {
        return m_commitInterval;
    }

    public Authentication getAuthentication() {
        return m_authentication;
    }

    /**
     * Validates the DELETE Query String against the table associated with this spatial query.
     * <p/>
     * @return A {@link QueryBean.ValidationInfo} object, which will contain an error message if the delete
     * on the specified named table could not be resolved.  The
     * message will be <code>null</code> if no error occurred.
     */
    public QueryBean.ValidationInfo validate()
    {
        // bind any parameters
        List<BoundParameter> boundParameters = null;
        if (!m_parameterFields.isEmpty()) {
            boundParameters = new ArrayList<BoundParameter>(m_parameterFields.size());
            for (String param : m_parameterFieldsMappings.values()) {
                boundParameters.add(new BoundParameter(param, new AllType()));
            }
        }

        String errorMessage = null;
        String errorKey = null;
        Object[] errorArgs = null;

        MISqlDelete delete = MISqlParser.getDelete(m_query, boundParameters);
        ISession session = m_repo.login();

        try {
            ITable table = (ITable) session.getResource(delete.getTableSpecification(), new TableDepot());
            MISqlUtilities.resolveDelete(table.getBaseTable(), delete);
        }
        catch (AbstractMapInfoRuntimeException e) {
            errorMessage = e.getMessage();
            errorKey = e.getCode();
            errorArgs = e.getArgs();
        }
        catch (Exception e) {
            errorMessage = Objects.toString(e.getMessage(), e.toString());
        }
        finally {
            session.logout();
        }

        return new QueryBean.ValidationInfo(errorMessage, errorKey, errorArgs);
    }

    /**
     * @return The parameterized MI SQL query
     */
    public String deleteQuery ()
    {
        return m_query;
    }
 
    /**
     * Creates the bound parameters to use with MI SQL queries
     * @param dataMap
     * @return A list of {@code BoundParameters} from the specified {@code DataMap}
     */
    public List createBoundParameters (DataMap dataMap)
    {
        return BoundParameterUtility.createBoundParameters (dataMap, m_parameterFields, m_parameterFieldsMappings);
    }

    /**
     * @return A mapping of parameter names to MI SQL arguments
     */
    public HashMap<String, String> getBoundParameters ()
    {
        return m_parameterFieldsMappings;
    }
}
