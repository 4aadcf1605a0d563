package com.quavalor.p2papp.model;

import com.quavalor.p2papp.system.ZKBCApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Provinces, cities and counties with their 6-digit area codes, read once from assets/region.txt
 * (one "code name" per line). A code ending in 0000 is a province, one ending in 00 a city, any
 * other a county. The first 2 digits name the province, the first 4 the city.
 */
public class ProviceCityConfig {

	/**
	 * Asset name, opened through the application instance's AssetManager.
	 */
	private static final String REGION_FILE = "region.txt";

	/**
	 * LinkedHashMaps keep the order of the file, so value arrays and key lists line up index by
	 * index.
	 */
	private static final Map<String, String> provinces = new LinkedHashMap<String, String>();
	private static final Map<String, String> cities = new LinkedHashMap<String, String>();
	private static final Map<String, String> counties = new LinkedHashMap<String, String>();

	static {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					ZKBCApplication.getInstance().getAssets().open(REGION_FILE), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0) {
					continue;
				}
				// The limit of 2 keeps a name that contains spaces in one piece.
				String[] parts = line.split("\\s+", 2);
				String code = parts[0];
				// 0000 is tested before 00 because every province code also ends in 00: 110000 is
				// a province, 110100 a city and 110101 a county.
				if (code.endsWith("0000")) {
					provinces.put(code, parts[1]);
				} else if (code.endsWith("00")) {
					cities.put(code, parts[1]);
				} else {
					counties.put(code, parts[1]);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @return the province names, in the order of getProvinceKeys()
	 */
	public static String[] getProvinceValue() {
		return provinces.values().toArray(new String[0]);
	}

	/**
	 * @return the province keys, in the order of getProvinceValue()
	 */
	public static List<String> getProvinceKeys() {
		return new ArrayList<String>(provinces.keySet());
	}

	/**
	 * @return the names of the cities of the province
	 */
	public static String[] getProvinceCity(String provinceKey) {
		// Matches on the first two digits: key 110000 gives prefix 11, which selects city 110100
		// but no province.
		return namesByPrefix(cities, provinceKey.substring(0, 2));
	}

	/**
	 * @param cityKey the first 4 digits of a city key
	 * @return the names of the counties of the city
	 */
	public static String[] getCityCounty(String cityKey) {
		// Needs at least 4 characters; the prefix 1101 selects counties 110101, 110102 and so on,
		// in file order.
		return namesByPrefix(counties, cityKey.substring(0, 4));
	}

	public static String getProvinceKey(String provinceName) {
		return keyOf(provinces, provinceName);
	}

	public static String getCityKey(String cityName) {
		return keyOf(cities, cityName);
	}

	/**
	 * Names are not unique across cities: this gives the first county of that name.
	 */
	public static String getCountyKey(String countyName) {
		return keyOf(counties, countyName);
	}

	/**
	 * @return the province name, "" for an unknown or blank key
	 */
	public static String getProvinceValue(String provinceKey) {
		return nameOf(provinces, provinceKey);
	}

	/**
	 * @return the city name, "" for an unknown or blank key
	 */
	public static String getCityValue(String cityKey) {
		return nameOf(cities, cityKey);
	}

	/**
	 * @return the county name, "" for an unknown or blank key
	 */
	public static String getCountyValue(String countyKey) {
		return nameOf(counties, countyKey);
	}

	/**
	 * Linear scan in file order; it returns an empty array when nothing matches.
	 */
	private static String[] namesByPrefix(Map<String, String> areas, String prefix) {
		List<String> names = new ArrayList<String>();
		for (Map.Entry<String, String> area : areas.entrySet()) {
			if (area.getKey().startsWith(prefix)) {
				names.add(area.getValue());
			}
		}
		return names.toArray(new String[0]);
	}

	/**
	 * Returns the first key in file order whose name equals the given one, or null when none does.
	 */
	private static String keyOf(Map<String, String> areas, String name) {
		for (Map.Entry<String, String> area : areas.entrySet()) {
			if (area.getValue().equals(name)) {
				return area.getKey();
			}
		}
		return null;
	}

	private static String nameOf(Map<String, String> areas, String key) {
		String name = areas.get(key);
		return name == null ? "" : name;
	}
}
