// Stand-in for the engine class MISqlUtilities: checks MI SQL select lists, updates and deletes against their table. Not the product's code.
package com.mapinfo.midev.data.engine;

import com.mapinfo.midev.data.ITable;
import com.mapinfo.midev.feature.PrimaryKeyMetadata;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;
import com.mapinfo.midev.language.BoundParameter;
import com.mapinfo.midev.language.delete.MISqlDelete;
import com.mapinfo.midev.language.update.MISqlUpdate;
import com.mapinfo.midev.table.Table;
import com.mapinfo.midev.table.TableStore;

import java.util.List;

public final class MISqlUtilities {
    private MISqlUtilities() {
    }

    /** Whether a select list has * or table.*. */
    public static boolean hasWildcards(String selectClause) {
        return selectClause.matches("(?s)(.*[,.]\\s*)?\\*\\s*(,.*)?");
    }

    /** Checks that the SET columns exist and that the statement resolves on the table. */
    public static void resolveUpdate(AttributeDefinitionCollection attributes, PrimaryKeyMetadata primaryKey, MISqlUpdate update,
            List<BoundParameter> parameters) {
        for (String column : update.getUpdateMap().keySet()) {
            if (attributes.get(column) == null) {
                throw TableStore.columnNotFound(column);
            }
        }
        ((Table) TableStore.open(update.getTableSpecification())).validate(update);
    }

    /** Checks that the delete resolves on the table. */
    public static void resolveDelete(ITable table, MISqlDelete delete) {
        ((Table) table).validate(delete);
    }
}
