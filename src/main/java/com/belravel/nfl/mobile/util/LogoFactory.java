/*
 * Maps a team code and a Size to a drawable resource id. The static block fills five HashMaps
 * once, when the class is first used, with uppercase codes as keys. logoForTriCode uppercases its
 * argument, picks the map for the requested Size and returns 0 when the code has no entry. Nothing
 * writes to the maps after the static block, so every lookup only reads.
 */
package com.belravel.nfl.mobile.util;

import com.belravel.nfl.sf.R;

import java.util.HashMap;
import java.util.Map;

public class LogoFactory
{

	/**
	 * Each constant selects one map in logoForTriCode; FEATURE has no branch of its own and is
	 * served by the final else.
	 */
	public enum Size
	{
		SMALL, MEDIUM, HELMET_LEFT, HELMET_RIGHT, FEATURE
	};

	/**
	 * Keys are stored in uppercase only, which is what lets the lookup accept a code in any case:
	 * "ari" becomes "ARI" before get.
	 */
	private final static Map<String, Integer> logosSmall = new HashMap<String, Integer>();
	private final static Map<String, Integer> logosMedium = new HashMap<String, Integer>();
	private final static Map<String, Integer> logosHelmetsLeft = new HashMap<String, Integer>();
	private final static Map<String, Integer> logosHelmetsRight = new HashMap<String, Integer>();
	private final static Map<String, Integer> logosFeature = new HashMap<String, Integer>();

