// Stand-in for the maker's SDK (bafenyilib) enums: the web pages BFYMethod.openUrl can open.
package com.bafenyi.zh.bafenyilib.util;

public class Enum {
    public enum UrlType {
        UrlTypeFeedBack, UrlTypeMoreApp
    }
}
