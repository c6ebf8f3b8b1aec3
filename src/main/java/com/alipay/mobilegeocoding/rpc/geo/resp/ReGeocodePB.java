/*
 * Wire protobuf message for a reverse-geocoding result, built as a five-level administrative
 * hierarchy. Country, province, city, county and town each have a name, a code and a short name
 * (tags 1 to 15), followed by two Boolean flags (tags 16 and 17). ReGeocodeResponsePB carries one
 * instance in its reGeocode field. Fields are set directly or by tag through fillTagValue,
 * compared in tag order by equals and folded into a cached hash. toString is overridden to show
 * only the five names.
 */
package com.alipay.mobilegeocoding.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 逆地址编码结果
 */
public final class ReGeocodePB extends Message {

    /**
     * String defaults for tags 1 to 15, listed in the same order as the fields and the TAG_
     * constants.
     */
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_COUNTRYADCODE = "";
    public static final String DEFAULT_COUNTRYSIMPLENAME= "";
    public static final String DEFAULT_PROVINCE = "";
    public static final String DEFAULT_PROVINCEADCODE = "";
    public static final String DEFAULT_PROVINCESIMPLENAME = "";
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_CITYADCODE = "";
    public static final String DEFAULT_CITYSIMPLENAME = "";
    public static final String DEFAULT_COUNTY = "";
    public static final String DEFAULT_COUNTYADCODE = "";
    public static final String DEFAULT_COUNTYSIMPLENAME = "";
    public static final String DEFAULT_TOWN = "";
    public static final String DEFAULT_TOWNADCODE = "";
    public static final String DEFAULT_TOWNSIMPLENAME = "";
    /**
     * Default for tag 16. The field is a Boolean object rather than a primitive, so it can still
     * be null when the flag was never set.
     */
    public static final Boolean DEFAULT_CHINESEMAINLAND = true;
    /**
     * Aliases DEFAULT_CHINESEMAINLAND, so both flags default to the same true, and editing that
     * default also changes this one.
     */
    public static final Boolean DEFAULT_CHINA = ReGeocodePB.DEFAULT_CHINESEMAINLAND;

    /**
     * 国家名称
     */
    @ProtoField(tag=1, type= Message.Datatype.STRING)
    public String country;

    /**
     * 国家编码
     */
    @ProtoField(tag=2, type= Message.Datatype.STRING)
    public String countryAdcode;

    /**
     * 国家名称缩写
     */
    @ProtoField(tag=3, type= Message.Datatype.STRING)
    public String countrySimpleName;

    /**
     * 省份名称
     */
    @ProtoField(tag=4, type= Message.Datatype.STRING)
    public String province;

    /**
     * 省份编码
     */
    @ProtoField(tag=5, type= Message.Datatype.STRING)
    public String provinceAdcode;

    /**
     * 省份名称缩写名
     */
    @ProtoField(tag=6, type= Message.Datatype.STRING)
    public String provinceSimpleName;

    /**
     * 城市名称
     */
    @ProtoField(tag=7, type= Message.Datatype.STRING)
    public String city;

    /**
     * 城市编码
     */
    @ProtoField(tag=8, type= Message.Datatype.STRING)
    public String cityAdcode;

    /**
     * 城市名称缩写
     */
    @ProtoField(tag=9, type= Message.Datatype.STRING)
    public String citySimpleName;

    /**
     * 县或者区名称
     */
    @ProtoField(tag=10, type= Message.Datatype.STRING)
    public String county;

    /**
     * 县或者区编码
     */
    @ProtoField(tag=11, type= Message.Datatype.STRING)
    public String countyAdcode;

    /**
     * 县或者区名称缩写
     */
    @ProtoField(tag=12, type= Message.Datatype.STRING)
    public String countySimpleName;

    /**
     * 乡镇或者街道名称
     */
    @ProtoField(tag=13, type= Message.Datatype.STRING)
    public String town;

    /**
     * 乡镇或者街道编码
     */
    @ProtoField(tag=14, type= Message.Datatype.STRING)
    public String townAdcode;

