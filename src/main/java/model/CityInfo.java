/*
 * An immutable value object: the constructor sets every field once, and no field has a setter.
 */
package model;

/**
 * A city of the weather app's city list, as its provider reports it.
 */
public class CityInfo {
    public final String areaId;
    public final String city;
    public final String timezone;
    public final boolean local;
    public final boolean recommend;
    public final boolean added;
    public final boolean widgetSelected;
    public final String countryCode;
    public final String parentId;
    public final String parentCity;
    public final String uvIndexUrl;
    public final String pm25Url;
    public final String uvIndex;
    /**
     * Held apart from uvIndex, the text form; nothing here ties the two together.
     */
    public final int uvIndexLevel;

    /**
     * Fourteen positional arguments, where neighbours share a type (three strings, four booleans,
     * six strings), so the compiler cannot catch two swapped values; check the order at each call.
     */
    public CityInfo(String areaId, String city, String timezone, boolean local, boolean recommend, boolean added,
                    boolean widgetSelected, String countryCode, String parentId, String parentCity, String uvIndexUrl,
                    String pm25Url, String uvIndex, int uvIndexLevel) {
        this.areaId = areaId;
        this.city = city;
        this.timezone = timezone;
        this.local = local;
        this.recommend = recommend;
        this.added = added;
        this.widgetSelected = widgetSelected;
        this.countryCode = countryCode;
        this.parentId = parentId;
        this.parentCity = parentCity;
        this.uvIndexUrl = uvIndexUrl;
        this.pm25Url = pm25Url;
        this.uvIndex = uvIndex;
        this.uvIndexLevel = uvIndexLevel;
    }

    @Override
    public String toString() {
        // Leaves out widgetSelected, parentId, uvIndexUrl and pm25Url; null fields print as null.
        return "CityInfo{areaId=" + areaId + ", city=" + city + ", timezone=" + timezone + ", local=" + local
                + ", recommend=" + recommend + ", added=" + added + ", countryCode=" + countryCode
                + ", parentCity=" + parentCity + ", uvIndex=" + uvIndex + ", uvIndexLevel=" + uvIndexLevel + "}";
    }
}
