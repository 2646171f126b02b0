package com.solbefen.agri_trader_directory.app;

/**
 * Server addresses for login and registration; the fields are static but not final, so any code
 * may reassign them.
 */
public class AppConfig {
    // Server user login url
    public static  String URL_LOGIN = "https://backend.example/android_app/login.php";

    // Server user register url
    public static  String URL_REGISTER = "https://backend.example/android_app/register.php";

}
