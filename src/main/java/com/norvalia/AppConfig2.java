package com.norvalia;

public class AppConfig2 {
    public static int imagePickRequestCode = 633;
    public static int currentMenuLevel = 4;
    public static int rtMenuLevel = 4;
}