    /**
     * 乡镇街道名称缩写
     */
    @ProtoField(tag=15, type= Message.Datatype.STRING)
    public String townSimpleName;

    /**
     * 是否在中国大陆
     */
    @ProtoField(tag=16, type= Message.Datatype.BOOL)
    public Boolean chineseMainLand;

    /**
     * 在国内或者国外
     */
    @ProtoField(tag=17, type= Message.Datatype.BOOL)
    public Boolean china;

    /**
     * These constants repeat the literal tags in the annotations above and must change together
     * with them. Each level takes three consecutive tags in the order name, code, short name, so
     * level n (country = 0) starts at tag 3n+1. For example, county is level 3 and starts at 3*3+1
     * = 10, with its code at 11 and short name at 12.
     */
    public static final int TAG_COUNTRY = 1;
    public static final int TAG_COUNTRYADCODE = 2;
    public static final int TAG_COUNTRYSIMPLENAME = 3;
    public static final int TAG_PROVINCE = 4;
    public static final int TAG_PROVINCEADCODE = 5;
    public static final int TAG_PROVINCESIMPLENAME = 6;
    public static final int TAG_CITY = 7;
    public static final int TAG_CITYADCODE = 8;
    public static final int TAG_CITYSIMPLENAME = 9;
    public static final int TAG_COUNTY = 10;
    public static final int TAG_COUNTYADCODE = 11;
    public static final int TAG_COUNTYSIMPLENAME = 12;
    public static final int TAG_TOWN = 13;
    public static final int TAG_TOWNADCODE = 14;
    public static final int TAG_TOWNSIMPLENAME = 15;
    public static final int TAG_CHINESEMAINLAND = 16;
    public static final int TAG_CHINA = 17;

