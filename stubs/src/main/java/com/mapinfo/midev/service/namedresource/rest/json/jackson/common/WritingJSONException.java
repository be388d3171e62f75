// Stand-in for the engine class WritingJSONException: an unchecked failure while writing a JSON answer. Not the product's code.
package com.mapinfo.midev.service.namedresource.rest.json.jackson.common;

public class WritingJSONException extends RuntimeException {
    public WritingJSONException(String message) {
        super(message);
    }
}
