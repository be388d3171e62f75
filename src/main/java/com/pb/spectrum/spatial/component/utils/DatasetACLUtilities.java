package com.pb.spectrum.spatial.component.utils;

import com.pb.spectrum.api.security.ProductSecurityAccessDeniedException;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.spatial.component.acl.AccessDeniedException;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Utilities related to performing ACL checks on the data associated with requests.
 *
 */
public final class DatasetACLUtilities {

    /**
     * Static helpers only, so no instances are created.
     */
    private DatasetACLUtilities() {
        // hide constructor
    }

    /**
     * Check if the given user is allowed the access the given dataset.
     *
     * @param securityMgr SpatialSecurityManager used to perform ACL checks.
     * @param table String dataset name.
     * @param requiredPermission The permission being checked
     * @throws AccessDeniedException If the user is not allowed
     */
    public static void checkDataACLFromTable(SpatialSecurityManager securityMgr,
                                             String table,
                                             ProductSecurityPermission requiredPermission)
                                      throws AccessDeniedException {

        // ACL checks need the dataset path with a leading path delimiter.
        if (!table.startsWith("/")) {
            // The table must not be null, since startsWith would throw. For example, "data/roads"
            // becomes "/data/roads", and "/data/roads" is used as is.
            table = "/" + table;
        }

        // Both checks must pass: EXECUTE on the resource first, then the requested permission on
        // the dataset. A denial from either one is rethrown as AccessDeniedException, naming the
        // slash-prefixed path.
        try {
            securityMgr.checkResourcePermission(table, ProductSecurityPermission.EXECUTE);
            securityMgr.checkDatasetPermission(table, requiredPermission);
        } catch (ProductSecurityAccessDeniedException e) {
            throw new AccessDeniedException(table, e);
        }
    }

    /**
     * Check if the given user is allowed the access the given dataset based on the the SQL being issued.
     *
     * @param securityMgr SpatialSecurityManager used to perform ACL checks.
     * @param sql an update, delete, or insert SQL prepared statement SQL string.
     * @param requiredPermission The permission being checked
     * @throws AccessDeniedException If the user is not allowed
     */
    public static void checkDataACLFromSQL(SpatialSecurityManager securityMgr,
                                           String sql,
                                           ProductSecurityPermission requiredPermission)
                                    throws AccessDeniedException {
        String table = getTableFromQuery(sql);
        // If no table can be found in the statement, no check is made and the method returns
        // without throwing.
        if (table != null) {
            checkDataACLFromTable(securityMgr, table, requiredPermission);
        }
    }

    /**
     * Helper method that extracts a dataset name from a prepared
     * update, delete, or insert SQL statement, or null if there wasn't one
     * to be found.
     * The single parameter is the prepared statement text, like this:
     * insert into "my.bar.my_bar" from fooBar where ((a = ? and (a = ?) and (a = ?))
     * This will return "my.bar.my_bar"
     *
     * @param sql an update, delete, or insert SQL prepared statement SQL string
     * @return String  layerName
     */
    private static String getTableFromQuery(String sql){
        String table = null;
        if (StringUtils.isEmpty(sql)){
            return table;
        }

        // Only the first double-quoted span counts. With no quote, both indexes are -1. With one
        // quote, the second index is -1 and table stays null.
        int firstQuoteIdx = sql.indexOf('"');
        int secondQuoteIdx = sql.indexOf('"', firstQuoteIdx + 1);
        if ((firstQuoteIdx >= 0) && (secondQuoteIdx >= 0)){
            table = sql.substring(firstQuoteIdx + 1, secondQuoteIdx);
        }

        // After whitespace is collapsed and case is ignored, the text before the first quote must
        // be exactly one of the three keywords. For example, 'UPDATE  "roads" set a = ?' gives
        // "UPDATE", so "roads" is returned. 'update t set b = "x"' gives "update t set b =", so
        // null is returned. With no quote, Math.max yields an empty prefix, which matches none of
        // them.
        String initialSqlPortion = sql.substring(0, Math.max(firstQuoteIdx, 0));
        initialSqlPortion = StringUtils.normalizeSpace(initialSqlPortion);
        if (!("update".equalsIgnoreCase(initialSqlPortion)) &&
                !("delete from".equalsIgnoreCase(initialSqlPortion)) &&
                !("insert into".equalsIgnoreCase(initialSqlPortion))){
            table = null;
        }
        return table;
    }
}