	/**
	 * Runs once at class initialisation, before any call to logoForTriCode can read the maps. A
	 * new code must be added to every map it should appear in; a map that lacks it makes that Size
	 * return 0 for the code.
	 */
	static
	{
		// Each put maps an uppercase code to a compile-time resource id; a duplicate key would
		// keep only the later value, because HashMap.put replaces.
		logosSmall.put("ARI", R.drawable.ari_small);
		logosSmall.put("ATL", R.drawable.atl_small);
		logosSmall.put("BAL", R.drawable.bal_small);
		logosSmall.put("BUF", R.drawable.buf_small);
		logosSmall.put("CAR", R.drawable.car_small);
		logosSmall.put("CHI", R.drawable.chi_small);
		logosSmall.put("CIN", R.drawable.cin_small);
		logosSmall.put("CLE", R.drawable.cle_small);
		logosSmall.put("DAL", R.drawable.dal_small);
		logosSmall.put("DEN", R.drawable.den_small);
		logosSmall.put("DET", R.drawable.det_small);
		logosSmall.put("GB", R.drawable.gb_small);
		logosSmall.put("HOU", R.drawable.hou_small);
		logosSmall.put("IND", R.drawable.ind_small);
		logosSmall.put("JAC", R.drawable.jac_small);
		logosSmall.put("KC", R.drawable.kc_small);
		logosSmall.put("MIA", R.drawable.mia_small);
		logosSmall.put("MIN", R.drawable.min_small);
		logosSmall.put("NE", R.drawable.ne_small);
		logosSmall.put("NO", R.drawable.no_small);
		logosSmall.put("NYG", R.drawable.nyg_small);
		logosSmall.put("NYJ", R.drawable.nyj_small);
		logosSmall.put("OAK", R.drawable.oak_small);
		logosSmall.put("PHI", R.drawable.phi_small);
		logosSmall.put("PIT", R.drawable.pit_small);
		logosSmall.put("SD", R.drawable.sd_small);
		logosSmall.put("SEA", R.drawable.sea_small);
		logosSmall.put("SF", R.drawable.sf_small);
		logosSmall.put("STL", R.drawable.stl_small);
		logosSmall.put("TB", R.drawable.tb_small);
		logosSmall.put("TEN", R.drawable.ten_small);
		logosSmall.put("WAS", R.drawable.was_small);

		// Same codes as logosSmall, pointing at the medium drawables.
		logosMedium.put("ARI", R.drawable.ari_medium);
		logosMedium.put("ATL", R.drawable.atl_medium);
		logosMedium.put("BAL", R.drawable.bal_medium);
		logosMedium.put("BUF", R.drawable.buf_medium);
		logosMedium.put("CAR", R.drawable.car_medium);
		logosMedium.put("CHI", R.drawable.chi_medium);
		logosMedium.put("CIN", R.drawable.cin_medium);
		logosMedium.put("CLE", R.drawable.cle_medium);
		logosMedium.put("DAL", R.drawable.dal_medium);
		logosMedium.put("DEN", R.drawable.den_medium);
		logosMedium.put("DET", R.drawable.det_medium);
		logosMedium.put("GB", R.drawable.gb_medium);
		logosMedium.put("HOU", R.drawable.hou_medium);
		logosMedium.put("IND", R.drawable.ind_medium);
		logosMedium.put("JAC", R.drawable.jac_medium);
		logosMedium.put("KC", R.drawable.kc_medium);
		logosMedium.put("MIA", R.drawable.mia_medium);
		logosMedium.put("MIN", R.drawable.min_medium);
		logosMedium.put("NE", R.drawable.ne_medium);
		logosMedium.put("NO", R.drawable.no_medium);
		logosMedium.put("NYG", R.drawable.nyg_medium);
		logosMedium.put("NYJ", R.drawable.nyj_medium);
		logosMedium.put("OAK", R.drawable.oak_medium);
		logosMedium.put("PHI", R.drawable.phi_medium);
		logosMedium.put("PIT", R.drawable.pit_medium);
		logosMedium.put("SD", R.drawable.sd_medium);
		logosMedium.put("SEA", R.drawable.sea_medium);
		logosMedium.put("SF", R.drawable.sf_medium);
		logosMedium.put("STL", R.drawable.stl_medium);
		logosMedium.put("TB", R.drawable.tb_medium);
		logosMedium.put("TEN", R.drawable.ten_medium);
		logosMedium.put("WAS", R.drawable.was_medium);

		logosHelmetsLeft.put("ARI", R.drawable.ari_helmet_large_lf);
		logosHelmetsLeft.put("ATL", R.drawable.atl_helmet_large_lf);
		logosHelmetsLeft.put("BAL", R.drawable.bal_helmet_large_lf);
		logosHelmetsLeft.put("BUF", R.drawable.buf_helmet_large_lf);
		logosHelmetsLeft.put("CAR", R.drawable.car_helmet_large_lf);
		logosHelmetsLeft.put("CHI", R.drawable.chi_helmet_large_lf);
		logosHelmetsLeft.put("CIN", R.drawable.cin_helmet_large_lf);
		logosHelmetsLeft.put("CLE", R.drawable.cle_helmet_large_lf);
		logosHelmetsLeft.put("DAL", R.drawable.dal_helmet_large_lf);
		logosHelmetsLeft.put("DEN", R.drawable.den_helmet_large_lf);
		logosHelmetsLeft.put("DET", R.drawable.det_helmet_large_lf);
		logosHelmetsLeft.put("GB", R.drawable.gb_helmet_large_lf);
		logosHelmetsLeft.put("HOU", R.drawable.hou_helmet_large_lf);
		logosHelmetsLeft.put("IND", R.drawable.ind_helmet_large_lf);
		logosHelmetsLeft.put("JAC", R.drawable.jac_helmet_large_lf);
		logosHelmetsLeft.put("KC", R.drawable.kc_helmet_large_lf);
		logosHelmetsLeft.put("MIA", R.drawable.mia_helmet_large_lf);
		logosHelmetsLeft.put("MIN", R.drawable.min_helmet_large_lf);
		logosHelmetsLeft.put("NE", R.drawable.ne_helmet_large_lf);
		logosHelmetsLeft.put("NO", R.drawable.no_helmet_large_lf);
		logosHelmetsLeft.put("NYG", R.drawable.nyg_helmet_large_lf);
		logosHelmetsLeft.put("NYJ", R.drawable.nyj_helmet_large_lf);
		logosHelmetsLeft.put("OAK", R.drawable.oak_helmet_large_lf);
		logosHelmetsLeft.put("PHI", R.drawable.phi_helmet_large_lf);
		logosHelmetsLeft.put("PIT", R.drawable.pit_helmet_large_lf);
		logosHelmetsLeft.put("SD", R.drawable.sd_helmet_large_lf);
		logosHelmetsLeft.put("SEA", R.drawable.sea_helmet_large_lf);
		logosHelmetsLeft.put("SF", R.drawable.sf_helmet_large_lf);
		logosHelmetsLeft.put("STL", R.drawable.stl_helmet_large_lf);
		logosHelmetsLeft.put("TB", R.drawable.tb_helmet_large_lf);
		logosHelmetsLeft.put("TEN", R.drawable.ten_helmet_large_lf);
		logosHelmetsLeft.put("WAS", R.drawable.was_helmet_large_lf);
		// Only this map has SPO, so logoForTriCode("spo", Size.HELMET_LEFT) finds a drawable while
		// every other Size returns 0 for it.
		logosHelmetsLeft.put("SPO", R.drawable.spo_helmet_large_lf);

		// No SPO entry here, so the two helmet sides differ: HELMET_RIGHT for that code falls
		// through to 0.
		logosHelmetsRight.put("ARI", R.drawable.ari_helmet_large_rf);
		logosHelmetsRight.put("ATL", R.drawable.atl_helmet_large_rf);
		logosHelmetsRight.put("BAL", R.drawable.bal_helmet_large_rf);
		logosHelmetsRight.put("BUF", R.drawable.buf_helmet_large_rf);
		logosHelmetsRight.put("CAR", R.drawable.car_helmet_large_rf);
		logosHelmetsRight.put("CHI", R.drawable.chi_helmet_large_rf);
		logosHelmetsRight.put("CIN", R.drawable.cin_helmet_large_rf);
		logosHelmetsRight.put("CLE", R.drawable.cle_helmet_large_rf);
		logosHelmetsRight.put("DAL", R.drawable.dal_helmet_large_rf);
		logosHelmetsRight.put("DEN", R.drawable.den_helmet_large_rf);
		logosHelmetsRight.put("DET", R.drawable.det_helmet_large_rf);
		logosHelmetsRight.put("GB", R.drawable.gb_helmet_large_rf);
		logosHelmetsRight.put("HOU", R.drawable.hou_helmet_large_rf);
		logosHelmetsRight.put("IND", R.drawable.ind_helmet_large_rf);
		logosHelmetsRight.put("JAC", R.drawable.jac_helmet_large_rf);
		logosHelmetsRight.put("KC", R.drawable.kc_helmet_large_rf);
		logosHelmetsRight.put("MIA", R.drawable.mia_helmet_large_rf);
		logosHelmetsRight.put("MIN", R.drawable.min_helmet_large_rf);
		logosHelmetsRight.put("NE", R.drawable.ne_helmet_large_rf);
		logosHelmetsRight.put("NO", R.drawable.no_helmet_large_rf);
		logosHelmetsRight.put("NYG", R.drawable.nyg_helmet_large_rf);
		logosHelmetsRight.put("NYJ", R.drawable.nyj_helmet_large_rf);
		logosHelmetsRight.put("OAK", R.drawable.oak_helmet_large_rf);
		logosHelmetsRight.put("PHI", R.drawable.phi_helmet_large_rf);
		logosHelmetsRight.put("PIT", R.drawable.pit_helmet_large_rf);
		logosHelmetsRight.put("SD", R.drawable.sd_helmet_large_rf);
		logosHelmetsRight.put("SEA", R.drawable.sea_helmet_large_rf);
		logosHelmetsRight.put("SF", R.drawable.sf_helmet_large_rf);
		logosHelmetsRight.put("STL", R.drawable.stl_helmet_large_rf);
		logosHelmetsRight.put("TB", R.drawable.tb_helmet_large_rf);
		logosHelmetsRight.put("TEN", R.drawable.ten_helmet_large_rf);
		logosHelmetsRight.put("WAS", R.drawable.was_helmet_large_rf);
		
		// Reached by Size.FEATURE and also by a null Size, because the lookup's last branch is a
		// plain else.
		logosFeature.put("ARI", R.drawable.ari_feature);
		logosFeature.put("ATL", R.drawable.atl_feature);
		logosFeature.put("BAL", R.drawable.bal_feature);
		logosFeature.put("BUF", R.drawable.buf_feature);
		logosFeature.put("CAR", R.drawable.car_feature);
		logosFeature.put("CHI", R.drawable.chi_feature);
		logosFeature.put("CIN", R.drawable.cin_feature);
		logosFeature.put("CLE", R.drawable.cle_feature);
		logosFeature.put("DAL", R.drawable.dal_feature);
		logosFeature.put("DEN", R.drawable.den_feature);
		logosFeature.put("DET", R.drawable.det_feature);
		logosFeature.put("GB", R.drawable.gb_feature);
		logosFeature.put("HOU", R.drawable.hou_feature);
		logosFeature.put("IND", R.drawable.ind_feature);
		logosFeature.put("JAC", R.drawable.jac_feature);
		logosFeature.put("KC", R.drawable.kc_feature);
		logosFeature.put("MIA", R.drawable.mia_feature);
		logosFeature.put("MIN", R.drawable.min_feature);
		logosFeature.put("NE", R.drawable.ne_feature);
		logosFeature.put("NO", R.drawable.no_feature);
		logosFeature.put("NYG", R.drawable.nyg_feature);
		logosFeature.put("NYJ", R.drawable.nyj_feature);
		logosFeature.put("OAK", R.drawable.oak_feature);
		logosFeature.put("PHI", R.drawable.phi_feature);
		logosFeature.put("PIT", R.drawable.pit_feature);
		logosFeature.put("SD", R.drawable.sd_feature);
		logosFeature.put("SEA", R.drawable.sea_feature);
		logosFeature.put("SF", R.drawable.sf_feature);
		logosFeature.put("STL", R.drawable.stl_feature);
		logosFeature.put("TB", R.drawable.tb_feature);
		logosFeature.put("TEN", R.drawable.ten_feature);
		logosFeature.put("WAS", R.drawable.was_feature);
	}

