// Stand-in for the Facebook SDK's AccessToken: the token of a signed-in user. With no account on this
// machine no login succeeds, so none is ever made.
package com.facebook;

public final class AccessToken {
    private AccessToken() {
    }
}
