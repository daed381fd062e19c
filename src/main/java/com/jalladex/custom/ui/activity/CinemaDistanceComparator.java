/*
 * Orders cinemas for SelectCinemaActivity by ascending distanceMe, breaking ties by name in String
 * natural order.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.CinemaData;

import java.util.Comparator;

class CinemaDistanceComparator implements Comparator<CinemaData> {
	final SelectCinemaActivity activity;

	CinemaDistanceComparator(SelectCinemaActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(CinemaData lhs, CinemaData rhs) {
		return compareByDistanceThenName(lhs, rhs);
	}

	public int compareByDistanceThenName(CinemaData cinema1,
			CinemaData cinema2) {
		// Equal distance and equal name give 0; distances 3 and 5 give -2, so the nearer cinema
		// sorts first.
		if (cinema1.distanceMe != cinema2.distanceMe) {
			return cinema1.distanceMe - cinema2.distanceMe;
		} else if (!cinema1.name.equals(cinema2.name)) {
			return cinema1.name.compareTo(cinema2.name);
		} else {
			return 0;
		}
	}
}
