/*
 * Requests address autocomplete suggestions from the map service over HTTP and hands the parsed
 * results to a registered PlaceAutoCompleteCallBack. getAutocompletePredictionsUsingOSRM builds
 * the query URL and sends it under request id 43. The reply comes back through
 * callbackResponseReceived, which either passes the whole response to PlaceAutoCompleteJSONParser
 * or turns each entry of its results array into an Address with fromJsonForOSRM.
 * setAutoCompleteCallBack must be called before a reply arrives, because the handler calls the
 * callback without checking it.
 */
package ralleren.ncs.classes;

import android.location.Address;
import android.util.Log;

import ralleren.ncs.AVL_Service;
import ralleren.ncs.BuildConfig;
import ralleren.ncs.TaxiPlexer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceAutoComplete implements CallbackResponseListener {

    /**
     * Holds the latest list from PlaceAutoCompleteJSONParser; it starts empty and is replaced on
     * each parsed response.
     */
    List<HashMap<String, String>> places = null;
    private PlaceAutoCompleteCallBack _AutoCompleteCallBack;

    public PlaceAutoComplete() {
        places = new ArrayList<HashMap<String, String>>();
    }

    /**
     * Puts the URL-encoded address, the app type with an _android suffix and currentLocation as
     * bounds into the query, then sends it; results arrive only through callbackResponseReceived.
     */
    public void getAutocompletePredictionsUsingOSRM(String address, String currentLocation, String appType) {

        HttpVolleyRequests request = new HttpVolleyRequests(TaxiPlexer.taxiPlexer, this);


        String url = "";
        try {
            url = AVL_Service.ITCMapServiceURL + "autocomplete?address=" + URLEncoder.encode(address,"UTF-8")
                    + "&AppType=" + appType + "_android&bounds=" + currentLocation;
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding fails, the address goes in unencoded, the build flavor takes the
            // place of appType and the bounds parameter is left out.
            e.printStackTrace();
            url = AVL_Service.ITCMapServiceURL + "autocomplete?address=" + address
                    + "&AppType=" + BuildConfig.FLAVOR + "_android";
        }

        // 43 is the id that callbackResponseReceived checks to recognise this reply.
        request.getHttpResponse(43, url);

    }

    public interface PlaceAutoCompleteCallBack {
        void onAutoCompletePredictionsResult(List<HashMap<String, String>> result);

        void onAutoCompletePredictionsOSRMResult(List<Address> result);

        void onPlaceDetailResult(Address address) throws JSONException;
    }

    public void setAutoCompleteCallBack(PlaceAutoCompleteCallBack callBack) {
        _AutoCompleteCallBack = callBack;
    }

    @Override
    public void callbackResponseReceived(int requestId, JSONObject response, int responseCode, String Error) {
        // A reply with no status key is ignored without a log. Any exception, such as a missing
        // callback or a missing results key, is only printed, so the callback receives nothing.
        if (requestId == 43) {
            try {
                if (response.has("status") && response.get("status").equals("OK")) {
                    // the map service results are used only when its URL and credentials are configured
                    if (AVL_Service.ITCMapServiceURL.trim().equalsIgnoreCase("") || AVL_Service.ITCMapServiceUserName.trim().equalsIgnoreCase("") || AVL_Service.ITCMapServicePassword.trim().equalsIgnoreCase("")) {
                        PlaceAutoCompleteJSONParser parser = new PlaceAutoCompleteJSONParser();
                        places = parser.parse(response);
                        _AutoCompleteCallBack.onAutoCompletePredictionsResult(places);
                    } else {
                        List<Address> osrmAddressList = new ArrayList<>();
                        JSONArray results = response.getJSONArray("results");
                        // Entries that fromJsonForOSRM cannot parse come back null and are
                        // skipped, so the list may be shorter than results, or empty.
                        for (int j = 0; j < results.length(); j++) {
                            JSONObject result = results.getJSONObject(j);
                            Address address = fromJsonForOSRM(result);
                            if (address != null) {
                                osrmAddressList.add(address);
                            }
                        }
                        _AutoCompleteCallBack.onAutoCompletePredictionsOSRMResult(osrmAddressList);
                    }
                } else if (response.has("status")) {
                    Log.d("Palces", response.getString("status"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    private Address fromJsonForOSRM(JSONObject jsonObject) {
        Address address = new Address(Locale.US);
        try {
            boolean isStreet = false;
            String streetNo = "", cntry = "", postCode = "", route = "", neighbr = "", locality = "", sublocality = "", subAdmin = "", adminArea = "";
            JSONArray componentsArray = jsonObject.getJSONArray("address_components");
            for (int i = 0; i < componentsArray.length(); i++) {
                JSONObject componentObject = componentsArray.getJSONObject(i);
                if (componentObject.has("types")) {
                    // This is a substring match, so a street_number type also sets isStreet.
                    if (componentObject.getString("types").contains("street"))
                        isStreet = true;
                    // The branches are tried in order and each component fills at most one field.
                    // Because "sublocality" contains "locality", a second sublocality component
                    // reaches the locality branch, which has no emptiness check, so it overwrites
                    // locality. administrative_area_level_2 fills locality while that is empty and
                    // reaches subAdmin only once locality is set.
                    if (componentObject.getString("types").contains("street_number"))
                        streetNo = componentObject.getString("long_name");
                    else if (streetNo.equalsIgnoreCase("") && componentObject.getString("types").contains("premise"))
                        streetNo = componentObject.getString("long_name");
                    else if (route.equalsIgnoreCase("") && componentObject.getString("types").contains("route"))
                        route = componentObject.getString("long_name");
                    else if (neighbr.equalsIgnoreCase("") && componentObject.getString("types").contains("neighborhood"))
                        neighbr = componentObject.getString("long_name");
                    else if (sublocality.equalsIgnoreCase("") && componentObject.getString("types").contains("sublocality"))
                        sublocality = componentObject.getString("long_name");
                    else if (componentObject.getString("types").contains("locality"))
                        locality = componentObject.getString("long_name");
                    else if (locality.equalsIgnoreCase("") && componentObject.getString("types").contains("administrative_area_level_2"))
                        locality = componentObject.getString("long_name");
                    else if (postCode.equalsIgnoreCase("") && componentObject.getString("types").contains("postal_code"))
                        postCode = componentObject.getString("long_name");
                    else if (cntry.equalsIgnoreCase("") && componentObject.getString("types").contains("country"))
                        cntry = componentObject.getString("short_name");
                    else if (adminArea.equalsIgnoreCase("") && componentObject.getString("types").contains("administrative_area_level_1"))
                        adminArea = componentObject.getString("long_name");
                    else if (subAdmin.equalsIgnoreCase("") && componentObject.getString("types").contains("administrative_area_level_2"))
                        subAdmin = componentObject.getString("long_name");
                }
            }
            String formatted_address =jsonObject.getString("formatted_address");
            // With no street type and text not starting with digits, spaces and a capital letter,
            // the text is doubled around a dash: "Central Park" becomes "Central Park - Central
            // Park", while "12 Main St" stays as it is.
            if (!isStreet && !formatted_address.matches("^[0-9]+[ ]+[A-Z].+$")) {
                formatted_address = formatted_address + " - " + formatted_address;
            }
            address.setAddressLine(0, formatted_address);

            double lat = Double.parseDouble(jsonObject.getJSONObject("geometry").getJSONObject("location").getString("lat"));
            double lng = Double.parseDouble(jsonObject.getJSONObject("geometry").getJSONObject("location").getString("lng"));
            address.setSubLocality(sublocality);
            address.setAdminArea(adminArea);
            address.setLocality(locality);
            address.setCountryCode(cntry);
            address.setPostalCode(postCode);
            address.setSubAdminArea(subAdmin);
            address.setLongitude(lng);
            address.setLatitude(lat);
            return address;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


}
