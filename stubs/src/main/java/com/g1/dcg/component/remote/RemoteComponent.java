// Stand-in for the platform annotation RemoteComponent: marks the class the host creates (no-arg constructor) as a remote
// component of a module. Not the product's code.
package com.g1.dcg.component.remote;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RemoteComponent {
    String name();

    String module();

    boolean threadsafe() default false;
}
