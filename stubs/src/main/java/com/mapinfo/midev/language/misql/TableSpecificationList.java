// Stand-in for the engine class TableSpecificationList: the tables of an MI SQL statement in order. Not the product's code.
package com.mapinfo.midev.language.misql;

import java.util.ArrayList;

public class TableSpecificationList extends ArrayList<TableSpecification> {
}