	/**
	 * Resolves a code and a Size to a drawable id by comparing size against each constant in turn.
	 * tri_code must be non-null because toUpperCase is called on it. size may be null and then
	 * lands in the feature map. Example: ("gb", MEDIUM) uppercases to "GB", hits logosMedium and
	 * returns R.drawable.gb_medium; ("XYZ", SMALL) misses and returns 0.
	 */
	public static int logoForTriCode(String tri_code, Size size)
	{
		if (size == Size.SMALL)
		{
			// Uppercasing here means a lowercase feed value such as "pit" still matches the "PIT"
			// key.
			Integer resource = logosSmall.get(tri_code.toUpperCase());
			// get returns null for an unknown key, and 0 is returned in its place; Android never
			// assigns 0 as a resource id, so callers can test for it before using the value.
			return resource == null ? 0 : resource;
		}
		else if (size == Size.MEDIUM)
		{
			Integer resource = logosMedium.get(tri_code.toUpperCase());
			return resource == null ? 0 : resource;
		}
		else if (size == Size.HELMET_LEFT)
		{
			Integer resource = logosHelmetsLeft.get(tri_code.toUpperCase());
			return resource == null ? 0 : resource;
		}
		else if (size == Size.HELMET_RIGHT)
		{
			Integer resource = logosHelmetsRight.get(tri_code.toUpperCase());
			return resource == null ? 0 : resource;
		}
		else
		{
			// The else covers FEATURE and a null size alike, so a Size constant added without its
			// own branch would quietly use feature drawables.
			Integer resource = logosFeature.get(tri_code.toUpperCase());
			return resource == null ? 0 : resource;
		}
	}

}
