/*
 * Parses the bundled city XML resource into a cached tree of countries, states and cities, and
 * turns country and city indexes into a display string. getAddressString fills the static cache on
 * first use through getListCountryRegin, then resolves both indexes by position in that cache.
 */
package com.jallalio.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;

import com.jallalio.R;
import com.jallalio.classes.City;
import com.jallalio.classes.CountryRegion;
import com.jallalio.classes.StateCity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 
 * 标题： XML解析工具类
 * 
 */
public class XmlUtils {

	/**
	 * Shared cache filled by getListCountryRegin; null until that runs.
	 */
	public static ArrayList<CountryRegion> countrys = null;

	/**
	 * 读取城市内容
	 * 
	 * @param context
	 */
	public static void getListCountryRegin(Context context) {
		ArrayList<CountryRegion> list = new ArrayList<CountryRegion>();

		CountryRegion country = null;
		StateCity state = null;

		try {
			Configuration config = context.getResources().getConfiguration();
			Locale locale = config.locale;
			XmlResourceParser xmlread = null;

			String language = locale.getLanguage();
			// All three branches load the same resource, so the locale has no effect on the
			// result.
			if (language.equals("zh")) {
				xmlread = context.getResources().getXml(R.xml.city_zh);
			} else if (language.equals("fr")) {
				xmlread = context.getResources().getXml(R.xml.city_zh);
			} else {
				xmlread = context.getResources().getXml(R.xml.city_zh);
			}

			// Start tags create a country or a state, or add a city to the latest state, taking
			// the name from attribute 0 and the code from attribute 1 when at least two attributes
			// exist. End tags attach the finished state to its country and the finished country to
			// the list, so countries keep document order.
			while (xmlread.getEventType() != xmlread.END_DOCUMENT) {
				if (xmlread.getEventType() == xmlread.START_TAG) {
					if (xmlread.getName().equals("CountryRegion")) {
						country = new CountryRegion();
						int count = xmlread.getAttributeCount();
						if (count >= 2) {
							country.setName(xmlread.getAttributeValue(0));
							country.setCode(xmlread.getAttributeValue(1));
						}
						ArrayList<StateCity> stateCitys = new ArrayList<StateCity>();
						country.setStates(stateCitys);
					}

					if (xmlread.getName().equals("State")) {
						state = new StateCity();
						int count = xmlread.getAttributeCount();
						if (count >= 2) {
							state.setName(xmlread.getAttributeValue(0));
							state.setCode(xmlread.getAttributeValue(1));
						}

						ArrayList<City> stateCitys = new ArrayList<City>();
						state.setCitys(stateCitys);
					}

					if (xmlread.getName().equals("City")) {
						City city = new City();
						int count = xmlread.getAttributeCount();
						if (count >= 2) {
							city.setName(xmlread.getAttributeValue(0));
							city.setCode(xmlread.getAttributeValue(1));
						}
						state.addCity(city);
					}
				}
				if (xmlread.getEventType() == XmlResourceParser.END_TAG) {
					String tagName = xmlread.getName();
					if (tagName.equals("CountryRegion")) {
						list.add(country);
					}
					if (tagName.equals("State")) {
						country.addStateCity(state);
					}
				}

				xmlread.next();

			}
			xmlread.close();
		} catch (Exception e) {
			countrys = null;
		}
		// This runs after the catch too, so a parse error leaves countrys holding the entries read
		// before it.
		countrys = list;
	}

	/**
	 * 从城市列表文件中，获取城市名称
	 * 
	 * @param context
	 * @param countryid
	 *            国家地址的id
	 * @param cityid
	 *            地址的id
	 * @return String
	 */
	public static String getAddressString(Context context, Integer countryid,
			Integer cityid) {

		if (countrys == null) {
			getListCountryRegin(context);
		}

		if (countryid == null) {
			return "    ";
		}
		String countryname = null;
		String cityname = null;
		// countryid is a position in the parsed list, not the code attribute; an out-of-range
		// value throws IndexOutOfBoundsException.
		CountryRegion cr = countrys.get(countryid);
		countryname = cr.getName();

		// A cityid of -1, or a country with no states, shows the country name twice. With one
		// state, cityid indexes that state's cities; otherwise it indexes the states. E.g. (2, 0)
		// on a country with several states gives the third country's name and its first state's
		// name.
		if (cityid == -1) {
			cityname = countryname;
		} else {
			if (cr.getStates().size() == 1) {
				cityname = cr.getStates().get(0).getCitys().get(cityid)
						.getName();
			} else if (cr.getStates().size() == 0) {
				cityname = countryname;
			} else {
				cityname = cr.getStates().get(cityid).getName();
			}
		}

		return countryname + "  " + cityname;
	}

}
