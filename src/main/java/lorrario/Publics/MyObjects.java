/*
 * Keeps the app-wide selected field, region and note and the application context in static fields
 * that screens share. It also converts polygon points to and from the text-as-bytes form kept in
 * the database.
 */
package lorrario.Publics;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import lorrario.entities.Field;
import lorrario.entities.Notes;
import lorrario.entities.Region;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyObjects {

    public static Field currentField;
    public static Region currentRegion;
    public static Notes currentNote;

    public static Context applicationContext;

    public static byte[] serialize(List<Marker> markersList){
        StringBuilder str = new StringBuilder("");

        for(Marker m : markersList){
            str.append(m.getPosition().latitude + "," + m.getPosition().longitude + "@" );
        }

        String s = str.toString();
        return s.getBytes();
    }

    public static List<LatLng> deserialize(byte[] serializedText){
        String polygon = new String(serializedText);
        // split drops the trailing empty piece after the last @. An empty array gives one empty
        // piece, which makes Double.valueOf throw NumberFormatException.
        List<String> list = Arrays.asList(polygon.split("@"));
        List<LatLng> latLngList = new ArrayList<LatLng>(list.size());

        for(String s : list){

            String[] ar = s.split(",");

            Double lat = Double.valueOf(ar[0]);
            Double lon = Double.valueOf(ar[1]);
            latLngList.add(new LatLng(lat, lon));

        }

        return latLngList;

    }

    public static double[][] deserializeToDoubleArrays(byte[] serializedText){
        String polygon = new String(serializedText);
        List<String> list = Arrays.asList(polygon.split("@"));
        // Row i holds the latitude then the longitude of point i, parsed the same way as in
        // deserialize.
        double[][] doubles = new double[list.size()][2];
        int i = 0;
        for(String s : list){
            String[] ar = s.split(",");
            Double lat = Double.valueOf(ar[0]);
            Double lon = Double.valueOf(ar[1]);
            doubles[i][0] = lat;
            doubles[i][1] = lon;
            i++;
        }

        return doubles;

    }

}
