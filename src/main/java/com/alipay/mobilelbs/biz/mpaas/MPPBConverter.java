/*
 * Maps reverse-geocoding data between two RPC model families and into the map client's result
 * model. A request goes from the mobilelbs request type into the mobilegeocoding one, and a
 * mobilegeocoding response goes either back into the mobilelbs response PB via
 * convertReGeocodeResponsePB or into a ReGeocodeResult built from PoiItem, RegeocodeRoad and
 * Crossroad objects via convertReGeocodeResult. Every method is static and keeps no state. Each
 * list converter returns a new list, empty for null or empty input, and hands each element to a
 * single-item converter. On a null element, convertRoad and convertReGeocodePB return null, while
 * the POI, intersection, crossroad, road and street-number converters return a new, unfilled
 * object.
 */
package com.alipay.mobilelbs.biz.mpaas;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.Crossroad;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.map.model.geocode.RegeocodeRoad;
import com.alipay.mobile.map.model.geocode.StreetNumber;
import com.alipay.mobilegeocoding.rpc.geo.req.ReGeocodeRequestPB;
import com.alipay.mobilegeocoding.rpc.geo.resp.POIPB;
import com.alipay.mobilegeocoding.rpc.geo.resp.RoadInterPB;
import com.alipay.mobilegeocoding.rpc.geo.resp.RoadPB;
import com.alipay.mobilelbs.rpc.geo.resp.ReGeocodePB;
import com.alipay.mobilelbs.rpc.geo.resp.ReGeocodeResponsePB;

import java.util.ArrayList;
import java.util.List;

public class MPPBConverter {
    /**
     * Tag passed with every caught Throwable that convertReGeocodeResult logs through the trace
     * logger.
     */
    public static final String TAG = MPPBConverter.class.getName();

    /**
     * Copies only areaLevel, latitude and longitude into a new mobilegeocoding request. The
     * argument is dereferenced without a check, so callers must pass a non-null request.
     */
    public static ReGeocodeRequestPB convertReGeocodeRequestPB(com.alipay.mobilelbs.rpc.geo.req.ReGeocodeRequestPB reGeocodeRequestPB){
        ReGeocodeRequestPB mpReGeocodeRequestPB = new ReGeocodeRequestPB();
        mpReGeocodeRequestPB.areaLevel = reGeocodeRequestPB.areaLevel;
        mpReGeocodeRequestPB.latitude = reGeocodeRequestPB.latitude;
        mpReGeocodeRequestPB.longitude = reGeocodeRequestPB.longitude;
        return mpReGeocodeRequestPB;
    }

    /**
     * Scalar fields are copied as they are. The three lists go through converters that never
     * return null, so pois, roadInters and roads are at least empty lists. The nested reGeocode
     * (spelled regeocode on the target) stays null when the source has none.
     */
    public static ReGeocodeResponsePB convertReGeocodeResponsePB(com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodeResponsePB mpReGeocodeResponsePB){
        ReGeocodeResponsePB reGeocodeResponsePB =new ReGeocodeResponsePB();
        reGeocodeResponsePB.formatAddress = mpReGeocodeResponsePB.formatAddress;
        reGeocodeResponsePB.info = mpReGeocodeResponsePB.info;
        reGeocodeResponsePB.pois = convertPOIS(mpReGeocodeResponsePB.pois);
        reGeocodeResponsePB.roadInters = convertRoadInters(mpReGeocodeResponsePB.roadInters);
        reGeocodeResponsePB.status = mpReGeocodeResponsePB.status;
        reGeocodeResponsePB.roads = convertRoads(mpReGeocodeResponsePB.roads);
        reGeocodeResponsePB.regeocode = convertReGeocodePB(mpReGeocodeResponsePB.reGeocode);
        return reGeocodeResponsePB;
    }

    /**
     * Field names differ between the two models: countryAdcode becomes countryCode and town
     * becomes township. County fields and townAdcode have no target here and are dropped.
     */
    public static ReGeocodePB convertReGeocodePB(com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodePB mpReGeocodePB){
        if (mpReGeocodePB == null) {
            return null;
        }
        ReGeocodePB reGeocodePB = new ReGeocodePB();
        reGeocodePB.country = mpReGeocodePB.country;
        reGeocodePB.countryCode = mpReGeocodePB.countryAdcode;
        reGeocodePB.province = mpReGeocodePB.province;
        reGeocodePB.provinceAdcode = mpReGeocodePB.provinceAdcode;
        reGeocodePB.provinceSimpleName = mpReGeocodePB.provinceSimpleName;
        reGeocodePB.city = mpReGeocodePB.city;
        reGeocodePB.cityAdcode = mpReGeocodePB.cityAdcode;
        reGeocodePB.citySimpleName = mpReGeocodePB.citySimpleName;
        reGeocodePB.township = mpReGeocodePB.town;
        reGeocodePB.chineseMainLand = mpReGeocodePB.chineseMainLand;
        reGeocodePB.china = mpReGeocodePB.china;
        return reGeocodePB;
    }

