package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents the genres of an item.
 */
@Root(name = "genre", strict = false)
public class Genre implements Parcelable, Followable {

	/**
	 * Constructs a Genre object.
	 * 
	 * @param id
	 *            the genre id
	 * @param name
	 *            the genre name
	 * @return a Genre object
	 */
	public static Genre newInstance(String id, String name) {
		final Genre genre = new Genre();
		genre.setGenreName(name);
		genre.setGenreID(id);
		return genre;
	}

	/**
	 * The ID of the genre.
	 */
	@Element(name = "genreId", required = false)
	private String id;

	/**
	 * Stays 0 when genreType is absent from the XML.
	 */
	@Element(name = "genreType", required = false)
	private int type;

	/**
	 * The name of the genre.
	 */
	@Element(name = "genreName", required = false)
	private String name;

	/**
	 * Gets the genre ID.
	 * 
	 * @return a string containing this genre ID
	 */
	public String getGenreId() {
		return this.id;
	}

	public int getGenreType() {
		return type;
	}

	/**
	 * Gets the genre name.
	 * 
	 * @return a string containing this genre name, or a placeholder if it is empty
	 */
	public String getGenreName() {
		// A null or empty name yields a fixed placeholder text instead. toString and
		// getFollowableDescription still return the raw name, which may be null.
		return TextUtils.isEmpty(name) ? "\u0130simGirilmemi\u015f" : name;
	}

	@Override
	public String toString() {
		return name;
	}

	public void setGenreType(int type) {
		this.type = type;
	}

	/**
	 * Sets the genre ID.
	 * 
	 * @param id
	 *            A genre ID passed into the object
	 */
	public void setGenreID(String id) {
		this.id = id;
	}

	/**
	 * Sets the genre name.
	 * 
	 * @param name
	 *            A genre name passed into the object
	 */
	public void setGenreName(String name) {
		this.name = name;
	}

	public Genre() {

	}

	/**
	 * Order must mirror writeToParcel: id, then type, then name.
	 */
	public Genre(Parcel in) {
		id = in.readString();
		type = in.readInt();
		name = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeInt(type);
		dest.writeString(name);
	}

	public static final Parcelable.Creator<Genre> CREATOR = new Parcelable.Creator<Genre>() {
		@Override
		public Genre[] newArray(int size) {
			return new Genre[size];
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Genre createFromParcel(Parcel source) {
			return new Genre(source);
		}
	};

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getFollowableDescription() {
		return name;
	}
}
