// Stand-in for the platform class ProductSecurityException: checked error of the security managers. Not the product's code.
package com.pb.spectrum.api.security;

public class ProductSecurityException extends Exception {
    public ProductSecurityException(String message) {
        super(message);
    }
}