    /**
     * A null element in the input yields a null entry in the output, because convertRoad returns
     * null rather than an empty RoadPB. The output list keeps the same size and order as the
     * input.
     */
    public static List<com.alipay.mobilelbs.rpc.geo.resp.RoadPB> convertRoads(List<RoadPB> mpRoads){
        List<com.alipay.mobilelbs.rpc.geo.resp.RoadPB> roads = new ArrayList<com.alipay.mobilelbs.rpc.geo.resp.RoadPB>();
        if(mpRoads != null && !mpRoads.isEmpty()){
            for(RoadPB road:mpRoads){
                roads.add(convertRoad(road));
            }
        }
        return roads;
    }

    public static com.alipay.mobilelbs.rpc.geo.resp.RoadPB convertRoad(RoadPB mpRoad){
        if(mpRoad == null)return null;
        com.alipay.mobilelbs.rpc.geo.resp.RoadPB road = new com.alipay.mobilelbs.rpc.geo.resp.RoadPB();
        road.direction = mpRoad.direction;
        road.distance = mpRoad.distance;
        road.id = mpRoad.id;
        road.latitude = mpRoad.latitude;
        road.longitude = mpRoad.longitude;
        road.name = mpRoad.name;
        return road;
    }

    /**
     * Unlike convertRoads, a null element here becomes an empty RoadInterPB, so the result holds
     * no null entries.
     */
    public static List<com.alipay.mobilelbs.rpc.geo.resp.RoadInterPB> convertRoadInters(List<RoadInterPB> mpRoadInter){
        List<com.alipay.mobilelbs.rpc.geo.resp.RoadInterPB> roadInterPBList = new ArrayList<com.alipay.mobilelbs.rpc.geo.resp.RoadInterPB>();
        if(mpRoadInter != null && !mpRoadInter.isEmpty()){
            for(RoadInterPB roadInterPB:mpRoadInter){
                roadInterPBList.add(convertRoadInterPB(roadInterPB));
            }
        }
        return roadInterPBList;
    }

    public static com.alipay.mobilelbs.rpc.geo.resp.RoadInterPB convertRoadInterPB(RoadInterPB mRoadInterPB){
        com.alipay.mobilelbs.rpc.geo.resp.RoadInterPB roadInterPB = new com.alipay.mobilelbs.rpc.geo.resp.RoadInterPB();

        // The empty object is returned before any copying, so a null source gives default field
        // values rather than null.
        if(mRoadInterPB == null)return roadInterPB;

        roadInterPB.direction = mRoadInterPB.direction;
        roadInterPB.distance = mRoadInterPB.distance;
        roadInterPB.firstId = mRoadInterPB.firstId;
        roadInterPB.firstName = mRoadInterPB.firstName;
        roadInterPB.latitude = mRoadInterPB.latitude;
        roadInterPB.longitude = mRoadInterPB.longitude;
        roadInterPB.secondId = mRoadInterPB.secondId;
        roadInterPB.secondName = mRoadInterPB.secondName;
        return roadInterPB;
    }

    public static List<com.alipay.mobilelbs.rpc.geo.resp.POIPB> convertPOIS(List<POIPB> mPOIPBList){
        if(mPOIPBList != null && !mPOIPBList.isEmpty()){
            List<com.alipay.mobilelbs.rpc.geo.resp.POIPB> poipbList = new ArrayList<com.alipay.mobilelbs.rpc.geo.resp.POIPB>();
            for (POIPB poipb:mPOIPBList){
                poipbList.add(convertPOI(poipb));
            }
            return poipbList;
        }
        return new ArrayList<com.alipay.mobilelbs.rpc.geo.resp.POIPB>();
    }

    /**
     * A null source yields an empty POIPB. businessArea maps to bussinessname and tel maps to
     * tels.
     */
    public static com.alipay.mobilelbs.rpc.geo.resp.POIPB convertPOI(POIPB poipb){
        com.alipay.mobilelbs.rpc.geo.resp.POIPB poi = new com.alipay.mobilelbs.rpc.geo.resp.POIPB();

        if(poipb == null)return poi;
        poi.address = poipb.address;
        poi.bussinessname = poipb.businessArea;
        poi.direction = poipb.direction;
        poi.distance = poipb.distance;
        poi.id = poipb.id;
        poi.latitude = poipb.latitude;
        poi.longitude = poipb.longitude;
        poi.name = poipb.name;
        poi.tels = poipb.tel;
        poi.type = poipb.type;

        return poi;
    }

