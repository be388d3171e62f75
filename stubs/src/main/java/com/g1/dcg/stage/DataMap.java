// Stand-in for the platform class DataMap: the field values of one dataflow record, by field name. Not the product's code.
package com.g1.dcg.stage;

import java.util.HashMap;

public class DataMap extends HashMap<String, Object> {
}
