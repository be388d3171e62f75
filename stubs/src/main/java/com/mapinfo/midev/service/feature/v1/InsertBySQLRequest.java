// Stand-in for the engine class InsertBySQLRequest: an MI SQL insert. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class InsertBySQLRequest extends SQLRequest {
}
