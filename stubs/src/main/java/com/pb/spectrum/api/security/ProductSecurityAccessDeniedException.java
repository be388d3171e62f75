// Stand-in for the platform class ProductSecurityAccessDeniedException: unchecked refusal of a permission check. Not the product's code.
package com.pb.spectrum.api.security;

import org.springframework.security.access.AccessDeniedException;

public class ProductSecurityAccessDeniedException extends AccessDeniedException {
    public ProductSecurityAccessDeniedException(String message) {
        super(message);
    }
}
