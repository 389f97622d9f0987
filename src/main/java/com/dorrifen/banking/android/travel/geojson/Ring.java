package com.dorrifen.banking.android.travel.geojson;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;

/**
 * A list of positions forming a ring.
 */
public class Ring extends PositionList {

	public static final Parcelable.Creator<Ring> CREATOR = new Parcelable.Creator<Ring>() {
		@Override
		public Ring createFromParcel(Parcel parcel) {
			return new Ring(parcel);
		}

		@Override
		public Ring[] newArray(int size) {
			return new Ring[size];
		}
	};

	public Ring() {
	}

	public Ring(JSONArray array) {
		super(array);
	}

	public Ring(double[][] array) {
		super(array);
	}

	protected Ring(Parcel parcel) {
		super(parcel);
	}

	/**
	 * Automatically close the ring using the head coordinates if not closed.
	 * @see #isLinearRing()
	 */
	public void close() {
		// Appends the head position only when isLinearRing() does not already hold, so an already
		// closed ring is left unchanged.
		if (!isLinearRing()) {
			addPosition(getHead());
		}
	}
}
