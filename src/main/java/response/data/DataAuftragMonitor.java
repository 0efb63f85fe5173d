/*
 * Holds one monitoring snapshot for a task: its number, status codes, reception time and
 * coordinates, the assigned taxi with its plates and position, several status times and display
 * texts, plus the inherited status and errmsg. It implements Parcelable so it can travel in a
 * Parcel. writeToParcel writes the 23 own fields in a fixed order, the Parcel constructor reads
 * them back in exactly that order, and CREATOR is the entry point the framework calls to rebuild
 * instances. Getters and setters only read and assign, and toString prints a short subset for
 * logging.
 */
package response.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class DataAuftragMonitor extends DataBaseResponse implements Parcelable {
	public String event;
	/**
	 * Numbers, coordinates and times use boxed or reference types, so each may be null when never
	 * set; unboxing one that is null throws NullPointerException.
	 */
	public Long timestamp;
	public Long tasknr;
	public Date task_reception_time;
	public Long task_status;
	public Long task_vs_status;
	public Double task_latitude;
	public Double task_longitude;
	public Long taxi;
	public Date taxi_status_time;
	public String license_plate;
	public String amtl_kennzeichen;
	public Date taxi_pos_time;
	public Double taxi_latitude;
	public Double taxi_longitude;
	public Date auft_status_time;
	public String cancel_text;
	public String status_text;
	public String fahrerbild_url;
	public String fahrer_name;
	public String message;
	public String tracking_text;
	public String taxi_info;

	public String getAmtl_kennzeichen() {
		return amtl_kennzeichen;
	}

	public Date getAuft_status_time() {
		return auft_status_time;
	}

	public String getCancel_text() {
		return cancel_text;
	}

	public String getEvent() {
		return event;
	}

	public String getFahrer_name() {
		return fahrer_name;
	}

	public String getFahrerbild_url() {
		return fahrerbild_url;
	}

	public String getLicense_plate() {
		return license_plate;
	}

	public String getMessage() {
		return message;
	}

	public String getStatus_text() {
		return status_text;
	}

	public Double getTask_latitude() {
		return task_latitude;
	}

	public Double getTask_longitude() {
		return task_longitude;
	}

	public Date getTask_reception_time() {
		return task_reception_time;
	}

	public Long getTask_status() {
		return task_status;
	}

	public Long getTask_vs_status() {
		return task_vs_status;
	}

	public Long getTasknr() {
		return tasknr;
	}

	public Long getTaxi() {
		return taxi;
	}

	public String getTaxi_info() {
		return taxi_info;
	}

	public Double getTaxi_latitude() {
		return taxi_latitude;
	}

	public Double getTaxi_longitude() {
		return taxi_longitude;
	}

	public Date getTaxi_pos_time() {
		return taxi_pos_time;
	}

	public Date getTaxi_status_time() {
		return taxi_status_time;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public String getTracking_text() {
		return tracking_text;
	}

	public void setAmtl_kennzeichen(String amtl_kennzeichen) {
		this.amtl_kennzeichen = amtl_kennzeichen;
	}

	public void setAuft_status_time(Date auft_status_time) {
		this.auft_status_time = auft_status_time;
	}

	public void setCancel_text(String cancel_text) {
		this.cancel_text = cancel_text;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public void setFahrer_name(String fahrer_name) {
		this.fahrer_name = fahrer_name;
	}

	public void setFahrerbild_url(String fahrerbild_url) {
		this.fahrerbild_url = fahrerbild_url;
	}

	public void setLicense_plate(String license_plate) {
		this.license_plate = license_plate;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}

	public void setTask_latitude(Double task_latitude) {
		this.task_latitude = task_latitude;
	}

	public void setTask_longitude(Double task_longitude) {
		this.task_longitude = task_longitude;
	}

	public void setTask_reception_time(Date task_reception_time) {
		this.task_reception_time = task_reception_time;
	}

	public void setTask_status(Long task_status) {
		this.task_status = task_status;
	}

	public void setTask_vs_status(Long task_vs_status) {
		this.task_vs_status = task_vs_status;
	}

	public void setTasknr(Long tasknr) {
		this.tasknr = tasknr;
	}

	public void setTaxi(Long taxi) {
		this.taxi = taxi;
	}

	public void setTaxi_info(String taxi_info) {
		this.taxi_info = taxi_info;
	}

	public void setTaxi_latitude(Double taxi_latitude) {
		this.taxi_latitude = taxi_latitude;
	}

	public void setTaxi_longitude(Double taxi_longitude) {
		this.taxi_longitude = taxi_longitude;
	}

	public void setTaxi_pos_time(Date taxi_pos_time) {
		this.taxi_pos_time = taxi_pos_time;
	}

	public void setTaxi_status_time(Date taxi_status_time) {
		this.taxi_status_time = taxi_status_time;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTracking_text(String tracking_text) {
		this.tracking_text = tracking_text;
	}

	/**
	 * Prints only event, the inherited status and errmsg, the two status codes, taxi and the
	 * taxi's coordinates; null values print as the text null, e.g. an unset event gives
	 * event='null'.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("DataAuftragMonitor{");
		sb.append("event='").append(event).append('\'');
		sb.append(", status=").append(getStatus());
		sb.append(", errmsg='").append(getErrmsg()).append('\'');
		sb.append(", task_status=").append(task_status);
		sb.append(", task_vs_status=").append(task_vs_status);
		sb.append(", taxi=").append(taxi);
		sb.append(", taxi_latitude=").append(taxi_latitude);
		sb.append(", taxi_longitude=").append(taxi_longitude);
		sb.append('}');
		return sb.toString();
	}

	// Parcelable interface
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The write order here is the read order in the Parcel constructor; moving, adding or
		// dropping one call without the same change there shifts every later field, so casts on
		// read fail or fill the wrong field. The inherited status and errmsg are not written, so a
		// copy rebuilt from a parcel has status 0 and errmsg null.
		parcel.writeString(message);
		parcel.writeString(event);
		// writeValue is used for the boxed numbers and the reception time because it records a
		// type tag and accepts null, which readValue turns back into null.
		parcel.writeValue(timestamp);
		parcel.writeValue(tasknr);
		parcel.writeValue(task_reception_time);
		parcel.writeValue(task_status);
		parcel.writeValue(task_vs_status);
		parcel.writeValue(task_latitude);
		parcel.writeValue(task_longitude);
		parcel.writeValue(taxi);
		parcel.writeString(license_plate);
		parcel.writeString(amtl_kennzeichen);
		// These three times go through the Serializable path and must be read back with
		// readSerializable.
		parcel.writeSerializable(taxi_status_time);
		parcel.writeSerializable(taxi_pos_time);
		parcel.writeValue(taxi_latitude);
		parcel.writeValue(taxi_longitude);
		parcel.writeSerializable(auft_status_time);
		parcel.writeString(cancel_text);
		parcel.writeString(status_text);
		parcel.writeString(fahrerbild_url);
		parcel.writeString(fahrer_name);
		parcel.writeString(tracking_text);
		parcel.writeString(taxi_info);
	}

	/**
	 * Leaves every field at its default: null for all own fields, 0 and null for the inherited
	 * status and errmsg.
	 */
	public DataAuftragMonitor() {
	}

	// Parcelable interface
	public DataAuftragMonitor(Parcel in) {
		// Reads fields in the same order writeToParcel wrote them; message comes first even though
		// it is declared late.
		message = in.readString();
		event = in.readString();
		// Each readValue result is cast to the type the matching writeValue stored; the class
		// loader lets the parcel resolve that stored type.
		timestamp = (Long) in.readValue(Long.class.getClassLoader());
		tasknr = (Long) in.readValue(Long.class.getClassLoader());
		task_reception_time = (Date) in.readValue(Date.class.getClassLoader());
		task_status = (Long) in.readValue(Long.class.getClassLoader());
		task_vs_status = (Long) in.readValue(Long.class.getClassLoader());
		task_latitude = (Double) in.readValue(Double.class.getClassLoader());
		task_longitude = (Double) in.readValue(Double.class.getClassLoader());
		taxi = (Long) in.readValue(Long.class.getClassLoader());
		license_plate = in.readString();
		amtl_kennzeichen = in.readString();
		taxi_status_time = (Date) in.readSerializable();
		taxi_pos_time = (Date) in.readSerializable();
		taxi_latitude = (Double) in.readValue(Double.class.getClassLoader());
		taxi_longitude = (Double) in.readValue(Double.class.getClassLoader());
		auft_status_time = (Date) in.readSerializable();
		cancel_text = in.readString();
		status_text = in.readString();
		fahrerbild_url = in.readString();
		fahrer_name = in.readString();
		tracking_text = in.readString();
		taxi_info = in.readString();
	}

	/**
	 * Framework hook that rebuilds instances through the Parcel constructor; newArray only
	 * allocates an array of nulls of the requested size.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public DataAuftragMonitor createFromParcel(Parcel in) {
			return new DataAuftragMonitor(in);
		}

		public DataAuftragMonitor[] newArray(int size) {
			return new DataAuftragMonitor[size];
		}
	};
}
