/*
 * Serializable holder of a city name, read through getCityName.
 */
package com.talbenex.framework.model;

import java.io.Serializable;

public class City implements Serializable {
    private String cityName;

    public String getCityName() {
        return cityName;
    }
}
