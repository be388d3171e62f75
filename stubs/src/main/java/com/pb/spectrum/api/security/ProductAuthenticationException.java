// Stand-in for the platform class ProductAuthenticationException: checked error of a failed login. Not the product's code.
package com.pb.spectrum.api.security;

public class ProductAuthenticationException extends Exception {
    public ProductAuthenticationException(String message) {
        super(message);
    }
}
