package com.dorrifen.banking.android.travel.geojson;

import java.util.ArrayList;
import java.util.List;

/**
 * A country's boundary: an outer ring and its holes. A point is inside when it is inside the outer
 * ring and in no hole (even-odd ray casting on latitude/longitude).
 */
public class CountryPolygon {

	private final Ring outer;
	private final List<Ring> holes;

	public CountryPolygon(Ring outer, List<Ring> holes) {
		this.outer = outer;
		this.holes = new ArrayList<>(holes);
	}

	public boolean contains(Point point) {
		if (point == null || !inside(outer, point.getPosition())) {
			return false;
		}
		for (Ring hole : holes) {
			if (inside(hole, point.getPosition())) {
				return false;
			}
		}
		return true;
	}

	private static boolean inside(Ring ring, Position p) {
		List<Position> positions = ring.getPositions();
		boolean inside = false;
		for (int i = 0, j = positions.size() - 1; i < positions.size(); j = i++) {
			Position a = positions.get(i);
			Position b = positions.get(j);
			if ((a.getLatitude() > p.getLatitude()) != (b.getLatitude() > p.getLatitude())
					&& p.getLongitude() < (b.getLongitude() - a.getLongitude()) * (p.getLatitude() - a.getLatitude())
					/ (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
				inside = !inside;
			}
		}
		return inside;
	}
}
