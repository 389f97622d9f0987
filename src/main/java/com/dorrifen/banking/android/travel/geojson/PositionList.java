package com.dorrifen.banking.android.travel.geojson;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of positions, read from a GeoJSON coordinate array ([[lng, lat], ...]).
 */
public class PositionList implements Parcelable {

	private final List<Position> positions = new ArrayList<>();

	public PositionList() {
	}

	/** Entries that are not coordinate pairs are skipped. */
	public PositionList(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			JSONArray pair = array.optJSONArray(i);
			if (pair != null && pair.length() >= 2) {
				try {
					positions.add(new Position(pair));
				} catch (JSONException e) {
					// not a number pair: skipped
				}
			}
		}
	}

	/** Pairs given as {longitude, latitude}, as GeoJSON orders them. */
	public PositionList(double[][] array) {
		for (double[] pair : array) {
			positions.add(new Position(pair[1], pair[0]));
		}
	}

	protected PositionList(Parcel parcel) {
		int size = parcel.readInt();
		for (int i = 0; i < size; i++) {
			double latitude = parcel.readDouble();
			positions.add(new Position(latitude, parcel.readDouble()));
		}
	}

	public List<Position> getPositions() {
		return positions;
	}

	public void addPosition(Position position) {
		positions.add(position);
	}

	public Position getHead() {
		return positions.isEmpty() ? null : positions.get(0);
	}

	public Position getTail() {
		return positions.isEmpty() ? null : positions.get(positions.size() - 1);
	}

	/** Closed (last position equals the first) and at least four positions long. */
	public boolean isLinearRing() {
		return positions.size() >= 4 && getHead().equals(getTail());
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(positions.size());
		for (Position position : positions) {
			parcel.writeDouble(position.getLatitude());
			parcel.writeDouble(position.getLongitude());
		}
	}
}
