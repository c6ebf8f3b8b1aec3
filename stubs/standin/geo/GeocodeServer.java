// Stand-in for the mPaaS reverse geocode server (GeocodeService behind the host's RpcService gateway): answers a
// point with the address of the nearest of the places in its data file (stubs/standin/geo/places.json).
package standin.geo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobilegeocoding.rpc.geo.GeocodeService;
import com.alipay.mobilegeocoding.rpc.geo.req.ReGeocodeRequestPB;
import com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodePB;
import com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodeResponsePB;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class GeocodeServer implements GeocodeService {
    static final String DATA = "stubs/standin/geo/places.json";

    @Override
    public ReGeocodeResponsePB reverse(ReGeocodeRequestPB request) {
        JSONArray places;
        try {
            places = JSON.parseArray(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("geocode stand-in data file not found: " + DATA, e);
        }
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < places.size(); i++) {
            JSONObject place = places.getJSONObject(i);
            double dLat = place.getDoubleValue("latitude") - request.latitude;
            double dLon = (place.getDoubleValue("longitude") - request.longitude)
                    * Math.cos(Math.toRadians(request.latitude));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        ReGeocodeResponsePB response = new ReGeocodeResponsePB();
        response.status = 1;
        response.formatAddress = nearest.getString("formatAddress");
        response.reGeocode = nearest.toJavaObject(ReGeocodePB.class);
        return response;
    }
}
