/*
 * Two public static strings, an account email and a password, that any class can read or reassign.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

public class AppCredentials {

    public static String email = "feedback@mail.example";
    public static String password = "YOUR_PASSWORD";
}
