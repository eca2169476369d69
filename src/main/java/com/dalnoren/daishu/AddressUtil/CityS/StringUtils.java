/*
 * Drops the last character of the county name when it contains "县", otherwise of the city name;
 * both must be non-null and the chosen one non-empty.
 */
package com.dalnoren.daishu.AddressUtil.CityS;

public class StringUtils{
    public static String extractLocation(String city,String county){
        String cityName;
        if (county.contains("县")){
            cityName = county.substring(0, county.length() - 1);
        } else {
            cityName = city.substring(0, city.length() - 1);
        }
        return cityName;
    }
}
