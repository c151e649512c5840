/*
 * Holds one place a user can check in to. It is filled either from an XML node, which gives only
 * name, address and id, or from a JSON result whose layout depends on the selected check-in
 * service. For JSON input the constructor reads the id, name and address. When coordinates are
 * present, it computes the distance from the user's position with the platform's distanceBetween,
 * passes the meters through convertAndFormatDistance and adds a ft or mi suffix.
 */
package com.belravel.nfl.mobile.fanzone.checkin.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Location implements Serializable
{
	private static final long serialVersionUID = -8279375996269683961L;
	
	/**
	 * Can stay null: the Foursquare default is null, and a Gowalla url without "/spots/" leaves it
	 * unset.
	 */
	public String id;
	public String name;
	public String address;
	/**
	 * Formatted text such as "65.6 ft" or "0.12 mi", or empty when the place has no coordinates;
	 * set only by the JSON constructor.
	 */
	public String distance;
	public String lat;
	public String lng;
	/**
	 * url and checkin_url are filled only for GOWALLA.
	 */
	public String url;
	public String checkin_url;
	
	public Location(Node node)
	{
		this.name = node.getTextForChild("Name");
		this.address = node.getTextForChild("Address");
		this.id = node.getTextForChild("Id");
	}
	
	/**
	 * user_loc is read only when coordinates are present, and then it must not be null; an
	 * unhandled service falls to default and leaves every field null.
	 */
	public Location(JSONObject json, CheckinServicesManager.CheckinServiceSelection selected_service, android.location.Location user_loc)
	{
		switch (selected_service)
		{
		case FB_PLACES:
			this.id = json.optString("id", "");
			this.name = json.optString("name", "");
			JSONObject loc;
			// A missing location object becomes an empty one, so the optString calls below return
			// their "" defaults instead of throwing.
			try { loc = json.getJSONObject("location"); }
			catch (JSONException e) { loc = new JSONObject(); }
			
			this.address = loc.optString("street", "");
			this.lat = loc.optString("latitude", "");
			this.lng = loc.optString("longitude", "");
			
			if ("".equals(this.lat) || "".equals(this.lng))
			{
				this.distance = "";
				break;
			}
			
			// distanceBetween writes the distance in meters into results[0]; a lat or lng that is
			// not a number makes parseDouble throw.
			float[] results = new float[3];
			android.location.Location.distanceBetween(user_loc.getLatitude(), user_loc.getLongitude(), 
					Double.parseDouble(lat), Double.parseDouble(lng), results);
			double d_eng = convertAndFormatDistance(results[0]);
			// The suffix repeats the feet test on the raw meters: 20 m is 65.62 ft, so "65.6 ft";
			// 200 m is 656.2 ft, over 528, so 656.2/5280 rounds to "0.12 mi".
			this.distance = d_eng + (3.281*results[0] < 528 ? " ft" : " mi");
			break;
			
		case FOURSQUARE:
			JSONObject venue;
			try { venue = json.getJSONObject("venue"); }
			catch (JSONException e) { venue = new JSONObject(); }
			
			JSONObject location;
			try { location = venue.getJSONObject("location"); }
			catch (JSONException e) { location = new JSONObject(); }
		
			this.id = venue.optString("id", null);
			this.name = venue.optString("name", "");
		
			this.address = location.optString("address", "");
		
			// A missing distance gives -1, which convertAndFormatDistance turns into 0 and the
			// suffix test labels as feet, giving "0.0 ft".
			int dist = location.optInt("distance", -1);
			// d_eng and results are declared in the FB_PLACES case; a switch body is one scope, so
			// this case and GOWALLA assign and reuse them, and removing that case would break
			// compilation.
			d_eng = convertAndFormatDistance(dist);
			this.distance = d_eng + (3.281*dist < 528 ? " ft" : " mi");
			break;
			
		case GOWALLA:
			this.url = json.optString("url", "");
			String prefix = "/spots/";
			if (this.url.contains(prefix))
				this.id = this.url.substring(url.indexOf(prefix)+prefix.length());
			this.name = json.optString("name", "");
			this.checkin_url = json.optString("checkins_url", "");
			
			JSONObject addr;
			try { addr = json.getJSONObject("address"); }
			catch (JSONException e) { addr = new JSONObject(); }
			
			String city = addr.optString("locality", "");
			String state = addr.optString("region", "");
			// The comma is added only for a non-empty city, so a region alone shows without a
			// leading comma, and an empty city and region give "".
			this.address = city + (!"".equals(city) ? ", " : "") + state;
			
			this.lat = json.optString("lat", "");
			this.lng = json.optString("lng", "");
			
			if ("".equals(this.lat) || "".equals(this.lng))
			{
				this.distance = "";
				break;
			}
			
			results = new float[3];
			android.location.Location.distanceBetween(user_loc.getLatitude(), user_loc.getLongitude(), 
					Double.parseDouble(lat), Double.parseDouble(lng), results);
			d_eng = convertAndFormatDistance(results[0]);
			this.distance = d_eng + (3.281*results[0] < 528 ? " ft" : " mi");
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Converts meters to feet (x3.281). Above 528 ft (a tenth of a mile) it converts to miles with
	 * two decimals; otherwise it keeps feet with one decimal. For example, 100 m gives 328.1 ft,
	 * and 1000 m gives 3281 ft, which is 0.62 mi. A negative input gives 0. The decimal point is
	 * a point in every locale, so Double.valueOf reads the formatted text back.
	 */
	private double convertAndFormatDistance(double d)
	{
		double d_eng;
		if (d < 0)
		{
			d_eng = 0;
		}
		else
		{
			d_eng = d*3.281;
			if (d_eng > 528) //switch to miles
			{
				DecimalFormat two_places = new DecimalFormat( "#.##", DecimalFormatSymbols.getInstance(Locale.US) ); //format to two decimal places
				d_eng = Double.valueOf(two_places.format(d_eng/5280));
			}
			else //leave in feet
			{
				DecimalFormat one_place = new DecimalFormat( "#.#", DecimalFormatSymbols.getInstance(Locale.US) ); //format to one decimal place
				d_eng = Double.valueOf(one_place.format(d_eng));
			}
		}
		return d_eng;
	}
}
