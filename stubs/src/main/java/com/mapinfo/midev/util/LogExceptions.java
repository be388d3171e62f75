// Stand-in for the engine annotation LogExceptions: marks classes whose thrown exceptions the logging aspect reports. Not the product's code.
package com.mapinfo.midev.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LogExceptions {
}
