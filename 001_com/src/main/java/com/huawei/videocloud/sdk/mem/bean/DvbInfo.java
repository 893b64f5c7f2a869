/*
 * Holds the parameters of one DVB service bearer, parsed by Simple XML from a "dvbInfo" element.
 * They are service, stream and network ids, a satellite name and position, and integer bearer,
 * frequency, symbol rate, polarity and demodulation values. It moves between Android components as
 * a Parcelable, using one fixed field order in both directions.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Set of parameters for a DVB service bearer.
 */
@Root(name = "dvbInfo", strict = false)
public class DvbInfo implements Parcelable, Serializable {
	/**
	 * Version id for Java serialization of this class; leave it unchanged while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = -873464379173573970L;

	/**
	 * Mandatory. Program ID.
	 */
	@Element(name = "serviceId", required = true)
	private String serviceId;

	/**
	 * Optional. Transport Stream ID.
	 */
	@Element(name = "transportStreamId", required = false)
	private String transportStreamId;

	/**
	 * Optional. Original Network ID.
	 */
	@Element(name = "originalNetworkId", required = false)
	private String originalNetworkId;

	/**
	 * Mandatory. Name of the satellite.
	 */
	@Element(name = "satelliteName", required = true)
	private String satelliteName;

	/**
	 * Mandatory. Satellite position.
	 */
	@Element(name = "satellitePosition", required = true)
	private String satellitePosition;

	/**
	 * Mandatory. Media bearing type.
	 */
	@Element(name = "bearerType", required = true)
	private int bearerType;

	/**
	 * Optional. The frequency of the satellite.
	 */
	@Element(name = "frequency", required = false)
	private int frequency;

	/**
	 * Optional. Symbol rate.
	 */
	@Element(name = "symborate", required = false)
	private int symborate;

	/**
	 * Mandatory. Satellite polarity.
	 */
	@Element(name = "polarity", required = true)
	private int polarity;

	/**
	 * Optional. Demodulation mode.
	 */
	@Element(name = "demodulation", required = false)
	private int demodulation;

	public DvbInfo() {

	}

	/**
	 * Reads five strings and then five ints, in the order writeToParcel uses, so the two methods
	 * must change together.
	 */
	public DvbInfo(Parcel in) {
		serviceId = in.readString();
		transportStreamId = in.readString();
		originalNetworkId = in.readString();
		satelliteName = in.readString();
		satellitePosition = in.readString();
		bearerType = in.readInt();
		// Optional int elements missing from the XML stay 0 and are parceled as 0, so a real 0
		// can't be told apart from a missing value.
		frequency = in.readInt();
		symborate = in.readInt();
		polarity = in.readInt();
		demodulation = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(serviceId);
		dest.writeString(transportStreamId);
		dest.writeString(originalNetworkId);
		dest.writeString(satelliteName);
		dest.writeString(satellitePosition);
		dest.writeInt(bearerType);
		dest.writeInt(frequency);
		dest.writeInt(symborate);
		dest.writeInt(polarity);
		dest.writeInt(demodulation);
	}

	/**
	 * Builds each instance through the Parcel constructor above.
	 */
	public static final Parcelable.Creator<DvbInfo> CREATOR = new Parcelable.Creator<DvbInfo>() {
		@Override
		public DvbInfo[] newArray(int size) {
			return new DvbInfo[size];
		}

		@Override
		public DvbInfo createFromParcel(Parcel source) {
			return new DvbInfo(source);
		}
	};

}