    /**
     * Picks the most specific non-empty administrative code, checking town, county, city, province
     * and then country. For example, with townAdcode empty and countyAdcode "A1", the town check
     * fails and "A1" is returned even if cityAdcode is also set. Returns "" for a null input or
     * when all five are null or empty.
     */
    public static String convertAdCode(com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodePB regeocodePB){
        if (regeocodePB == null){
            return "";
        }
        if (!TextUtils.isEmpty(regeocodePB.townAdcode)) {
            return regeocodePB.townAdcode;
        }else if(!TextUtils.isEmpty(regeocodePB.countyAdcode)){
            return regeocodePB.countyAdcode;
        }else if(!TextUtils.isEmpty(regeocodePB.cityAdcode)){
            return regeocodePB.cityAdcode;
        }else if(!TextUtils.isEmpty(regeocodePB.provinceAdcode)){
            return regeocodePB.provinceAdcode;
        }else if(!TextUtils.isEmpty(regeocodePB.countryAdcode)){
            return regeocodePB.countryAdcode;
        }
        return "";
    }

    public static List<PoiItem> convertReGeocodeResultPOIS(List<POIPB> mPOIPBList){
        if(mPOIPBList != null && !mPOIPBList.isEmpty()){
            List<PoiItem> poipbList = new ArrayList<PoiItem>();
            for (POIPB poipb:mPOIPBList){
                poipbList.add(convertReGeocodeResultPOI(poipb));
            }
            return poipbList;
        }
        return new ArrayList<PoiItem>();
    }

    /**
     * A null source gives an unfilled PoiItem. Otherwise distance, latitude and longitude are
     * unboxed with doubleValue, so a null in any of them throws. That throw stops the whole list
     * conversion, and convertReGeocodeResult catches it.
     */
    public static PoiItem convertReGeocodeResultPOI(POIPB poipb){
        PoiItem poi = new PoiItem();

        if(poipb == null)return poi;
        // The address fills both the admin name and the snippet.
        poi.setAdName(poipb.address);
        poi.setSnippet(poipb.address);
        poi.setDirection(poipb.direction);
        poi.setTitle(poipb.name);
        // The cast drops the fraction toward zero, so a distance of 12.9 becomes 12.
        poi.setDistance((int)poipb.distance.doubleValue());
        poi.setLatLonPoint(new LatLonPoint(poipb.latitude.doubleValue(), poipb.longitude.doubleValue()));
        poi.setPoiId(poipb.id);
        poi.setTitle(poipb.name);
        poi.setTypeDes(poipb.type);
        poi.setTel(poipb.tel);
        return poi;
    }

    // Each conversion step is guarded separately so a failure in one part doesn't drop the rest
    public static ReGeocodeResult convertReGeocodeResult(com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodeResponsePB responsePB){
        // responsePB itself is dereferenced unchecked, so it must not be null.
        ReGeocodeResult reGeocodeResult = new ReGeocodeResult();
        if(responsePB.reGeocode != null){
            try {
                // A throw partway through this block keeps the setters already applied and skips
                // the rest. The lists below are still converted.
                reGeocodeResult.setCity(responsePB.reGeocode.city);
                reGeocodeResult.setCityCode(responsePB.reGeocode.cityAdcode);
                reGeocodeResult.setFormatAddress(responsePB.formatAddress);
                reGeocodeResult.setProvince(responsePB.reGeocode.province);
                reGeocodeResult.setProvinceAdCode(responsePB.reGeocode.provinceAdcode);
                reGeocodeResult.setTownship(responsePB.reGeocode.town);
                // The adcode is the most specific non-empty code found by convertAdCode, not a
                // fixed level.
                reGeocodeResult.setAdcode(convertAdCode(responsePB.reGeocode));
                reGeocodeResult.setChineseMainLand(responsePB.reGeocode.chineseMainLand);
                reGeocodeResult.setCountryCode(responsePB.reGeocode.countryAdcode);
                reGeocodeResult.setCountry(responsePB.reGeocode.country);
                reGeocodeResult.setCitySimpleName(responsePB.reGeocode.citySimpleName);
                // This street number holds only the town as its street. The step after the roads
                // and crossroads replaces it, adding townAdcode as the number.
                StreetNumber streetNumber = new StreetNumber();
                streetNumber.setStreet(responsePB.reGeocode.town);
                reGeocodeResult.setStreetNumber(streetNumber);
                reGeocodeResult.setChina(responsePB.reGeocode.china);
                reGeocodeResult.setCityAdcode(responsePB.reGeocode.cityAdcode);
                reGeocodeResult.setDistrict(responsePB.reGeocode.county);
                reGeocodeResult.setDistrictAdcode(responsePB.reGeocode.countyAdcode);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG,e);
            }
        }

