// Stand-in for the platform class AccountInfo: the public view of a user account. Not the product's code.
package com.pb.spectrum.api.security;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    private final String username;

    public AccountInfo(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
