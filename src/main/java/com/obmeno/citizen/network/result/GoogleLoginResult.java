package com.obmeno.citizen.network.result;

/**
 * The answer to a Google sign-in; the server answers it as a login (see LoginResult).
 */
public class GoogleLoginResult extends LoginResult {
}