        // POIs, roads and crossroads each get their own try, so a failing element empties only its
        // own field. Each converter returns an empty list for null input, so these setters receive
        // a list whenever the converter completes.
        try {
            reGeocodeResult.setPois(convertReGeocodeResultPOIS(responsePB.pois));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG,e);
        }
        try {
            reGeocodeResult.setRoads(convertReGeocodeRoads(responsePB.roads));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG,e);
        }
        try {
            reGeocodeResult.setCrossroads(convertCrossroads(responsePB.roadInters));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG,e);
        }
        try {
            // Runs last and overwrites the street number set above. When reGeocode is null, this
            // still sets an empty StreetNumber, so the field is filled even if the first block was
            // skipped.
            reGeocodeResult.setStreetNumber(convertReGeocodeResultStreetNumber(responsePB.reGeocode));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG,e);
        }
        return reGeocodeResult;
    }

    /**
     * The town name becomes the street and townAdcode becomes the number. A null source yields an
     * empty StreetNumber.
     */
    private static StreetNumber convertReGeocodeResultStreetNumber(com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodePB reGeocodePB) {
        StreetNumber streetNumber = new StreetNumber();
        if(reGeocodePB == null){
            return streetNumber;
        }
        streetNumber.setStreet(reGeocodePB.town);
        streetNumber.setNumber(reGeocodePB.townAdcode);
        return streetNumber;
    }

    /**
     * A null element becomes an unfilled Crossroad, because convertCrossroad never returns null.
     */
    public static List<Crossroad> convertCrossroads(List<RoadInterPB> roadInterPBList){
        if(roadInterPBList != null && !roadInterPBList.isEmpty()){
            List<Crossroad> crossroadList = new ArrayList<Crossroad>();
            for (RoadInterPB roadInterPB:roadInterPBList){
                crossroadList.add(convertCrossroad(roadInterPB));
            }
            return crossroadList;
        }
        return new ArrayList<Crossroad>();
    }

    public static Crossroad convertCrossroad(RoadInterPB roadInterPB){
        Crossroad crossroad = new Crossroad();
        if(roadInterPB == null){
            return crossroad;
        }
        crossroad.setDirection(roadInterPB.direction);
        // The Double distance is narrowed to float, so a null distance throws here. The
        // intersection's latitude and longitude are not carried into the Crossroad.
        crossroad.setDistance(roadInterPB.distance.floatValue());
        crossroad.setFirstRoadId(roadInterPB.firstId);
        crossroad.setFirstRoadName(roadInterPB.firstName);
        crossroad.setSecondRoadId(roadInterPB.secondId);
        crossroad.setSecondRoadName(roadInterPB.secondName);
        return crossroad;
    }

    /**
     * The returned list is new and never null, with one RegeocodeRoad per input element, including
     * elements that were null.
     */
    public static List<RegeocodeRoad> convertReGeocodeRoads(List<RoadPB> roadPBList){
        if(roadPBList != null && !roadPBList.isEmpty()){
            List<RegeocodeRoad> regeocodeRoads = new ArrayList<RegeocodeRoad>();
            for(RoadPB roadPB:roadPBList){
                regeocodeRoads.add(convertReGeocodeRoad(roadPB));
            }
            return regeocodeRoads;
        }
        return new ArrayList<RegeocodeRoad>();
    }

    public static RegeocodeRoad convertReGeocodeRoad(RoadPB roadPB){
        RegeocodeRoad regeocodeRoad = new RegeocodeRoad();
        // A null source gets the freshly constructed, unfilled road. Every other case builds and
        // returns the separate instance below.
        if(roadPB == null){
            return regeocodeRoad;
        }

        RegeocodeRoad road = new RegeocodeRoad();
        road.setDirection(roadPB.direction);
        // double distance converted to float via its string form
        road.setDistance(Float.parseFloat(String.valueOf(roadPB.distance.doubleValue())));
        road.setId(roadPB.id);
        // Latitude and longitude are unboxed, so a null coordinate throws. The caller's try in
        // convertReGeocodeResult catches this, and the roads field is then not set.
        road.setLatLngPoint(new LatLonPoint(roadPB.latitude.doubleValue(),roadPB.longitude.doubleValue()));
        road.setName(roadPB.name);
        return road;
    }
}
