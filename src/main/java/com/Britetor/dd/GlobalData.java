/*
 * Lazily creates a single shared instance on the first getInstance call and returns that same
 * instance on every later call; it holds a click flag and two strings.
 */
package com.Britetor.dd;

public class GlobalData {

    public boolean isToggelClick = false;
    public String id;
    public String otherChildSupportValue;

    private static GlobalData _instance = null;

    public static GlobalData getInstance(){
        if(_instance == null) {
            _instance = new GlobalData();
        }
        return _instance;
    }
}
