package com.pelmeza.socialapp.Model;

/**
 * One navigation drawer row: a drawable resource id and its label.
 */
public class NavigationDataModel {

    public int icon;
    public String name;

    public NavigationDataModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
