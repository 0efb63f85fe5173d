/*
 * Describes the status of one order and of its assigned vehicle. Most fields have a plain getter
 * and setter. Position values come in several forms: the boxed Double fields can be null when
 * absent, while ost_laenge and nord_breite are primitives that read 0.0 when never set. toString
 * prints only a subset of fields for logging.
 */
package response.data;

import java.util.Date;

public class AuftragStatusItem {
    /**
     * A long rather than an int, unlike the order numbers in the other data classes.
     */
    public long task_number;
    public int task_status;
    public Date auft_status_time;
    public int task_vs_status;
    /**
     * Boxed, so a missing position is null; unboxing these into a double while null throws a
     * NullPointerException.
     */
    public Double task_longitude;
    public Double task_latitude;
    public int taxi;
    /**
     * The vehicle position is held twice, as taxi_longitude and taxi_latitude and as
     * taxi_ost_laenge and taxi_nord_breite. Each pair is set separately, so one pair can be null
     * while the other is filled.
     */
    public Double taxi_longitude;
    public Double taxi_latitude;
    public Double taxi_ost_laenge;
    public Double taxi_nord_breite;
    public String fahrerbild_url;
    /**
     * Each Date stays null until set; the position time and the status time can differ.
     */
    public Date taxi_pos_time;
    public String license_plate;
    public String amtl_kennzeichen;
    public String taxi_info;
    public Date taxi_status_time;
    /**
     * Primitive doubles, so an unset value reads 0.0 rather than null.
     */
    public double ost_laenge;
    public double nord_breite;
    public String fahrer_name;
    public String status_text;
    public String cancel_text;

    public String getAmtl_kennzeichen() {
        return amtl_kennzeichen;
    }

    public Date getAuft_status_time() {
        return auft_status_time;
    }

    public String getCancel_text() {
        return cancel_text;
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

    public double getNord_breite() {
        return nord_breite;
    }

    public double getOst_laenge() {
        return ost_laenge;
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

    public long getTask_number() {
        return task_number;
    }

    public int getTask_status() {
        return task_status;
    }

    public int getTask_vs_status() {
        return task_vs_status;
    }

    public int getTaxi() {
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

    public Double getTaxi_nord_breite() {
        return taxi_nord_breite;
    }

    public Double getTaxi_ost_laenge() {
        return taxi_ost_laenge;
    }

    public Date getTaxi_pos_time() {
        return taxi_pos_time;
    }

    public Date getTaxi_status_time() {
        return taxi_status_time;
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

    public void setFahrer_name(String fahrer_name) {
        this.fahrer_name = fahrer_name;
    }

    public void setFahrerbild_url(String fahrerbild_url) {
        this.fahrerbild_url = fahrerbild_url;
    }

    public void setLicense_plate(String license_plate) {
        this.license_plate = license_plate;
    }

    public void setNord_breite(double nord_breite) {
        this.nord_breite = nord_breite;
    }

    public void setOst_laenge(double ost_laenge) {
        this.ost_laenge = ost_laenge;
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

    public void setTask_number(long task_number) {
        this.task_number = task_number;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public void setTask_vs_status(int task_vs_status) {
        this.task_vs_status = task_vs_status;
    }

    public void setTaxi(int taxi) {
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

    public void setTaxi_nord_breite(Double taxi_nord_breite) {
        this.taxi_nord_breite = taxi_nord_breite;
    }

    public void setTaxi_ost_laenge(Double taxi_ost_laenge) {
        this.taxi_ost_laenge = taxi_ost_laenge;
    }

    public void setTaxi_pos_time(Date taxi_pos_time) {
        this.taxi_pos_time = taxi_pos_time;
    }

    public void setTaxi_status_time(Date taxi_status_time) {
        this.taxi_status_time = taxi_status_time;
    }

    /**
     * Prints the vehicle, the order number, both status codes, the status time, the primitive
     * position and the picture URL. Names, plates and texts are left out. The URL is wrapped in
     * single quotes, and a null Date or String prints as "null".
     */
    @Override
    public String toString() {
        return "AuftragStatusItem{" +
                "taxi=" + taxi +
                ", task_number=" + task_number +
                ", task_status=" + task_status +
                ", task_vs_status=" + task_vs_status +
                ", auft_status_time=" + auft_status_time +
                ", ost_laenge=" + ost_laenge +
                ", nord_breite=" + nord_breite +
                ", fahrerbild_url='" + fahrerbild_url + '\'' +
                '}';
    }
}/* class AuftragStatusItem */
