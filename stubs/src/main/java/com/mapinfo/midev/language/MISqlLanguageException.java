// Stand-in for the engine class MISqlLanguageException: an MI SQL statement that does not parse or resolve (code, e.g. ColumnNotFound, with its arguments). Not the product's code.
package com.mapinfo.midev.language;

import com.mapinfo.midev.util.AbstractMapInfoRuntimeException;

public class MISqlLanguageException extends AbstractMapInfoRuntimeException {
    public MISqlLanguageException(String code, String message, Throwable cause, Object... args) {
        super(code, message, cause, args);
    }
}