    /**
     * Tags 1 to 15 are cast to String and tags 16 and 17 to Boolean. A value of the wrong type
     * throws ClassCastException, a null value clears the field, and any other tag matches no case
     * and is ignored. Returns this so calls can be chained.
     */
    public final ReGeocodePB fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_COUNTRY:
                country = (String) value;
                break;
            case TAG_COUNTRYADCODE:
                countryAdcode = (String) value;
                break;
            case TAG_COUNTRYSIMPLENAME:
                countrySimpleName = (String) value;
                break;
            case TAG_PROVINCE:
                province = (String) value;
                break;
            case TAG_PROVINCEADCODE:
                provinceAdcode = (String) value;
                break;
            case TAG_PROVINCESIMPLENAME:
                provinceSimpleName = (String) value;
                break;
            case TAG_CITY:
                city = (String) value;
                break;
            case TAG_CITYADCODE:
                cityAdcode = (String) value;
                break;
            case TAG_CITYSIMPLENAME:
                citySimpleName = (String) value;
                break;
            case TAG_COUNTY:
                county = (String) value;
                break;
            case TAG_COUNTYADCODE:
                countyAdcode = (String) value;
                break;
            case TAG_COUNTYSIMPLENAME:
                countySimpleName = (String) value;
                break;
            case TAG_TOWN:
                town = (String) value;
                break;
            case TAG_TOWNADCODE:
                townAdcode = (String) value;
                break;
            case TAG_TOWNSIMPLENAME:
                townSimpleName = (String) value;
                break;
            case TAG_CHINESEMAINLAND:
                chineseMainLand = (Boolean) value;
                break;
            case TAG_CHINA:
                china = (Boolean) value;
                break;
        }
        return this;
    }

    /**
     * Copies all seventeen references; the Strings and Booleans are immutable, so the copy is
     * independent of the source. A null source yields an all-null message.
     */
    public ReGeocodePB(ReGeocodePB variable) {
        super();
        if (variable == null) {
            return;
        }
        this.country = variable.country;
        this.countryAdcode = variable.countryAdcode;
        this.countrySimpleName = variable.countrySimpleName;
        this.province = variable.province;
        this.provinceAdcode = variable.provinceAdcode;
        this.provinceSimpleName = variable.provinceSimpleName;
        this.city = variable.city;
        this.cityAdcode = variable.cityAdcode;
        this.citySimpleName = variable.citySimpleName;
        this.county = variable.county;
        this.countyAdcode = variable.countyAdcode;
        this.countySimpleName = variable.countySimpleName;
        this.town = variable.town;
        this.townAdcode = variable.townAdcode;
        this.townSimpleName = variable.townSimpleName;
        this.chineseMainLand = variable.chineseMainLand;
        this.china = variable.china;
    }

    public ReGeocodePB() {
        super();
    }

    /**
     * Two results are equal only if all seventeen fields match, including codes, short names and
     * both flags, even though toString prints just the five names. The chain stops at the first
     * field that differs.
     */
    public final boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }

        if(! (obj instanceof ReGeocodePB)) {
            return false;
        }

        ReGeocodePB variable = (ReGeocodePB)obj;
        return equals(country, variable.country)
                && equals(countryAdcode, variable.countryAdcode)
                && equals(countrySimpleName, variable.countrySimpleName)
                && equals(province, variable.province)
                && equals(provinceAdcode, variable.provinceAdcode)
                && equals(provinceSimpleName, variable.provinceSimpleName)
                && equals(city, variable.city)
                && equals(cityAdcode, variable.cityAdcode)
                && equals(citySimpleName, variable.citySimpleName)
                && equals(county, variable.county)
                && equals(countyAdcode, variable.countyAdcode)
                && equals(countySimpleName, variable.countySimpleName)
                && equals(town, variable.town)
                && equals(townAdcode, variable.townAdcode)
                && equals(townSimpleName, variable.townSimpleName)
                && equals(chineseMainLand, variable.chineseMainLand)
                && equals(china, variable.china)
                ;
    }

    public final int hashCode() {
        // The value is cached in the inherited hashCode field, with 0 meaning not computed.
        // Boolean fields add 1231 for true and 1237 for false, per Boolean.hashCode. Example: with
        // only china = true set, every earlier step leaves ret at 0 and the last gives 0*37+1231 =
        // 1231.
        int ret = hashCode;
        if(ret == 0) {
            ret = ( (country != null) ? country.hashCode() : 0);
            ret = ret * 37 + ( (countryAdcode != null) ? countryAdcode.hashCode() : 0);
            ret = ret * 37 + ( (countrySimpleName != null) ? countrySimpleName.hashCode() : 0);
            ret = ret * 37 + ( (province != null) ? province.hashCode() : 0);
            ret = ret * 37 + ( (provinceAdcode != null) ? provinceAdcode.hashCode() : 0);
            ret = ret * 37 + ( (provinceSimpleName != null) ? provinceSimpleName.hashCode() : 0);
            ret = ret * 37 + ( (city != null) ? city.hashCode() : 0);
            ret = ret * 37 + ( (cityAdcode != null) ? cityAdcode.hashCode() : 0);
            ret = ret * 37 + ( (citySimpleName != null) ? citySimpleName.hashCode() : 0);
            ret = ret * 37 + ( (county != null) ? county.hashCode() : 0);
            ret = ret * 37 + ( (countyAdcode != null) ? countyAdcode.hashCode() : 0);
            ret = ret * 37 + ( (countySimpleName != null) ? countySimpleName.hashCode() : 0);
            ret = ret * 37 + ( (town != null) ? town.hashCode() : 0);
            ret = ret * 37 + ( (townAdcode != null) ? townAdcode.hashCode() : 0);
            ret = ret * 37 + ( (townSimpleName != null) ? townSimpleName.hashCode() : 0);
            ret = ret * 37 + ( (chineseMainLand != null) ? chineseMainLand.hashCode() : 0);
            ret = ret * 37 + ( (china != null) ? china.hashCode() : 0);
            hashCode = ret;
        }
        return ret;
    }

    // wire-runtime 1.8's Message.toString needs a Builder class, which these messages do not have
    @Override
    public String toString() {
        // Only the five name fields appear, joined by commas, and a null name prints as null. For
        // example, a result with only country set to X prints ReGeocodePB{X,null,null,null,null}.
        // Codes, short names and flags are left out, so two results that are not equal can print
        // the same.
        return "ReGeocodePB{" + country + "," + province + "," + city + "," + county + "," + town + "}";
    }
}
