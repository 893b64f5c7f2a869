/*
 * Carries a pair of float increments, x and y, that can be passed through a Parcel.
 */
package com.huawei.vr;

import android.os.Parcel;
import android.os.Parcelable;

public class VRPosition implements Parcelable{
		float xIncrease;
		float yIncrease;
	
    public float getxIncrease() {
        return xIncrease;
    }


    public float getyIncrease() {
        return yIncrease;
    }

    /**
     * Rebuilds instances through the Parcel constructor, which reads the floats in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<VRPosition> CREATOR = new Parcelable.Creator<VRPosition>() {
        public VRPosition createFromParcel(Parcel in) {
            return new VRPosition(in);
        }

        public VRPosition[] newArray(int size) {
            return new VRPosition[size];
        }
    };

    public VRPosition(float xIncrease,float yIncrease) {
    	this.xIncrease = xIncrease;
    	this.yIncrease = yIncrease;
    }
    
    public VRPosition() {
    }

    /**
     * Reads x then y; this must match the write order in writeToParcel, or the two values arrive
     * swapped.
     */
    public VRPosition(Parcel in) {
        xIncrease = in.readFloat();
        yIncrease = in.readFloat();
    }

    @Override
    public String toString() {
        return "Point x:" + xIncrease + " y:" + yIncrease;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(xIncrease);
        dest.writeFloat(yIncrease);
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors.
        return 0;
    }
}
