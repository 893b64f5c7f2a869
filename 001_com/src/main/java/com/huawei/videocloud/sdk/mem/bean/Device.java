/*
 * Describes one client device parsed by Simple XML from a "device" element: identity, online
 * state, PVR support, an optional CA device list and several strings. It moves across Android
 * process boundaries as a Parcelable. Plain getters and setters expose every field, and isOnline
 * and isDeviceOnline read the same flag. The Parcel constructor and writeToParcel share one fixed
 * field order, which CREATOR relies on.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A device associated with client.
 */
@Root(name = "device", strict = false)
public class Device implements Parcelable {

	/**
	 * Mandatory. Device unique identifier.
	 */
	@Element(name = "deviceId", required = true)
	private String id;

	/**
	 * Mandatory. Type identifier.
	 */
	@Element(name = "deviceType", required = true)
	private String type;

	/**
	 * Mandatory. Whether online.
	 */
	@Element(name = "isonline", required = true)
	private boolean isOnline;

	/**
	 * Optional. Device name.
	 */
	@Element(name = "deviceName", required = false)
	private String name;

	@Element(name = "physicalDeviceId", required = false)
	private String physicalId;

	@Element(name = "lastOfflineTime", required = false)
	private String lastOfflineTime;

	/**
	 * Optional list of CA device entries; it stays null when the XML has no caDeviceInfos element.
	 */
	@ElementList(name = "caDeviceInfos", required = false)
	private List<CaDeviceInfo> caDeviceInfos;

	@Element(name = "terminalType", required = false)
	private String terminalType;

	/**
	 * Required in the XML, unlike the RPVR flag below, so Simple XML rejects a device element that
	 * lacks isSupportPVR.
	 */
	@Element(name = "isSupportPVR", required = true)
	private boolean isSupportPVR;

	@Element(name = "isSupportRPVR", required = false)
	private boolean isSupportRPVR;

	@Element(name = "channelNamespace", required = false)
	private String channelNamespace;

	@Element(name = "deviceToken", required = false)
	private String deviceToken;

	/**
	 * Gets device unique identifier.
	 */
	public String getId() {
		return id;
	}

	/**
	 * set device unique identifier.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Gets device type identifier.
	 */
	public String getType() {
		return type;
	}

	/**
	 * set device type identifier.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * whether a device online.
	 */
	public boolean isDeviceOnline() {
		return isOnline;
	}

	/**
	 * setting whether a device online.
	 */
	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	/**
	 * Get the device name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * set the device name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getPhysicalId() {
		return physicalId;
	}

	public void setPhysicalId(String physicalId) {
		this.physicalId = physicalId;
	}

	public String getLastOfflineTime() {
		return lastOfflineTime;
	}

	public void setLastOfflineTime(String lastOfflineTime) {
		this.lastOfflineTime = lastOfflineTime;
	}

	public List<CaDeviceInfo> getCaDeviceInfos() {
		return caDeviceInfos;
	}

	public void setCaDeviceInfos(List<CaDeviceInfo> caDeviceInfos) {
		this.caDeviceInfos = caDeviceInfos;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public boolean isSupportPVR() {
		return isSupportPVR;
	}

	public void setSupportPVR(boolean isSupportPVR) {
		this.isSupportPVR = isSupportPVR;
	}

	public boolean isSupportRPVR() {
		return isSupportRPVR;
	}

	public void setSupportRPVR(boolean isSupportRPVR) {
		this.isSupportRPVR = isSupportRPVR;
	}

	public String getChannelNamespace() {
		return channelNamespace;
	}

	public void setChannelNamespace(String channelNamespace) {
		this.channelNamespace = channelNamespace;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	/**
	 * Returns the same value as isDeviceOnline, since both read the isOnline field.
	 */
	public boolean isOnline() {
		return isOnline;
	}

	public Device() {

	}

	/**
	 * Reads the fields in the same order writeToParcel writes them. A change on one side must be
	 * made on the other too, or every later field is misread.
	 */
	public Device(Parcel in) {
		id = in.readString();
		type = in.readString();
		// The flag was written with writeValue as a boxed Boolean, so it is read back the same way
		// and unboxed here; the two PVR flags work the same way.
		isOnline = (Boolean) in.readValue(Boolean.class.getClassLoader());
		name = in.readString();
		physicalId = in.readString();
		lastOfflineTime = in.readString();
		// A list written with writeList comes back as an ArrayList. A null list is written as a
		// marker and read back as null.
		caDeviceInfos = in.readArrayList(CaDeviceInfo.class.getClassLoader());
		terminalType = in.readString();
		isSupportPVR = (Boolean) in.readValue(Boolean.class.getClassLoader());
		isSupportRPVR = (Boolean) in.readValue(Boolean.class.getClassLoader());
		channelNamespace = in.readString();
		deviceToken = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(type);
		dest.writeValue(isOnline);
		dest.writeString(name);
		dest.writeString(physicalId);
		dest.writeString(lastOfflineTime);
		// Writes the list size and then each element, or a null marker when caDeviceInfos is null.
		dest.writeList(caDeviceInfos);
		dest.writeString(terminalType);
		dest.writeValue(isSupportPVR);
		dest.writeValue(isSupportRPVR);
		dest.writeString(channelNamespace);
		dest.writeString(deviceToken);
	}

	/**
	 * Android uses this to rebuild single devices and device arrays from a Parcel.
	 */
	public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
		@Override
		public Device[] newArray(int size) {
			return new Device[size];
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Device createFromParcel(Parcel source) {
			return new Device(source);
		}
	};

}
