package com.app.commons;

/**
 * Login reply. The phone login carries token, the third-party login session_token.
 */
public class User {
    private String username;
    private String token;
    private String session_token;

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getSession_token() {
        return session_token;
    }
}
