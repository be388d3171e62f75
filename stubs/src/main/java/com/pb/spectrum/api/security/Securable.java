// Stand-in for the platform interface Securable: an object carrying its own permissions; only passed through here. Not the product's code.
package com.pb.spectrum.api.security;

public interface Securable {
}
